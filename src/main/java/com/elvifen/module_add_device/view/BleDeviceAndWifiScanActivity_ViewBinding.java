/*
 * Binds twelve views of BleDeviceAndWifiScanActivity's layout to its fields: one ConstraintLayout
 * container, five views kept untyped, three TextViews, one RecyclerView and two EditTexts. unbind
 * clears all twelve after checking that it has not run before, then unbinds the base binding.
 */
package com.elvifen.module_add_device.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.base.activity.BaseActivity_ViewBinding;

public class BleDeviceAndWifiScanActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BleDeviceAndWifiScanActivity target;

  @UiThread
  public BleDeviceAndWifiScanActivity_ViewBinding(BleDeviceAndWifiScanActivity target) {
    // Searching the decor view means the layout must already be set, or every required lookup
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleDeviceAndWifiScanActivity_ViewBinding(BleDeviceAndWifiScanActivity target, View source) {
    // The base binding gets the same target and view before this class stores its own target.
    super(target, source);

    this.target = target;

    target.scanningDeviceParent = Utils.findRequiredViewAsType(source, R.id.scanning_device_parent, "field 'scanningDeviceParent'", ConstraintLayout.class);
    // Plain findRequiredView does no cast, so these five fields accept whatever view class the
    // layout uses for their ids.
    target.initialV = Utils.findRequiredView(source, R.id.initial_v, "field 'initialV'");
    // The field and id names differ here (scanningV from ui_scanning, and wifiListView below from
    // wifi_lis), so renaming one does not rename the other.
    target.scanningV = Utils.findRequiredView(source, R.id.ui_scanning, "field 'scanningV'");
    target.scanningWifiV = Utils.findRequiredView(source, R.id.scanning_wifi_v, "field 'scanningWifiV'");
    target.settingWifiV = Utils.findRequiredView(source, R.id.setting_wifi_v, "field 'settingWifiV'");
    target.settingWifiError = Utils.findRequiredView(source, R.id.setting_wifi_error, "field 'settingWifiError'");
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.wifiListView = Utils.findRequiredViewAsType(source, R.id.wifi_lis, "field 'wifiListView'", RecyclerView.class);
    // Both input fields must be EditText in the layout, or the typed lookup throws.
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEdit'", EditText.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEdit'", EditText.class);
    target.deviceTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'deviceTv'", TextView.class);
    target.setWifiInfoTv = Utils.findRequiredViewAsType(source, R.id.setting_wifi_info_tv, "field 'setWifiInfoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BleDeviceAndWifiScanActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is cleared, so the activity holds no views after unbinding.
    target.scanningDeviceParent = null;
    target.initialV = null;
    target.scanningV = null;
    target.scanningWifiV = null;
    target.settingWifiV = null;
    target.settingWifiError = null;
    target.statusTv = null;
    target.wifiListView = null;
    target.nameEdit = null;
    target.pwdEdit = null;
    target.deviceTv = null;
    target.setWifiInfoTv = null;

    super.unbind();
  }
}
