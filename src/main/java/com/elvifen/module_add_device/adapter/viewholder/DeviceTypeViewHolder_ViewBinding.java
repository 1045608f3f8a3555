/*
 * Fills a DeviceTypeViewHolder's image and name fields from its item view, and throws at once if
 * either id is absent or holds another view type. unbind clears both fields and may run only once.
 */
package com.elvifen.module_add_device.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvifen.module_add_device.R;

public class DeviceTypeViewHolder_ViewBinding implements Unbinder {
  private DeviceTypeViewHolder target;

  @UiThread
  public DeviceTypeViewHolder_ViewBinding(DeviceTypeViewHolder target, View source) {
    this.target = target;

    target.device_img = Utils.findRequiredViewAsType(source, R.id.device_img, "field 'device_img'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'nameText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device_img = null;
    target.nameText = null;
  }
}
