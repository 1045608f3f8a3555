/*
 * Binds the settings layout's views to the activity's fields and puts one debouncing click
 * listener on each of five rows, all calling onViewClicked with the tapped view. The base class
 * binds first in the constructor and unbinds last in unbind. target and clickViews are the state
 * unbind needs: target to clear fields and refuse a second call, clickViews to remove the
 * listeners.
 */
package com.dormelin.weeye.view.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrofen.base.base.activity.BaseActivity_ViewBinding;
import com.fenrofen.base.view.SwitchButton;
import com.dormelin.weeye.R;

/**
 * Created by ButterKnife.bind in SettingActivity: binds the settings layout's views and sends the
 * clicks of the version, cache, privacy policy, user agreement and delete-account rows to
 * onViewClicked; unbind clears them, and may run only once.
 */
public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null once unbind has run; unbind checks it to refuse a second call.
   */
  private SettingActivity target;

  /**
   * The five clickable rows, kept so unbind can remove their listeners.
   */
  private View[] clickViews;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root to search, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the view is missing or of another type, so a layout change that drops
    // or retypes one of these views fails here at bind time rather than later.
    target.ivUpdateDot = Utils.findRequiredViewAsType(source, R.id.iv_update_dot, "field 'ivUpdateDot'", ImageView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.switchWindow = Utils.findRequiredViewAsType(source, R.id.switch_window_preview, "field 'switchWindow'", SwitchButton.class);
    target.switchHardDecoding = Utils.findRequiredViewAsType(source, R.id.switch_hard_decoding, "field 'switchHardDecoding'", SwitchButton.class);
    target.switchCallRing = Utils.findRequiredViewAsType(source, R.id.switch_call_ring, "field 'switchCallRing'", SwitchButton.class);
    target.fingerprintLockButton = Utils.findRequiredViewAsType(source, R.id.switch_fingerprint_lock, "field 'fingerprintLockButton'", SwitchButton.class);
    // Bound as a plain View, with no type check.
    target.layoutCallRing = Utils.findRequiredView(source, R.id.layout_call_ring, "field 'layoutCallRing'");
    target.layoutReceiveMagAlarm = Utils.findRequiredViewAsType(source, R.id.layout_receive_msg_alarm, "field 'layoutReceiveMagAlarm'", RelativeLayout.class);
    target.tvDescReceiveMsgAlarm = Utils.findRequiredViewAsType(source, R.id.tv_desc_receive_msg_alarm, "field 'tvDescReceiveMsgAlarm'", TextView.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.window_layout, "field 'windowLayout'", RelativeLayout.class);
    target.tvLineDelete = Utils.findRequiredViewAsType(source, R.id.tv_line_delete, "field 'tvLineDelete'", TextView.class);
    target.openMqttButton = Utils.findRequiredViewAsType(source, R.id.switch_open_mqttpush, "field 'openMqttButton'", SwitchButton.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.switchKeepAlive = Utils.findRequiredViewAsType(source, R.id.switch_keep_alive, "field 'switchKeepAlive'", SwitchButton.class);

    // tv_delete is both a field and a click row; it is looked up once and reused in clickViews, so
    // it gets a single listener.
    View deleteView = Utils.findRequiredView(source, R.id.tv_delete, "field 'deleteLayout' and method 'onViewClicked'");
    // castView throws if the view found under tv_delete is not a LinearLayout.
    target.deleteLayout = Utils.castView(deleteView, R.id.tv_delete, "field 'deleteLayout'", LinearLayout.class);
    clickViews = new View[] {
        Utils.findRequiredView(source, R.id.app_version_layout, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.clear_cache_layout, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.com_privacy_policy, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.com_user_agreement, "method 'onViewClicked'"),
        deleteView};
    for (View view : clickViews) {
      // ButterKnife's debouncing listener ignores further clicks until its re-enable has run on
      // the main thread, so a quick double tap calls onViewClicked once; the activity tells the
      // rows apart by the view passed in.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws, because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity holds no views after unbind.
    target.ivUpdateDot = null;
    target.tvCacheSize = null;
    target.switchWindow = null;
    target.switchHardDecoding = null;
    target.switchCallRing = null;
    target.fingerprintLockButton = null;
    target.layoutCallRing = null;
    target.layoutReceiveMagAlarm = null;
    target.tvDescReceiveMsgAlarm = null;
    target.windowLayout = null;
    target.tvLineDelete = null;
    target.deleteLayout = null;
    target.openMqttButton = null;
    target.tvVersion = null;
    target.switchKeepAlive = null;

    // Listeners come off before clickViews is dropped, so the rows no longer call into the
    // activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    // The base class unbinds its own views last, the reverse of the constructor's order.
    super.unbind();
  }
}
