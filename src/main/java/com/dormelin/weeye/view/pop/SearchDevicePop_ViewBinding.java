/*
 * Connects SearchDevicePop's views to the popup. The constructor finds the sketch view and four
 * buttons in the inflated root and routes each button's clicks through a debouncing listener to
 * onViewClicked. unbind reverses this by clearing the listeners and references, and it can run
 * only once.
 */
package com.dormelin.weeye.view.pop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dormelin.weeye.R;

public class SearchDevicePop_ViewBinding implements Unbinder {
  private SearchDevicePop target;

  /**
   * Kept so unbind can detach the back button's listener; the next three fields hold help,
   * other-mode and retry the same way.
   */
  private View view2131296446;

  private View view2131299416;

  private View view2131299545;

  private View view2131299640;

  public SearchDevicePop_ViewBinding(final SearchDevicePop target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the quoted text names the field in that error.
    target.sdv_sketch = Utils.findRequiredViewAsType(source, R.id.sdv_sketch, "field 'sdv_sketch'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    view2131296446 = view;
    // Debouncing drops a second click that arrives before the first has been reset, so a quick
    // double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'onViewClicked'");
    view2131299416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_mode, "method 'onViewClicked'");
    view2131299545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'onViewClicked'");
    view2131299640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SearchDevicePop target = this.target;
    // target is cleared on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdv_sketch = null;

    // Removing listeners drops the anonymous classes that still reference the popup.
    view2131296446.setOnClickListener(null);
    view2131296446 = null;
    view2131299416.setOnClickListener(null);
    view2131299416 = null;
    view2131299545.setOnClickListener(null);
    view2131299545 = null;
    view2131299640.setOnClickListener(null);
    view2131299640 = null;
  }
}
