/*
 * Binds four views of BleSearchDeviceActivity's layout: a Fresco SimpleDraweeView, a
 * ConstraintLayout container, an untyped view and a tip TextView. unbind clears them, then unbinds
 * the base binding.
 */
package com.elvifen.module_add_device.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.elvifen.module_add_device.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrofen.base.base.activity.BaseActivity_ViewBinding;

public class BleSearchDeviceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BleSearchDeviceActivity target;

  @UiThread
  public BleSearchDeviceActivity_ViewBinding(BleSearchDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleSearchDeviceActivity_ViewBinding(BleSearchDeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    // The loading view must be a SimpleDraweeView in the layout; another class there makes the
    // lookup throw.
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", SimpleDraweeView.class);
    target.scanningDeviceParent = Utils.findRequiredViewAsType(source, R.id.scanning_device_parent, "field 'scanningDeviceParent'", ConstraintLayout.class);
    // This uses the same ui_scanning id as the BLE Wi-Fi scan binding, with no type check.
    target.scanningV = Utils.findRequiredView(source, R.id.ui_scanning, "field 'scanningV'");
    target.tipV = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tipV'", TextView.class);
  }

  @Override
  public void unbind() {
    BleSearchDeviceActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading = null;
    target.scanningDeviceParent = null;
    target.scanningV = null;
    target.tipV = null;

    super.unbind();
  }
}
