/*
 * Binds the five views of the toolbar row to final fields so callers need no lookups of their own.
 * A binding comes from inflate, which builds the row from the layout, or from bind, which searches
 * a view already on screen; inflate ends in bind, and bind checks every view before it calls the
 * private constructor. BaseActivity calls bind on the included tool_bar view, then reads getRoot
 * and the fields.
 */
package com.fenrofen.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenrofen.base.R;

/**
 * View binding of layout activity_actionbar, the toolbar row that screens include as tool_bar:
 * back icon, left text, title, right text and submit icon.
 */
public final class ActivityActionbarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivSubmit;

    @NonNull
    public final TextView tvLeftSet;

    @NonNull
    public final TextView tvRightText;

    @NonNull
    public final TextView tvTitle;

    private ActivityActionbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
            @NonNull ImageView ivSubmit, @NonNull TextView tvLeftSet, @NonNull TextView tvRightText,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivSubmit = ivSubmit;
        this.tvLeftSet = tvLeftSet;
        this.tvRightText = tvRightText;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityActionbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityActionbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated with attachToParent false so that the root itself comes back, and
        // is added to the parent by hand below; with attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.activity_actionbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView is the layout's root: with an include it is the view carrying the include's id.
     */
    @NonNull
    public static ActivityActionbarBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump to the error below while id still holds
        // the view it was looking for, so only a complete set of views reaches the return. Lookups
        // search the root's subtree, so a row missing any view throws instead of giving a binding
        // with null fields.
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_submit;
            ImageView ivSubmit = rootView.findViewById(id);
            if (ivSubmit == null) {
                break missingId;
            }

            id = R.id.tv_left_set;
            TextView tvLeftSet = rootView.findViewById(id);
            if (tvLeftSet == null) {
                break missingId;
            }

            id = R.id.tv_right_text;
            TextView tvRightText = rootView.findViewById(id);
            if (tvRightText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout.
            return new ActivityActionbarBinding((RelativeLayout) rootView, ivBack, ivSubmit, tvLeftSet,
                    tvRightText, tvTitle);
        }
        // Turns the id into its resource name, of the form package:id/tv_title, so the message
        // names the view that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
