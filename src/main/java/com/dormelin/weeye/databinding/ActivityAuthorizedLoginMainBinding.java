/*
 * Connects the authorized-login screen's views to typed fields. Each view is looked up by id once,
 * so the screen's code reaches the scan result, the description and the confirm and cancel buttons
 * without calling findViewById itself. Both inflate overloads end in bind. bind checks the
 * required views in a fixed order and throws on the first one that is absent. The constructor is
 * private and only bind calls it, after every lookup succeeded, so a binding never holds a null
 * field.
 */
package com.dormelin.weeye.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dormelin.weeye.R;

/**
 * View binding of layout activity_authorized_login_main: the scanned text, or the confirmation
 * of a login (its description, confirm and cancel).
 */
public final class ActivityAuthorizedLoginMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutAuthorized;

    @NonNull
    public final TextView tvAuthorizedLogin;

    @NonNull
    public final TextView tvCancelAuthorized;

    @NonNull
    public final TextView tvDes;

    @NonNull
    public final TextView tvScanResult;

    private ActivityAuthorizedLoginMainBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutAuthorized, @NonNull TextView tvAuthorizedLogin,
            @NonNull TextView tvCancelAuthorized, @NonNull TextView tvDes,
            @NonNull TextView tvScanResult) {
        this.rootView = rootView;
        this.layoutAuthorized = layoutAuthorized;
        this.tvAuthorizedLogin = tvAuthorizedLogin;
        this.tvCancelAuthorized = tvCancelAuthorized;
        this.tvDes = tvDes;
        this.tvScanResult = tvScanResult;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAuthorizedLoginMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAuthorizedLoginMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still sizes the root with the parent's layout
        // params, but leaves adding the view to the explicit addView below.
        View root = inflater.inflate(R.layout.activity_authorized_login_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAuthorizedLoginMainBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump out with id still set to that view. For
        // example, if tv_des is absent, id ends as R.id.tv_des, and the code after the block
        // reports that name.
        missingId: {
            id = R.id.layout_authorized;
            LinearLayout layoutAuthorized = rootView.findViewById(id);
            if (layoutAuthorized == null) {
                break missingId;
            }

            id = R.id.tv_authorized_login;
            TextView tvAuthorizedLogin = rootView.findViewById(id);
            if (tvAuthorizedLogin == null) {
                break missingId;
            }

            id = R.id.tv_cancel_authorized;
            TextView tvCancelAuthorized = rootView.findViewById(id);
            if (tvCancelAuthorized == null) {
                break missingId;
            }

            id = R.id.tv_des;
            TextView tvDes = rootView.findViewById(id);
            if (tvDes == null) {
                break missingId;
            }

            id = R.id.tv_scan_result;
            TextView tvScanResult = rootView.findViewById(id);
            if (tvScanResult == null) {
                break missingId;
            }

            // The root is cast to LinearLayout. A layout whose root is another kind of view throws
            // ClassCastException here, not the missing-view error.
            return new ActivityAuthorizedLoginMainBinding((LinearLayout) rootView, layoutAuthorized,
                    tvAuthorizedLogin, tvCancelAuthorized, tvDes, tvScanResult);
        }
        // getResourceName turns the numeric id into its full resource name, so the message names
        // the view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
