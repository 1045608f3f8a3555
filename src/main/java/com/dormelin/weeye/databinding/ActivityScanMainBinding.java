/*
 * Connects the views of the login QR scanner screen to typed fields. Each view is found once by id
 * in the inflated layout. inflate always ends in bind. bind looks the views up in a fixed order
 * and throws on the first one that is absent, so a binding that exists has every field set. Its
 * root is a RelativeLayout, which getRoot returns with that type.
 */
package com.dormelin.weeye.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dormelin.weeye.R;

/**
 * View binding of layout activity_scan_main, the login QR scanner: the scanner's frame
 * (layout_scan), back, torch, gallery and the scan line.
 */
public final class ActivityScanMainBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivBack1;

    @NonNull
    public final ImageView ivScanAnimation;

    @NonNull
    public final ImageView ivScanLight;

    @NonNull
    public final ImageView ivScanSelectPic;

    @NonNull
    public final FrameLayout layoutScan;

    private ActivityScanMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack1,
            @NonNull ImageView ivScanAnimation, @NonNull ImageView ivScanLight,
            @NonNull ImageView ivScanSelectPic, @NonNull FrameLayout layoutScan) {
        this.rootView = rootView;
        this.ivBack1 = ivBack1;
        this.ivScanAnimation = ivScanAnimation;
        this.ivScanLight = ivScanLight;
        this.ivScanSelectPic = ivScanSelectPic;
        this.layoutScan = layoutScan;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScanMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScanMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only for layout params; attachToParent is false there, and
        // any attaching is done by the addView just after.
        View root = inflater.inflate(R.layout.activity_scan_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScanMainBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labeled block skips the constructor, while id keeps the view that
        // was missing. For example, a layout without iv_scan_light leaves id as
        // R.id.iv_scan_light.
        missingId: {
            id = R.id.iv_back1;
            ImageView ivBack1 = rootView.findViewById(id);
            if (ivBack1 == null) {
                break missingId;
            }

            id = R.id.iv_scan_animation;
            ImageView ivScanAnimation = rootView.findViewById(id);
            if (ivScanAnimation == null) {
                break missingId;
            }

            id = R.id.iv_scan_light;
            ImageView ivScanLight = rootView.findViewById(id);
            if (ivScanLight == null) {
                break missingId;
            }

            id = R.id.iv_scan_select_pic;
            ImageView ivScanSelectPic = rootView.findViewById(id);
            if (ivScanSelectPic == null) {
                break missingId;
            }

            id = R.id.layout_scan;
            FrameLayout layoutScan = rootView.findViewById(id);
            if (layoutScan == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so a layout with another root type throws
            // ClassCastException here.
            return new ActivityScanMainBinding((RelativeLayout) rootView, ivBack1, ivScanAnimation,
                    ivScanLight, ivScanSelectPic, layoutScan);
        }
        // getResourceName turns the id into its full name, so the message points at the view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
