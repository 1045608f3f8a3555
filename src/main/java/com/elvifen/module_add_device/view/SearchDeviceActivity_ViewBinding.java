/*
 * Butterknife binding for SearchDeviceActivity. It fills searchProgress and
 * pullToRefreshRecyclerView as optional views, which stay null if the layout lacks them.
 * pps_back_home is required, must be a TextView, and its clicks are routed, debounced, to
 * goBackHome. The one-argument constructor binds against the window's decor view. unbind nulls all
 * three fields and removes the click listener, and calling it a second time throws
 * IllegalStateException.
 */
package com.elvifen.module_add_device.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrofen.base.R;
import com.fenrofen.base.base.activity.BaseActivity_ViewBinding;
import com.fenrofen.base.view.RoundProgressBar;
import com.fenrofen.base.view.pullToRefresh.PullToRefreshRecyclerView;

public class SearchDeviceActivity_ViewBinding extends BaseActivity_ViewBinding {

  private SearchDeviceActivity target;

  private View ppsBackHomeView;

  @UiThread
  public SearchDeviceActivity_ViewBinding(SearchDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchDeviceActivity_ViewBinding(final SearchDeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findOptionalViewAsType returns null when the id is absent. initView uses
    // pullToRefreshRecyclerView without checking, so the layout must still contain the list.
    target.searchProgress = Utils.findOptionalViewAsType(source, R.id.search_progress, "field 'searchProgress'", RoundProgressBar.class);
    target.pullToRefreshRecyclerView = Utils.findOptionalViewAsType(source, R.id.rv_device_list, "field 'pullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.pps_back_home, "field 'pps_back_home' and method 'goBackHome'");
    // castView throws if the view with this id is not a TextView.
    target.pps_back_home = Utils.castView(view, R.id.pps_back_home, "field 'pps_back_home'", TextView.class);
    ppsBackHomeView = view;
    // The raw view is kept in ppsBackHomeView so that unbind can remove this listener after the
    // field is cleared.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackHome();
      }
    });
  }

  @Override
  public void unbind() {
    SearchDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind hits the exception above
    // instead of clearing them twice.
    this.target = null;

    target.searchProgress = null;
    target.pullToRefreshRecyclerView = null;
    target.pps_back_home = null;

    ppsBackHomeView.setOnClickListener(null);
    ppsBackHomeView = null;

    super.unbind();
  }
}
