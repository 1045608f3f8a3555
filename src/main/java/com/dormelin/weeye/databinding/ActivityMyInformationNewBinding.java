/*
 * Holds typed references to the 17 views of the activity_my_information_new layout under a
 * LinearLayout root. inflate(inflater) passes a null parent to the three-argument inflate, which
 * inflates without attaching, adds the root to the parent only when asked and hands it to bind.
 * bind finds each view by id in turn and builds the object only when all are present. Otherwise it
 * throws a NullPointerException naming the first missing id. Unlike the guide screen binding,
 * tool_bar is kept as a plain View rather than a nested binding.
 */
package com.dormelin.weeye.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dormelin.weeye.R;

public final class ActivityMyInformationNewBinding implements ViewBinding {
    /**
     * Outer view returned by getRoot. bind casts the passed root to LinearLayout, so the layout's
     * top element must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout accountLayout;

    @NonNull
    public final LinearLayout emailLayout;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivArrow1;

    @NonNull
    public final ImageView ivArrow2;

    /**
     * A CardView, so the logout_layout element must be a CardView or a subclass, or the lookup
     * throws ClassCastException.
     */
    @NonNull
    public final CardView logoutLayout;

    @NonNull
    public final RelativeLayout nicknameLayout;

    @NonNull
    public final RelativeLayout profilePhotoLayout;

    @NonNull
    public final RelativeLayout qrCodeLayout;

    @NonNull
    public final RelativeLayout regionLayout;

    @NonNull
    public final LinearLayout resetPasswordLayout;

    /**
     * A Fresco SimpleDraweeView, so the simple_draweeview_head element must be of that class for
     * bind to succeed.
     */
    @NonNull
    public final SimpleDraweeView simpleDraweeviewHead;

    /**
     * Kept as a plain View with no nested binding, so views inside the tool bar have to be looked
     * up from it by the caller.
     */
    @NonNull
    public final View toolBar;

    @NonNull
    public final TextView tvAccount;

    @NonNull
    public final TextView tvEmail;

    @NonNull
    public final TextView tvNickname;

    @NonNull
    public final TextView tvRegion;

    private ActivityMyInformationNewBinding(@NonNull LinearLayout rootView,
                                            @NonNull RelativeLayout accountLayout,
                                            @NonNull LinearLayout emailLayout,
                                            @NonNull ImageView ivArrow,
                                            @NonNull ImageView ivArrow1,
                                            @NonNull ImageView ivArrow2,
                                            @NonNull CardView logoutLayout,
                                            @NonNull RelativeLayout nicknameLayout,
                                            @NonNull RelativeLayout profilePhotoLayout,
                                            @NonNull RelativeLayout qrCodeLayout,
                                            @NonNull RelativeLayout regionLayout,
                                            @NonNull LinearLayout resetPasswordLayout,
                                            @NonNull SimpleDraweeView simpleDraweeviewHead,
                                            @NonNull View toolBar,
                                            @NonNull TextView tvAccount,
                                            @NonNull TextView tvEmail,
                                            @NonNull TextView tvNickname,
                                            @NonNull TextView tvRegion) {
        this.rootView = rootView;
        this.accountLayout = accountLayout;
        this.emailLayout = emailLayout;
        this.ivArrow = ivArrow;
        this.ivArrow1 = ivArrow1;
        this.ivArrow2 = ivArrow2;
        this.logoutLayout = logoutLayout;
        this.nicknameLayout = nicknameLayout;
        this.profilePhotoLayout = profilePhotoLayout;
        this.qrCodeLayout = qrCodeLayout;
        this.regionLayout = regionLayout;
        this.resetPasswordLayout = resetPasswordLayout;
        this.simpleDraweeviewHead = simpleDraweeviewHead;
        this.toolBar = toolBar;
        this.tvAccount = tvAccount;
        this.tvEmail = tvEmail;
        this.tvNickname = tvNickname;
        this.tvRegion = tvRegion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMyInformationNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching; the caller places
        // getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMyInformationNewBinding inflate(@NonNull LayoutInflater inflater,
                                                          ViewGroup parent,
                                                          boolean attachToParent) {
        // attach is false here so inflate returns the layout root. Attaching, when requested,
        // happens on the next line, and requesting it with a null parent throws at addView.
        View root = inflater.inflate(R.layout.activity_my_information_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMyInformationNewBinding bind(@NonNull View rootView) {
        // Look up each required view in turn; the first missing one breaks out and is reported.
        int id;
        // Views are checked in declaration order. For example, iv_arrow, iv_arrow_1 and iv_arrow_2
        // are tried one after another, and if iv_arrow_1 is missing the message names it even when
        // later ids are also absent.
        missingId:
        {
            id = R.id.account_layout;
            RelativeLayout accountLayout = rootView.findViewById(id);
            if (accountLayout == null) {
                break missingId;
            }

            id = R.id.email_layout;
            LinearLayout emailLayout = rootView.findViewById(id);
            if (emailLayout == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            ImageView ivArrow = rootView.findViewById(id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.iv_arrow_1;
            ImageView ivArrow1 = rootView.findViewById(id);
            if (ivArrow1 == null) {
                break missingId;
            }

            id = R.id.iv_arrow_2;
            ImageView ivArrow2 = rootView.findViewById(id);
            if (ivArrow2 == null) {
                break missingId;
            }

            id = R.id.logout_layout;
            CardView logoutLayout = rootView.findViewById(id);
            if (logoutLayout == null) {
                break missingId;
            }

            id = R.id.nickname_layout;
            RelativeLayout nicknameLayout = rootView.findViewById(id);
            if (nicknameLayout == null) {
                break missingId;
            }

            id = R.id.profile_photo_layout;
            RelativeLayout profilePhotoLayout = rootView.findViewById(id);
            if (profilePhotoLayout == null) {
                break missingId;
            }

            id = R.id.qr_code_layout;
            RelativeLayout qrCodeLayout = rootView.findViewById(id);
            if (qrCodeLayout == null) {
                break missingId;
            }

            id = R.id.region_layout;
            RelativeLayout regionLayout = rootView.findViewById(id);
            if (regionLayout == null) {
                break missingId;
            }

            id = R.id.reset_password_layout;
            LinearLayout resetPasswordLayout = rootView.findViewById(id);
            if (resetPasswordLayout == null) {
                break missingId;
            }

            id = R.id.simple_draweeview_head;
            SimpleDraweeView simpleDraweeviewHead = rootView.findViewById(id);
            if (simpleDraweeviewHead == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            // Only its presence is checked. The view is stored as found and not wrapped in a
            // binding.
            View toolBar = rootView.findViewById(id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.tv_account;
            TextView tvAccount = rootView.findViewById(id);
            if (tvAccount == null) {
                break missingId;
            }

            id = R.id.tv_email;
            TextView tvEmail = rootView.findViewById(id);
            if (tvEmail == null) {
                break missingId;
            }

            id = R.id.tv_nickname;
            TextView tvNickname = rootView.findViewById(id);
            if (tvNickname == null) {
                break missingId;
            }

            id = R.id.tv_region;
            TextView tvRegion = rootView.findViewById(id);
            if (tvRegion == null) {
                break missingId;
            }

            // All 17 lookups succeeded. The arguments follow the constructor's parameter order,
            // which matters because several share a type, such as the three ImageViews and four
            // TextViews.
            return new ActivityMyInformationNewBinding((LinearLayout) rootView, accountLayout,
                    emailLayout, ivArrow, ivArrow1, ivArrow2, logoutLayout, nicknameLayout,
                    profilePhotoLayout, qrCodeLayout, regionLayout, resetPasswordLayout,
                    simpleDraweeviewHead, toolBar, tvAccount, tvEmail, tvNickname, tvRegion);
        }
        // Reached only after a break, with id holding the missing id. getResourceName turns it
        // into a readable resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
