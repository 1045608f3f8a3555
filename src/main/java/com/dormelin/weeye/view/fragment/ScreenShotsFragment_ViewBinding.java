package com.dormelin.weeye.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormelin.weeye.R;

/**
 * Created by ButterKnife.bind in ScreenShotsFragment: binds the album layout's views into the
 * fragment's fields (no click handlers); unbind clears them, and may run only once.
 */
public class ScreenShotsFragment_ViewBinding implements Unbinder {
  private ScreenShotsFragment target;

  public ScreenShotsFragment_ViewBinding(ScreenShotsFragment target, View source) {
    this.target = target;

    // Throws if an id is absent or of another type; the text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layoutDelete = Utils.findRequiredView(source, R.id.layout_delete, "field 'layoutDelete'");
    target.layoutSelectAll = Utils.findRequiredView(source, R.id.layout_select_all, "field 'layoutSelectAll'");
    target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    target.ivSelectAll = Utils.findRequiredViewAsType(source, R.id.iv_select_all, "field 'ivSelectAll'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.ivPicNone = Utils.findRequiredViewAsType(source, R.id.tv_pic_none, "field 'ivPicNone'", TextView.class);
  }

  @Override
  public void unbind() {
    ScreenShotsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.layoutDelete = null;
    target.layoutSelectAll = null;
    target.tvSelectAll = null;
    target.ivSelectAll = null;
    target.ivDelete = null;
    target.ivPicNone = null;
  }
}
