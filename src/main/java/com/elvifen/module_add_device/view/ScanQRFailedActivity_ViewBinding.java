/*
 * Butterknife binding for ScanQRFailedActivity. It assigns tv_other_mode and routes its clicks,
 * debounced, to onOtherModeClick. The one-argument constructor binds against the window's decor
 * view. unbind clears the field and the listener, and throws if it is called a second time.
 */
package com.elvifen.module_add_device.view;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrofen.base.R;
import com.fenrofen.base.base.activity.BaseActivity_ViewBinding;

public class ScanQRFailedActivity_ViewBinding extends BaseActivity_ViewBinding {

  private ScanQRFailedActivity target;

  private View tvOtherModeView;

  @UiThread
  public ScanQRFailedActivity_ViewBinding(ScanQRFailedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanQRFailedActivity_ViewBinding(ScanQRFailedActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the message names both the field
    // and the method.
    view = Utils.findRequiredView(source, R.id.tv_other_mode, "field 'tv_other_mode' and method 'onOtherModeClick'");
    target.tv_other_mode = view;
    tvOtherModeView = view;
    // Butterknife's DebouncingOnClickListener drops clicks that arrive again before the previous
    // click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOtherModeClick();
      }
    });
  }

  @Override
  public void unbind() {
    ScanQRFailedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind call reaches the IllegalStateException
    // above.
    this.target = null;

    target.tv_other_mode = null;

    tvOtherModeView.setOnClickListener(null);
    tvOtherModeView = null;

    super.unbind();
  }
}
