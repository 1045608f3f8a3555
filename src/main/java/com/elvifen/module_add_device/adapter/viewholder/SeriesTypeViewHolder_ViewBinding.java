/*
 * Fills a SeriesTypeViewHolder's image, series-name and series-number fields from its item view;
 * these are the three views DeviceSlectAdapter writes on each bind. A missing id or wrong view
 * type throws during construction, naming the field. unbind clears the fields and may run only
 * once.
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

public class SeriesTypeViewHolder_ViewBinding implements Unbinder {
  private SeriesTypeViewHolder target;

  @UiThread
  public SeriesTypeViewHolder_ViewBinding(SeriesTypeViewHolder target, View source) {
    this.target = target;

    target.iv_device = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'iv_device'", ImageView.class);
    target.tv_series_name = Utils.findRequiredViewAsType(source, R.id.tv_series_name, "field 'tv_series_name'", TextView.class);
    target.tv_series_number = Utils.findRequiredViewAsType(source, R.id.tv_series_number, "field 'tv_series_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeriesTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind throws instead of touching the
    // holder again.
    this.target = null;

    target.iv_device = null;
    target.tv_series_name = null;
    target.tv_series_number = null;
  }
}
