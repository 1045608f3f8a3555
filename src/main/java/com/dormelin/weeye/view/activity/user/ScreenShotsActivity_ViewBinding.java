/*
 * Connects the views in ScreenShotsActivity's layout to its fields and sends clicks on the submit
 * icon, the select-all text and the delete icon to the activity's onClick. unbind later undoes all
 * of this. The constructor must finish before the activity reads those fields. unbind may run only
 * once: it clears the fields and listeners, then hands off to the base binding.
 */
package com.dormelin.weeye.view.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrofen.base.base.activity.BaseActivity_ViewBinding;
import com.dormelin.weeye.R;

public class ScreenShotsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ScreenShotsActivity target;

  private View ivSubmitView;

  private View selectAllView;

  private View deleteView;

  /**
   * Uses the window's decor view as the search root, so each id below is looked up across the
   * whole activity window.
   */
  public ScreenShotsActivity_ViewBinding(ScreenShotsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScreenShotsActivity_ViewBinding(ScreenShotsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so a layout without iv_submit fails here at
    // bind time instead of leaving a null field; the same holds for every lookup below.
    view = Utils.findRequiredView(source, R.id.iv_submit, "field 'deleteBar' and method 'onClick'");
    target.deleteBar = Utils.castView(view, R.id.iv_submit, "field 'deleteBar'", ImageView.class);
    ivSubmitView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has run again
    // after the first one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layoutSelectAll = Utils.findRequiredView(source, R.id.layout_select_all, "field 'layoutSelectAll'");
    target.ivSelectAll = Utils.findRequiredViewAsType(source, R.id.iv_select_all, "field 'ivSelectAll'", ImageView.class);
    target.ivPicNone = Utils.findRequiredViewAsType(source, R.id.tv_pic_none, "field 'ivPicNone'", TextView.class);
    target.layoutDelete = Utils.findRequiredView(source, R.id.layout_delete, "field 'layoutDelete'");
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onClick'");
    target.tvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_delete gets only a click handler and no activity field, so deleteView is the only
    // reference kept for detaching its listener in unbind.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScreenShotsActivity target = this.target;
    // target is cleared first, so a second unbind call hits this check and throws instead of
    // nulling fields and listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteBar = null;
    target.recyclerView = null;
    target.layoutSelectAll = null;
    target.ivSelectAll = null;
    target.ivPicNone = null;
    target.layoutDelete = null;
    target.tvSelectAll = null;

    ivSubmitView.setOnClickListener(null);
    ivSubmitView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    super.unbind();
  }
}
