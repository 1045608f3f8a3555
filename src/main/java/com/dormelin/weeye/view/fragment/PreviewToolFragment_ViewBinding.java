/*
 * Connects the fields and click handlers of a PreviewToolFragment to the views of an inflated
 * layout, and later disconnects them. The constructor looks up each view by its resource id under
 * the source view and stores it in the fragment's field, cast where the field has a concrete
 * widget type. For each clickable control it keeps a private reference to the view and sets a
 * listener that forwards the click to the fragment's single OnClickView method. unbind() reverses
 * this: it clears every fragment field, removes every listener and drops the fragment reference,
 * and it may run only once per binding.
 */
package com.dormelin.weeye.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelin.weeye.R;

public class PreviewToolFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind(). A null value marks the binding as already cleared, and a
   * second unbind() call fails on that.
   */
  private PreviewToolFragment target;

  /**
   * These references exist only so that unbind() can find each clicked view again and remove its
   * listener. Some of them are also stored in fragment fields, but those fields are cleared first.
   */
  private View tvModeClickView;
  private View tvModeLClickView;
  private View ivRecordLClickView;
  private View ivRecordLNewClickView;
  private View ivSnapLClickView;
  private View ivCloudLClickView;
  private View ivUnlockLClickView;
  private View ivVoiceLClickView;
  private View ivVoiceLNewClickView;
  private View ivFullScreenClickView;
  private View llToolLClickView;
  private View ivVoiceClickView;
  private View ivFeedClickView;
  private View ivFeedCallNewClickView;
  private View ivSnapLNewClickView;

  /**
   * Every lookup goes through Utils' required-view helpers, which throw with the given description
   * as soon as an id is absent from the layout. A layout without any one of these controls
   * therefore fails during binding, not later on a click.
   */
  public PreviewToolFragment_ViewBinding(final PreviewToolFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. castView checks that the same view
    // is a TextView before it is stored.
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'tv_mode' and method 'OnClickView'");
    target.tv_mode = Utils.castView(view, R.id.tv_mode, "field 'tv_mode'", TextView.class);
    tvModeClickView = view;
    // Every listener calls the same OnClickView, so the fragment must tell controls apart by the
    // view passed in (p0). The debouncing base class drops a repeated click that arrives before
    // the previous one has been released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mode_l, "field 'tv_mode_l' and method 'OnClickView'");
    target.tv_mode_l = Utils.castView(view, R.id.tv_mode_l, "field 'tv_mode_l'", TextView.class);
    tvModeLClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record_l, "field 'iv_record_l' and method 'OnClickView'");
    target.iv_record_l = Utils.castView(view, R.id.iv_record_l, "field 'iv_record_l'", ImageView.class);
    ivRecordLClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record_l_new, "field 'iv_record_l_new' and method 'OnClickView'");
    target.iv_record_l_new = Utils.castView(view, R.id.iv_record_l_new, "field 'iv_record_l_new'", ImageView.class);
    ivRecordLNewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snap_l, "field 'iv_snap_l' and method 'OnClickView'");
    target.iv_snap_l = Utils.castView(view, R.id.iv_snap_l, "field 'iv_snap_l'", ImageView.class);
    ivSnapLClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    // These two icons are only stored, with no click handler. findRequiredViewAsType does the
    // lookup and the ImageView cast in one call.
    target.iv_pronunciation_l = Utils.findRequiredViewAsType(source, R.id.iv_pronunciation_l, "field 'iv_pronunciation_l'", ImageView.class);
    target.iv_pronunciation_l_new = Utils.findRequiredViewAsType(source, R.id.iv_pronunciation_l_new, "field 'iv_pronunciation_l_new'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_cloud_l, "field 'iv_cloud_l' and method 'OnClickView'");
    target.iv_cloud_l = Utils.castView(view, R.id.iv_cloud_l, "field 'iv_cloud_l'", ImageView.class);
    ivCloudLClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_unlock_l, "field 'iv_unlock_l' and method 'OnClickView'");
    target.iv_unlock_l = Utils.castView(view, R.id.iv_unlock_l, "field 'iv_unlock_l'", ImageView.class);
    ivUnlockLClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice_l, "field 'iv_voice_l' and method 'OnClickView'");
    target.iv_voice_l = Utils.castView(view, R.id.iv_voice_l, "field 'iv_voice_l'", ImageView.class);
    ivVoiceLClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice_l_new, "field 'iv_voice_l_new' and method 'OnClickView'");
    target.iv_voice_l_new = Utils.castView(view, R.id.iv_voice_l_new, "field 'iv_voice_l_new'", ImageView.class);
    ivVoiceLNewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_screen, "field 'iv_full_screen' and method 'OnClickView'");
    target.iv_full_screen = Utils.castView(view, R.id.iv_full_screen, "field 'iv_full_screen'", ImageView.class);
    ivFullScreenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    // ll_tool_l is stored as a plain View with no cast, yet it still receives the shared click
    // handler.
    view = Utils.findRequiredView(source, R.id.ll_tool_l, "field 'll_tool_l' and method 'OnClickView'");
    target.ll_tool_l = view;
    llToolLClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    // ll_tool_l_new and ll_tool are plain container views with no listener, so unbind() only
    // clears their fields.
    target.ll_tool_l_new = Utils.findRequiredView(source, R.id.ll_tool_l_new, "field 'll_tool_l_new'");
    target.ll_tool = Utils.findRequiredView(source, R.id.ll_tool, "field 'll_tool'");
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'iv_voice' and method 'OnClickView'");
    target.iv_voice = Utils.castView(view, R.id.iv_voice, "field 'iv_voice'", ImageView.class);
    ivVoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    // rl_control and rl_feed must be RelativeLayouts, or the cast in this helper throws.
    target.rl_control = Utils.findRequiredViewAsType(source, R.id.rl_control, "field 'rl_control'", RelativeLayout.class);
    target.rl_feed = Utils.findRequiredViewAsType(source, R.id.rl_feed, "field 'rl_feed'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_feed, "field 'iv_feed' and method 'OnClickView'");
    target.iv_feed = Utils.castView(view, R.id.iv_feed, "field 'iv_feed'", ImageView.class);
    ivFeedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    target.iv_food = Utils.findRequiredViewAsType(source, R.id.iv_food, "field 'iv_food'", ImageView.class);
    target.iv_ptz_left = Utils.findRequiredViewAsType(source, R.id.iv_ptz_left, "field 'iv_ptz_left'", ImageView.class);
    target.iv_ptz_right = Utils.findRequiredViewAsType(source, R.id.iv_ptz_right, "field 'iv_ptz_right'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_feed_call_new, "field 'iv_feed_call_new' and method 'OnClickView'");
    target.iv_feed_call_new = Utils.castView(view, R.id.iv_feed_call_new, "field 'iv_feed_call_new'", ImageView.class);
    ivFeedCallNewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    // v_1 and v_2 are bound as untyped views.
    target.v_1 = Utils.findRequiredView(source, R.id.v_1, "field 'v_1'");
    target.v_2 = Utils.findRequiredView(source, R.id.v_2, "field 'v_2'");
    // iv_snap_l_new is bound for clicks only. The fragment has no field for it, so unbind()
    // removes its listener but clears no fragment field for it.
    view = Utils.findRequiredView(source, R.id.iv_snap_l_new, "method 'OnClickView'");
    ivSnapLNewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PreviewToolFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field keeps the fragment from holding views of a layout that is being
    // torn down. Fields read after this point are null.
    target.tv_mode = null;
    target.tv_mode_l = null;
    target.iv_record_l = null;
    target.iv_record_l_new = null;
    target.iv_snap_l = null;
    target.iv_pronunciation_l = null;
    target.iv_pronunciation_l_new = null;
    target.iv_cloud_l = null;
    target.iv_unlock_l = null;
    target.iv_voice_l = null;
    target.iv_voice_l_new = null;
    target.iv_full_screen = null;
    target.ll_tool_l = null;
    target.ll_tool_l_new = null;
    target.ll_tool = null;
    target.iv_voice = null;
    target.rl_control = null;
    target.rl_feed = null;
    target.iv_feed = null;
    target.iv_food = null;
    target.iv_ptz_left = null;
    target.iv_ptz_right = null;
    target.iv_feed_call_new = null;
    target.v_1 = null;
    target.v_2 = null;

    // Each listener is an anonymous class that captures the fragment. Setting the listener to null
    // breaks the link from the view back to the fragment, and then the private reference is
    // dropped.
    tvModeClickView.setOnClickListener(null);
    tvModeClickView = null;
    tvModeLClickView.setOnClickListener(null);
    tvModeLClickView = null;
    ivRecordLClickView.setOnClickListener(null);
    ivRecordLClickView = null;
    ivRecordLNewClickView.setOnClickListener(null);
    ivRecordLNewClickView = null;
    ivSnapLClickView.setOnClickListener(null);
    ivSnapLClickView = null;
    ivCloudLClickView.setOnClickListener(null);
    ivCloudLClickView = null;
    ivUnlockLClickView.setOnClickListener(null);
    ivUnlockLClickView = null;
    ivVoiceLClickView.setOnClickListener(null);
    ivVoiceLClickView = null;
    ivVoiceLNewClickView.setOnClickListener(null);
    ivVoiceLNewClickView = null;
    ivFullScreenClickView.setOnClickListener(null);
    ivFullScreenClickView = null;
    llToolLClickView.setOnClickListener(null);
    llToolLClickView = null;
    ivVoiceClickView.setOnClickListener(null);
    ivVoiceClickView = null;
    ivFeedClickView.setOnClickListener(null);
    ivFeedClickView = null;
    ivFeedCallNewClickView.setOnClickListener(null);
    ivFeedCallNewClickView = null;
    ivSnapLNewClickView.setOnClickListener(null);
    ivSnapLNewClickView = null;
  }
}
