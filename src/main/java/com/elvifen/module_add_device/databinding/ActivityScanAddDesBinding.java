/*
 * Wraps the views of the scan-add description screen. inflate builds the layout and passes its
 * root to bind. bind finds each required view by id, binds the included toolbar through its own
 * binding, and throws naming the first id it cannot find.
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
import androidx.viewbinding.ViewBinding;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.databinding.ActivityActionbarBinding;

/**
 * Holds the views of activity_scan_add_des: the voice-guide toggle, the "scan add" button, the
 * "can't find the QR code" link and the included toolbar.
 */
public final class ActivityScanAddDesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPlaySound;

  @NonNull
  public final ActivityActionbarBinding toolBar;

  @NonNull
  public final TextView tvCannotFindQrcode;

  @NonNull
  public final TextView tvScanAdd;

  private ActivityScanAddDesBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPlaySound,
      @NonNull ActivityActionbarBinding toolBar, @NonNull TextView tvCannotFindQrcode,
      @NonNull TextView tvScanAdd) {
    this.rootView = rootView;
    this.ivPlaySound = ivPlaySound;
    this.toolBar = toolBar;
    this.tvCannotFindQrcode = tvCannotFindQrcode;
    this.tvScanAdd = tvScanAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanAddDesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to resolve against and are
    // not applied.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it directly.
   */
  @NonNull
  public static ActivityScanAddDesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that fit it; attaching is left to
    // the addView below, not to the inflater.
    View root = inflater.inflate(R.layout.activity_scan_add_des, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanAddDesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id holding
    // the view that was missing.
    missingId: {
      id = R.id.ivPlaySound;
      ImageView ivPlaySound = rootView.findViewById(id);
      if (ivPlaySound == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      View toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }
      // The toolbar is an included layout, wrapped in ActivityActionbarBinding, so its inner views
      // are reached through toolBar.
      ActivityActionbarBinding binding_toolBar = ActivityActionbarBinding.bind(toolBar);

      id = R.id.tv_cannot_find_qrcode;
      TextView tvCannotFindQrcode = rootView.findViewById(id);
      if (tvCannotFindQrcode == null) {
        break missingId;
      }

      id = R.id.tv_scan_add;
      TextView tvScanAdd = rootView.findViewById(id);
      if (tvScanAdd == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ActivityScanAddDesBinding((LinearLayout) rootView, ivPlaySound, binding_toolBar,
          tvCannotFindQrcode, tvScanAdd);
    }
    // getResourceName returns the full package:type/entry name, so the message points at the exact
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
