/*
 * Wraps the views of the QR scan screen. inflate builds activity_scan_add_device and hands the
 * root to bind. bind looks up six views by id, in order, and either returns a binding that holds
 * all of them or throws, naming the first one absent.
 */
package com.elvifen.module_add_device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvifen.module_add_device.R;

/**
 * Holds the views of activity_scan_add_device: the back, torch and gallery buttons, the scan line,
 * the "can't find the QR code" link and layout_scan, the container of the capture fragment.
 */
public final class ActivityScanAddDeviceBinding implements ViewBinding {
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

  @NonNull
  public final TextView tvCannotFindQrcode;

  private ActivityScanAddDeviceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack1,
      @NonNull ImageView ivScanAnimation, @NonNull ImageView ivScanLight,
      @NonNull ImageView ivScanSelectPic, @NonNull FrameLayout layoutScan,
      @NonNull TextView tvCannotFindQrcode) {
    this.rootView = rootView;
    this.ivBack1 = ivBack1;
    this.ivScanAnimation = ivScanAnimation;
    this.ivScanLight = ivScanLight;
    this.ivScanSelectPic = ivScanSelectPic;
    this.layoutScan = layoutScan;
    this.tvCannotFindQrcode = tvCannotFindQrcode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it directly.
   */
  @NonNull
  public static ActivityScanAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params for that parent;
    // the view joins the parent only through the addView below, when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_scan_add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanAddDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id before searching, so a break leaves id pointing at the view that
    // could not be found, and the code after the block reports it.
    missingId: {
      id = R.id.iv_back1;
      ImageView ivBack1 = rootView.findViewById(id);
      if (ivBack1 == null) {
        break missingId;
      }

      id = R.id.ivScanAnimation;
      ImageView ivScanAnimation = rootView.findViewById(id);
      if (ivScanAnimation == null) {
        break missingId;
      }

      id = R.id.ivScanLight;
      ImageView ivScanLight = rootView.findViewById(id);
      if (ivScanLight == null) {
        break missingId;
      }

      id = R.id.ivScanSelectPic;
      ImageView ivScanSelectPic = rootView.findViewById(id);
      if (ivScanSelectPic == null) {
        break missingId;
      }

      id = R.id.layout_scan;
      FrameLayout layoutScan = rootView.findViewById(id);
      if (layoutScan == null) {
        break missingId;
      }

      id = R.id.tv_cannot_find_qrcode;
      TextView tvCannotFindQrcode = rootView.findViewById(id);
      if (tvCannotFindQrcode == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws.
      return new ActivityScanAddDeviceBinding((RelativeLayout) rootView, ivBack1, ivScanAnimation,
          ivScanLight, ivScanSelectPic, layoutScan, tvCannotFindQrcode);
    }
    // If tv_cannot_find_qrcode were absent, id would still hold R.id.tv_cannot_find_qrcode when
    // the block breaks. The message would then end with that view's full name, the package
    // followed by :id/tv_cannot_find_qrcode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
