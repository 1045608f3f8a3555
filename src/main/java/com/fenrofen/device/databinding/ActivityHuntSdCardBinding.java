/*
 * Wraps the SD-card screen's layout so callers get typed references to its views instead of
 * looking them up by ID. Either inflate overload builds the view tree and hands it to bind, which
 * finds each required view under the root and stops at the first one that is absent, throwing with
 * that view's resource name. The toolbar view is not kept raw but wrapped in its own binding, so
 * its children are reached through that object. All references are fixed at construction and never
 * looked up again.
 */
package com.fenrofen.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenrofen.base.databinding.ActivityActionbarBinding;
import com.fenrofen.base.view.RoundProgressBar;
import com.fenrofen.device.R;

public final class ActivityHuntSdCardBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the view it is given to
   * LinearLayout, so a layout with another root class throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnFormat;

  @NonNull
  public final LinearLayout layoutFormatSd;

  @NonNull
  public final RelativeLayout layoutRemainingCapacity;

  @NonNull
  public final ActivityActionbarBinding toolBar;

  @NonNull
  public final TextView tvCapacity;

  @NonNull
  public final TextView tvRemainingCapacity;

  @NonNull
  public final TextView tvWarning;

  @NonNull
  public final RoundProgressBar updateProgress;

  /**
   * Private, so an instance exists only after bind has found every view non-null.
   */
  private ActivityHuntSdCardBinding(@NonNull LinearLayout rootView, @NonNull TextView btnFormat,
      @NonNull LinearLayout layoutFormatSd, @NonNull RelativeLayout layoutRemainingCapacity,
      @NonNull ActivityActionbarBinding toolBar, @NonNull TextView tvCapacity,
      @NonNull TextView tvRemainingCapacity, @NonNull TextView tvWarning,
      @NonNull RoundProgressBar updateProgress) {
    this.rootView = rootView;
    this.btnFormat = btnFormat;
    this.layoutFormatSd = layoutFormatSd;
    this.layoutRemainingCapacity = layoutRemainingCapacity;
    this.toolBar = toolBar;
    this.tvCapacity = tvCapacity;
    this.tvRemainingCapacity = tvRemainingCapacity;
    this.tvWarning = tvWarning;
    this.updateProgress = updateProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHuntSdCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so the returned view is the layout's
   * own root and not the parent; parent then only supplies layout parameters. With attachToParent
   * true, parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityHuntSdCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_hunt_sd_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHuntSdCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so breaking out on the first null leaves
    // id naming exactly the missing view; the lookup order decides which one is reported when
    // several are absent.
    missingId: {
      id = R.id.btn_format;
      TextView btnFormat = rootView.findViewById(id);
      if (btnFormat == null) {
        break missingId;
      }

      id = R.id.layout_format_sd;
      LinearLayout layoutFormatSd = rootView.findViewById(id);
      if (layoutFormatSd == null) {
        break missingId;
      }

      id = R.id.layout_remaining_capacity;
      RelativeLayout layoutRemainingCapacity = rootView.findViewById(id);
      if (layoutRemainingCapacity == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      View toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }
      // The nested bind checks the toolbar layout's own children and can throw before this class
      // is constructed.
      ActivityActionbarBinding binding_toolBar = ActivityActionbarBinding.bind(toolBar);

      id = R.id.tv_capacity;
      TextView tvCapacity = rootView.findViewById(id);
      if (tvCapacity == null) {
        break missingId;
      }

      id = R.id.tv_remaining_capacity;
      TextView tvRemainingCapacity = rootView.findViewById(id);
      if (tvRemainingCapacity == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      TextView tvWarning = rootView.findViewById(id);
      if (tvWarning == null) {
        break missingId;
      }

      id = R.id.update_progress;
      RoundProgressBar updateProgress = rootView.findViewById(id);
      if (updateProgress == null) {
        break missingId;
      }

      return new ActivityHuntSdCardBinding((LinearLayout) rootView, btnFormat, layoutFormatSd,
          layoutRemainingCapacity, binding_toolBar, tvCapacity, tvRemainingCapacity, tvWarning,
          updateProgress);
    }
    // getResourceName gives the full name, for example "com.fenrofen.device:id/btn_format", so the
    // message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, since the block's normal path returns; the cause is a layout
    // lacking the ID, yet the type thrown is NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
