/*
 * Binds BleScanWifiActivity's four annotated view fields by looking each id up under a root view,
 * and clears them again on unbind. The one-argument constructor uses the window's decor view as
 * root, so it must run after setContentView. The superclass handles the base-class bindings in
 * both directions.
 */
package com.elvifen.module_add_device.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.base.activity.BaseActivity_ViewBinding;

public class BleScanWifiActivity_ViewBinding extends BaseActivity_ViewBinding {
    private BleScanWifiActivity target;

    public BleScanWifiActivity_ViewBinding(BleScanWifiActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public BleScanWifiActivity_ViewBinding(BleScanWifiActivity target, View source) {
        super(target, source);
        this.target = target;

        target.scanningWifiV = Utils.findRequiredView(source, R.id.ui_scanning_wifi, "field 'scanningWifiV'");
        // tv_device and swipe_refresh_layout are looked up with the base module's ids and the
        // other two with this module's ids. A required id missing from the layout makes the lookup
        // throw.
        target.deviceTv = Utils.findRequiredViewAsType(source, com.fenrofen.base.R.id.tv_device, "field 'deviceTv'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, com.fenrofen.base.R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.wifiListView = Utils.findRequiredViewAsType(source, R.id.recycler_wifi, "field 'wifiListView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BleScanWifiActivity target = this.target;
        // A second unbind throws, because target is nulled before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scanningWifiV = null;
        target.deviceTv = null;
        target.swipeRefreshLayout = null;
        target.wifiListView = null;

        super.unbind();
    }
}
