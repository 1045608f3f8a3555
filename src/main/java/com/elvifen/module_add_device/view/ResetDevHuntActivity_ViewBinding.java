/*
 * Connects ResetDevHuntActivity's view fields and its onViewClicked handler to views found under a
 * given root. Each required lookup fails with the quoted field description if the view is missing
 * or of the wrong type. Three views get debouncing click listeners that forward to onViewClicked.
 * unbind clears the fields and listeners and may run only once.
 */
package com.elvifen.module_add_device.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrofen.base.R;
import com.fenrofen.base.base.activity.BaseActivity_ViewBinding;

import me.relex.circleindicator.CircleIndicator;

public class ResetDevHuntActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ResetDevHuntActivity target;

  /**
   * Held so unbind can detach the listener; iv_back has no field on the activity, so backView is
   * its only reference.
   */
  private View playSoundView;

  private View nextView;

  private View backView;

  @UiThread
  public ResetDevHuntActivity_ViewBinding(ResetDevHuntActivity target) {
    // Uses the window's decor view as root, so lookups cover the whole window, including the parts
    // bound by the base class.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetDevHuntActivity_ViewBinding(final ResetDevHuntActivity target, View source) {
    // The base binding runs first and binds the BaseActivity fields before this class's own.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_play_sound, "field 'iv_play_sound' and method 'onViewClicked'");
    target.iv_play_sound = Utils.castView(view, R.id.iv_play_sound, "field 'iv_play_sound'", ImageView.class);
    playSoundView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_des_title = Utils.findRequiredViewAsType(source, R.id.tv_des_title, "field 'tv_des_title'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.cb_confirm = Utils.findRequiredViewAsType(source, R.id.cb_confirm, "field 'cb_confirm'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onViewClicked'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_help = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tv_help'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    // Bound only for its click; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ResetDevHuntActivity target = this.target;
    // A second call throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_play_sound = null;
    target.tv_des_title = null;
    target.tv_des = null;
    target.cb_confirm = null;
    target.tv_next = null;
    target.tv_help = null;
    target.viewPager = null;
    target.indicator = null;

    // Removing the listeners stops the views from keeping this binding and the activity reachable.
    playSoundView.setOnClickListener(null);
    playSoundView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Base fields are cleared last, after this class's own.
    super.unbind();
  }
}
