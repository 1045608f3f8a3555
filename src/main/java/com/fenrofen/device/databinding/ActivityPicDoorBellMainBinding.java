/*
 * Binds the doorbell main layout, rooted in a RelativeLayout, to typed fields. inflate creates the
 * view tree and calls bind, which finds ten views under the root one by one and gives up at the
 * first missing ID by throwing a NullPointerException with its resource name. The binding keeps
 * fixed references. A view removed from the layout therefore makes every call to bind throw, not
 * just code that touches that view.
 */
package com.fenrofen.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.fenrofen.device.R;

public final class ActivityPicDoorBellMainBinding implements ViewBinding {
  /**
   * bind fills this with a cast of its argument, so a root of any class other than RelativeLayout
   * throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardMsg;

  @NonNull
  public final CardView cardPreview;

  @NonNull
  public final ImageView ivBatteryPercent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivMain;

  @NonNull
  public final ImageView ivMsg;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final LinearLayout llChargeWarning;

  /**
   * Typed as a plain View, so bind checks only that the ID exists, not what class the toolbar is.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvBatteryPercent;

  private ActivityPicDoorBellMainBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardMsg, @NonNull CardView cardPreview, @NonNull ImageView ivBatteryPercent,
      @NonNull ImageView ivClose, @NonNull ImageView ivMain, @NonNull ImageView ivMsg,
      @NonNull ImageView ivPreview, @NonNull LinearLayout llChargeWarning, @NonNull View toolbar,
      @NonNull TextView tvBatteryPercent) {
    this.rootView = rootView;
    this.cardMsg = cardMsg;
    this.cardPreview = cardPreview;
    this.ivBatteryPercent = ivBatteryPercent;
    this.ivClose = ivClose;
    this.ivMain = ivMain;
    this.ivMsg = ivMsg;
    this.ivPreview = ivPreview;
    this.llChargeWarning = llChargeWarning;
    this.toolbar = toolbar;
    this.tvBatteryPercent = tvBatteryPercent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root gets no layout parameters from a container
   * and is attached to nothing.
   */
  @NonNull
  public static ActivityPicDoorBellMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflate is always told not to attach, so it returns the layout root rather than parent;
   * attaching is done by addView, which throws NullPointerException if parent is null while
   * attachToParent is true.
   */
  @NonNull
  public static ActivityPicDoorBellMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pic_door_bell_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPicDoorBellMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its ID in id before searching, so the first null leaves id pointing at the
    // absent view; for example, if iv_main is missing, the four views before it are found, id is
    // R.id.iv_main, and the later six are never searched.
    missingId: {
      id = R.id.card_msg;
      CardView cardMsg = rootView.findViewById(id);
      if (cardMsg == null) {
        break missingId;
      }

      id = R.id.card_preview;
      CardView cardPreview = rootView.findViewById(id);
      if (cardPreview == null) {
        break missingId;
      }

      id = R.id.iv_battery_percent;
      ImageView ivBatteryPercent = rootView.findViewById(id);
      if (ivBatteryPercent == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_main;
      ImageView ivMain = rootView.findViewById(id);
      if (ivMain == null) {
        break missingId;
      }

      id = R.id.iv_msg;
      ImageView ivMsg = rootView.findViewById(id);
      if (ivMsg == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = rootView.findViewById(id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.ll_charge_warning;
      LinearLayout llChargeWarning = rootView.findViewById(id);
      if (llChargeWarning == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_battery_percent;
      TextView tvBatteryPercent = rootView.findViewById(id);
      if (tvBatteryPercent == null) {
        break missingId;
      }

      // Only reached when all ten lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityPicDoorBellMainBinding((RelativeLayout) rootView, cardMsg, cardPreview,
          ivBatteryPercent, ivClose, ivMain, ivMsg, ivPreview, llChargeWarning, toolbar,
          tvBatteryPercent);
    }
    // getResourceName gives the full name, for example "com.fenrofen.device:id/card_msg", so the
    // message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
