/*
 * Binds the views of the add-camera success layout into typed final fields. Both inflate methods
 * build the view tree and hand it to bind, which looks up each required id in a fixed order inside
 * a labeled block. The first lookup that returns null leaves the block and throws a
 * NullPointerException naming that id. The action bar is an included layout and gets its own
 * nested binding.
 */
package com.elvifen.module_add_device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.databinding.ActivityActionbarBinding;

public final class ActivityAddCameraSuccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final LinearLayout llCode;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final ActivityActionbarBinding toolBar;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvSn;

  private ActivityAddCameraSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCheck, @NonNull LinearLayout llCode, @NonNull ImageView qrCodeImage,
      @NonNull ActivityActionbarBinding toolBar, @NonNull TextView tvOk, @NonNull TextView tvSn) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.llCode = llCode;
    this.qrCodeImage = qrCodeImage;
    this.toolBar = toolBar;
    this.tvOk = tvOk;
    this.tvSn = tvSn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddCameraSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCameraSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach turned off and adds the root by hand afterwards, so the returned view
    // is always the layout root and never the parent. A true flag with a null parent fails on
    // addView.
    View root = inflater.inflate(R.layout.activity_add_camera_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCameraSuccessBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break the message names exactly the
    // missing view.
    int id;
    missingId: {
      id = R.id.iv_check;
      ImageView ivCheck = rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ll_code;
      LinearLayout llCode = rootView.findViewById(id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.qr_code_image;
      ImageView qrCodeImage = rootView.findViewById(id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      View toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }
      // tool_bar is an include, so its root View is wrapped by ActivityActionbarBinding.bind
      // instead of being stored directly.
      ActivityActionbarBinding binding_toolBar = ActivityActionbarBinding.bind(toolBar);

      id = R.id.tv_ok;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_sn;
      TextView tvSn = rootView.findViewById(id);
      if (tvSn == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAddCameraSuccessBinding((RelativeLayout) rootView, ivCheck, llCode,
          qrCodeImage, binding_toolBar, tvOk, tvSn);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
