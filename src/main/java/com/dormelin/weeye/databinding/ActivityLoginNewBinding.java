/*
 * Holds typed references to the 21 views of the activity_login_new layout under a ConstraintLayout
 * root. inflate with only an inflater delegates to the three-argument inflate. That method
 * inflates without attaching, adds the root to the parent when asked and passes it to bind. bind
 * looks the views up by id one after another and builds the object only when every one is found.
 * The first missing id stops the search with a NullPointerException naming it, and the final
 * fields stay fixed once the object is built.
 */
package com.dormelin.weeye.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.fenrofen.base.view.ClearAutoCompleteEditText;
import com.dormelin.weeye.R;

public final class ActivityLoginNewBinding implements ViewBinding {
    /**
     * Outer view of the layout, returned by getRoot. bind casts its argument to ConstraintLayout
     * only after all 21 lookups pass.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Read from the btn_change_server view as a LinearLayout. If that element's class changes in
     * the layout, bind fails with ClassCastException.
     */
    @NonNull
    public final LinearLayout btnChangeServer;

    @NonNull
    public final CheckBox checkboxPwd;

    /**
     * Declared as a plain View, so the divider element may be of any view class without breaking
     * bind.
     */
    @NonNull
    public final View divider;

    /**
     * A ClearAutoCompleteEditText from the base module, so the layout's et_account element must be
     * that class or a subclass of it.
     */
    @NonNull
    public final ClearAutoCompleteEditText etAccount;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivFacebook;

    @NonNull
    public final ImageView ivSkype;

    @NonNull
    public final ImageView ivTwitter;

    @NonNull
    public final ImageView ivWechart;

    /**
     * layoutAccount and layoutPwd are found by their own ids, separately from etAccount and
     * etPassword, so bind requires all four ids to be present.
     */
    @NonNull
    public final TextInputLayout layoutAccount;

    @NonNull
    public final LinearLayout layoutOr;

    @NonNull
    public final TextInputLayout layoutPwd;

    @NonNull
    public final RelativeLayout layoutRegion;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView tvForgetPassword;

    @NonNull
    public final TextView tvLogin;

    @NonNull
    public final TextView tvOr;

    @NonNull
    public final TextView tvRegion;

    @NonNull
    public final TextView tvRegionCode;

    @NonNull
    public final TextView tvRegister;

    private ActivityLoginNewBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull LinearLayout btnChangeServer,
                                    @NonNull CheckBox checkboxPwd,
                                    @NonNull View divider,
                                    @NonNull ClearAutoCompleteEditText etAccount,
                                    @NonNull EditText etPassword,
                                    @NonNull ImageView ivArrow,
                                    @NonNull ImageView ivFacebook,
                                    @NonNull ImageView ivSkype,
                                    @NonNull ImageView ivTwitter,
                                    @NonNull ImageView ivWechart,
                                    @NonNull TextInputLayout layoutAccount,
                                    @NonNull LinearLayout layoutOr,
                                    @NonNull TextInputLayout layoutPwd,
                                    @NonNull RelativeLayout layoutRegion,
                                    @NonNull ScrollView scrollView,
                                    @NonNull TextView tvForgetPassword,
                                    @NonNull TextView tvLogin,
                                    @NonNull TextView tvOr,
                                    @NonNull TextView tvRegion,
                                    @NonNull TextView tvRegionCode,
                                    @NonNull TextView tvRegister) {
        this.rootView = rootView;
        this.btnChangeServer = btnChangeServer;
        this.checkboxPwd = checkboxPwd;
        this.divider = divider;
        this.etAccount = etAccount;
        this.etPassword = etPassword;
        this.ivArrow = ivArrow;
        this.ivFacebook = ivFacebook;
        this.ivSkype = ivSkype;
        this.ivTwitter = ivTwitter;
        this.ivWechart = ivWechart;
        this.layoutAccount = layoutAccount;
        this.layoutOr = layoutOr;
        this.layoutPwd = layoutPwd;
        this.layoutRegion = layoutRegion;
        this.scrollView = scrollView;
        this.tvForgetPassword = tvForgetPassword;
        this.tvLogin = tvLogin;
        this.tvOr = tvOr;
        this.tvRegion = tvRegion;
        this.tvRegionCode = tvRegionCode;
        this.tvRegister = tvRegister;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginNewBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attach false means the root's layout parameters are not resolved
        // against any container until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginNewBinding inflate(@NonNull LayoutInflater inflater,
                                                  ViewGroup parent,
                                                  boolean attachToParent) {
        // attach is always false here so the returned view is the layout root. parent, when given,
        // only supplies layout parameters until addView runs.
        View root = inflater.inflate(R.layout.activity_login_new, parent, false);
        // Only pass true together with a non-null parent; a null parent makes addView throw.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginNewBinding bind(@NonNull View rootView) {
        // Look up each required view in turn; the first missing one breaks out and is reported.
        int id;
        // Lookups run in field declaration order and the first missing one wins. For example, if
        // both tv_or and tv_register are absent, the search stops at tv_or and the message names
        // only that id.
        missingId:
        {
            id = R.id.btn_change_server;
            // findViewById is generic, so each assignment casts to the field's type. A view that
            // has the right id but the wrong class throws ClassCastException at its lookup line,
            // not the missing-view message.
            LinearLayout btnChangeServer = rootView.findViewById(id);
            if (btnChangeServer == null) {
                break missingId;
            }

            id = R.id.checkbox_pwd;
            CheckBox checkboxPwd = rootView.findViewById(id);
            if (checkboxPwd == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.et_account;
            ClearAutoCompleteEditText etAccount = rootView.findViewById(id);
            if (etAccount == null) {
                break missingId;
            }

            id = R.id.et_password;
            EditText etPassword = rootView.findViewById(id);
            if (etPassword == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            ImageView ivArrow = rootView.findViewById(id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.iv_facebook;
            ImageView ivFacebook = rootView.findViewById(id);
            if (ivFacebook == null) {
                break missingId;
            }

            id = R.id.iv_skype;
            ImageView ivSkype = rootView.findViewById(id);
            if (ivSkype == null) {
                break missingId;
            }

            id = R.id.iv_twitter;
            ImageView ivTwitter = rootView.findViewById(id);
            if (ivTwitter == null) {
                break missingId;
            }

            id = R.id.iv_wechart;
            ImageView ivWechart = rootView.findViewById(id);
            if (ivWechart == null) {
                break missingId;
            }

            id = R.id.layout_account;
            TextInputLayout layoutAccount = rootView.findViewById(id);
            if (layoutAccount == null) {
                break missingId;
            }

            id = R.id.layout_or;
            LinearLayout layoutOr = rootView.findViewById(id);
            if (layoutOr == null) {
                break missingId;
            }

            id = R.id.layout_pwd;
            TextInputLayout layoutPwd = rootView.findViewById(id);
            if (layoutPwd == null) {
                break missingId;
            }

            id = R.id.layout_region;
            RelativeLayout layoutRegion = rootView.findViewById(id);
            if (layoutRegion == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tv_forget_password;
            TextView tvForgetPassword = rootView.findViewById(id);
            if (tvForgetPassword == null) {
                break missingId;
            }

            id = R.id.tv_login;
            TextView tvLogin = rootView.findViewById(id);
            if (tvLogin == null) {
                break missingId;
            }

            id = R.id.tv_or;
            TextView tvOr = rootView.findViewById(id);
            if (tvOr == null) {
                break missingId;
            }

            id = R.id.tv_region;
            TextView tvRegion = rootView.findViewById(id);
            if (tvRegion == null) {
                break missingId;
            }

            id = R.id.tv_region_code;
            TextView tvRegionCode = rootView.findViewById(id);
            if (tvRegionCode == null) {
                break missingId;
            }

            id = R.id.tv_register;
            TextView tvRegister = rootView.findViewById(id);
            if (tvRegister == null) {
                break missingId;
            }

            // All 21 views were found. Arguments must follow the constructor's parameter order,
            // because swapping two of the same type, such as two TextViews, still compiles but
            // puts views in the wrong fields.
            return new ActivityLoginNewBinding((ConstraintLayout) rootView, btnChangeServer,
                    checkboxPwd, divider, etAccount, etPassword, ivArrow, ivFacebook, ivSkype,
                    ivTwitter, ivWechart, layoutAccount, layoutOr, layoutPwd, layoutRegion,
                    scrollView, tvForgetPassword, tvLogin, tvOr, tvRegion, tvRegionCode,
                    tvRegister);
        }
        // Reached only through a break, with id holding the id that was missing. getResourceName
        // itself throws Resources.NotFoundException if the id has no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
