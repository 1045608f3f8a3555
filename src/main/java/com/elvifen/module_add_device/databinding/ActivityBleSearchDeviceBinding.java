/*
 * Maps the BLE device search layout onto typed fields: a restart image, two ConstraintLayout
 * panels, a scan image, a FrescoGifView named loading and a text view. bind searches
 * btn_restart_scan, fl_scanning, iv_scan, loading, tv1 and ui_scanning in that order. It builds
 * the binding only if all six exist, and throws NullPointerException for the first one that does
 * not.
 */
package com.elvifen.module_add_device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.view.FrescoGifView;

/**
 * Every field is final and non-null once constructed, so holders can use them without null checks.
 */
public final class ActivityBleSearchDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnRestartScan;

  @NonNull
  public final ConstraintLayout flScanning;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final FrescoGifView loading;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final ConstraintLayout uiScanning;

  private ActivityBleSearchDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnRestartScan, @NonNull ConstraintLayout flScanning,
      @NonNull ImageView ivScan, @NonNull FrescoGifView loading, @NonNull TextView tv1,
      @NonNull ConstraintLayout uiScanning) {
    this.rootView = rootView;
    this.btnRestartScan = btnRestartScan;
    this.flScanning = flScanning;
    this.ivScan = ivScan;
    this.loading = loading;
    this.tv1 = tv1;
    this.uiScanning = uiScanning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleSearchDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleSearchDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached below only when the flag asks
    // for it.
    View root = inflater.inflate(R.layout.activity_ble_search_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleSearchDeviceBinding bind(@NonNull View rootView) {
    // Example: a layout that lacks tv1 but holds the first four views breaks with id equal to
    // R.id.tv1, and the message ends in that id's resource name.
    int id;
    missingId: {
      id = R.id.btn_restart_scan;
      ImageView btnRestartScan = rootView.findViewById(id);
      if (btnRestartScan == null) {
        break missingId;
      }

      id = R.id.fl_scanning;
      ConstraintLayout flScanning = rootView.findViewById(id);
      if (flScanning == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = rootView.findViewById(id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.loading;
      // The view found with this id must be a FrescoGifView or a subclass, or the assignment
      // throws ClassCastException.
      FrescoGifView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.ui_scanning;
      ConstraintLayout uiScanning = rootView.findViewById(id);
      if (uiScanning == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and the six found views are passed in the constructor's
      // parameter order.
      return new ActivityBleSearchDeviceBinding((LinearLayout) rootView, btnRestartScan, flScanning,
          ivScan, loading, tv1, uiScanning);
    }
    // getResourceName gives the package:type/entry form, and it can itself throw
    // Resources.NotFoundException if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
