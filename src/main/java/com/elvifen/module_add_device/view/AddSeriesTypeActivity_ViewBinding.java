/*
 * Looks up the picker's three lists, its back icon and its title in a view tree and stores them in
 * the activity's fields; unbind clears them again. The base binding is handed the same target and
 * view first, and is unbound last.
 */
package com.elvifen.module_add_device.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.base.activity.BaseActivity_ViewBinding;

public class AddSeriesTypeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddSeriesTypeActivity target;

  @UiThread
  public AddSeriesTypeActivity_ViewBinding(AddSeriesTypeActivity target) {
    // With no view given, lookups search the window's decor view, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSeriesTypeActivity_ViewBinding(AddSeriesTypeActivity target, View source) {
    super(target, source);
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not of the given class;
    // the quoted field name goes into that error.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", RecyclerView.class);
    target.rightRecyclerView = Utils.findRequiredViewAsType(source, R.id.rightRecyclerView, "field 'rightRecyclerView'", RecyclerView.class);
    target.leftRecyclerView = Utils.findRequiredViewAsType(source, R.id.leftRecyclerView, "field 'leftRecyclerView'", RecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    AddSeriesTypeActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to these views after unbinding.
    target.gridView = null;
    target.rightRecyclerView = null;
    target.leftRecyclerView = null;
    target.iv_back = null;
    target.tv_title = null;

    super.unbind();
  }
}
