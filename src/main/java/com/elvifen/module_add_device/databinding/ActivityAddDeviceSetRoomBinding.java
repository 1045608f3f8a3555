/*
 * Wraps the set-room layout so callers reach its image, two text views, header row, two
 * RecyclerViews and toolbar binding through fields instead of findViewById. Either inflate
 * overload ends in bind, which walks seven ids from iv_device_img to tv_device_name. Each missing
 * id breaks out of the labeled block, and the shared id variable then drives the error message.
 * Nothing is cached, so every bind call searches the tree again and returns a new instance.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.databinding.ActivityActionbarBinding;

/**
 * Instances are immutable, and only bind creates them, because the constructor is private.
 */
public final class ActivityAddDeviceSetRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDeviceImg;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final TextView ppsBackHome;

  @NonNull
  public final RecyclerView ryFamily;

  @NonNull
  public final RecyclerView ryRoom;

  @NonNull
  public final ActivityActionbarBinding toolBar;

  @NonNull
  public final TextView tvDeviceName;

  private ActivityAddDeviceSetRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDeviceImg, @NonNull LinearLayout llTop, @NonNull TextView ppsBackHome,
      @NonNull RecyclerView ryFamily, @NonNull RecyclerView ryRoom,
      @NonNull ActivityActionbarBinding toolBar, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.ivDeviceImg = ivDeviceImg;
    this.llTop = llTop;
    this.ppsBackHome = ppsBackHome;
    this.ryFamily = ryFamily;
    this.ryRoom = ryRoom;
    this.toolBar = toolBar;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceSetRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceSetRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only for layout params; the flag below decides whether
    // the root is attached.
    View root = inflater.inflate(R.layout.activity_add_device_set_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDeviceSetRoomBinding bind(@NonNull View rootView) {
    // Example: if ry_room is absent, id still holds R.id.ry_room at the break, so the exception
    // reads "Missing required view with ID: " followed by that id's full resource name.
    int id;
    missingId: {
      id = R.id.iv_device_img;
      ImageView ivDeviceImg = rootView.findViewById(id);
      if (ivDeviceImg == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = rootView.findViewById(id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.pps_back_home;
      TextView ppsBackHome = rootView.findViewById(id);
      if (ppsBackHome == null) {
        break missingId;
      }

      id = R.id.ry_family;
      RecyclerView ryFamily = rootView.findViewById(id);
      if (ryFamily == null) {
        break missingId;
      }

      id = R.id.ry_room;
      RecyclerView ryRoom = rootView.findViewById(id);
      if (ryRoom == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      View toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }
      // The include's root View is wrapped in its own binding, and the toolBar field stores that
      // binding rather than the View.
      ActivityActionbarBinding binding_toolBar = ActivityActionbarBinding.bind(toolBar);

      id = R.id.tv_device_name;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActivityAddDeviceSetRoomBinding((ConstraintLayout) rootView, ivDeviceImg, llTop,
          ppsBackHome, ryFamily, ryRoom, binding_toolBar, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
