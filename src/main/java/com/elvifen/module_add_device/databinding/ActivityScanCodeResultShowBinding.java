/*
 * Gives typed access to the views of the activity_scan_code_result_show layout, whose root must be
 * a RelativeLayout. inflate hands the new view to bind, which resolves each child by id in field
 * order and throws a NullPointerException naming the first id that is absent. The view under
 * tool_bar is not stored directly but wrapped in an ActivityActionbarBinding, so callers reach its
 * children through that nested binding.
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

public final class ActivityScanCodeResultShowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final LinearLayout llTip;

  @NonNull
  public final ImageView sdvSketch;

  /**
   * Holds a nested binding built by ActivityActionbarBinding.bind from the view under tool_bar,
   * rather than that view itself; the lookup here only requires it to be some View.
   */
  @NonNull
  public final ActivityActionbarBinding toolBar;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvSet;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final TextView tvStatus;

  private ActivityScanCodeResultShowBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llStatus, @NonNull LinearLayout llTip,
      @NonNull ImageView sdvSketch, @NonNull ActivityActionbarBinding toolBar,
      @NonNull TextView tvFeedback, @NonNull TextView tvMsg, @NonNull TextView tvSet,
      @NonNull TextView tvSn, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.llBottom = llBottom;
    this.llStatus = llStatus;
    this.llTip = llTip;
    this.sdvSketch = sdvSketch;
    this.toolBar = toolBar;
    this.tvFeedback = tvFeedback;
    this.tvMsg = tvMsg;
    this.tvSet = tvSet;
    this.tvSn = tvSn;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanCodeResultShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanCodeResultShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root here; attaching, when asked, is done by
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_scan_code_result_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanCodeResultShowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id at the lookup that failed; for example, a layout lacking ll_tip stops with
    // id equal to R.id.ll_tip before sdv_sketch is searched.
    missingId: {
      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_status;
      LinearLayout llStatus = rootView.findViewById(id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.ll_tip;
      LinearLayout llTip = rootView.findViewById(id);
      if (llTip == null) {
        break missingId;
      }

      id = R.id.sdv_sketch;
      ImageView sdvSketch = rootView.findViewById(id);
      if (sdvSketch == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Typed as plain View, so this lookup can fail only on null; a missing tool_bar ends the
      // search like any other child.
      View toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }
      // The nested binding is built right after the null check and before the remaining lookups,
      // so anything ActivityActionbarBinding.bind throws surfaces before tv_feedback and the views
      // after it are searched.
      ActivityActionbarBinding binding_toolBar = ActivityActionbarBinding.bind(toolBar);

      id = R.id.tv_feedback;
      TextView tvFeedback = rootView.findViewById(id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = rootView.findViewById(id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_set;
      TextView tvSet = rootView.findViewById(id);
      if (tvSet == null) {
        break missingId;
      }

      id = R.id.tv_sn;
      TextView tvSn = rootView.findViewById(id);
      if (tvSn == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast is the only check on the root view, so a layout whose root is not a
      // RelativeLayout fails here with ClassCastException.
      return new ActivityScanCodeResultShowBinding((RelativeLayout) rootView, llBottom, llStatus,
          llTip, sdvSketch, binding_toolBar, tvFeedback, tvMsg, tvSet, tvSn, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
