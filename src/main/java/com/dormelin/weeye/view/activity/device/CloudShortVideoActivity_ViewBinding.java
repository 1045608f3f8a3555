/*
 * Connects the cloud short-video screen's layout to its activity. The two-argument constructor
 * finds each view by id in the given root, casts it to its field's type and stores it on the
 * target. For nine buttons it also keeps the view in a private field and installs a debouncing
 * listener that forwards to the activity's one click handler. The binding holds the target and
 * those nine views until unbind, which empties the activity's view fields, detaches the nine
 * listeners and then lets the base binding clean up.
 */
package com.dormelin.weeye.view.activity.device;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelin.weeye.R;
import com.dormelin.weeye.widget.media.IjkVideoView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrofen.base.base.activity.BaseActivity_ViewBinding;
import com.fenrofen.base.view.ChrysanthemumView;
import com.fenrofen.base.view.FlowLayout;

/**
 * Created by ButterKnife.bind in CloudShortVideoActivity: binds the views of
 * activity_cloud_short_video into its fields and sends the clicks of the player's and the
 * actions' buttons to target.onClickView. unbind() undoes all of it, and may run only once.
 */
public class CloudShortVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The bound activity; unbind sets it to null, and a null here is how a second unbind is
   * detected.
   */
  private CloudShortVideoActivity target;

  /**
   * This and the eight fields below exist only so unbind can remove the click listeners; the
   * activity's own fields hold the same views, typed.
   */
  private View viewBtnRefresh;

  private View viewIvPauseBottom;

  private View viewTvShare;

  private View viewTvDownload;

  private View viewTvDelete;

  private View viewIvMore;

  private View viewIvPause;

  private View viewIvBackwardBottom;

  private View viewIvForwardBottom;

  /**
   * Binds against the window's decor view, so every id is searched for in the activity's whole
   * view hierarchy.
   */
  public CloudShortVideoActivity_ViewBinding(CloudShortVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloudShortVideoActivity_ViewBinding(CloudShortVideoActivity target, View source) {
    // The base binding runs first with the same target and root, before any of this class's
    // lookups.
    super(target, source);

    this.target = target;

    // One local reused for each clickable view: found untyped, cast into the activity's field,
    // kept in this binding's field, then given a listener.
    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that exception's message.
    target.video_view = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'video_view'", IjkVideoView.class);
    // The clickable views are found untyped and cast separately, so the same View reference can be
    // stored for unbind and receive the listener.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh' and method 'onClickView'");
    target.btn_refresh = Utils.castView(view, R.id.btn_refresh, "field 'btn_refresh'", ImageView.class);
    viewBtnRefresh = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a rapid double tap reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine buttons share onClickView; the activity tells them apart by the clicked view
        // p0, whose id is the one bound here.
        target.onClickView(p0);
      }
    });
    target.chk_playback_playing = Utils.findRequiredViewAsType(source, R.id.chk_playback_playing, "field 'chk_playback_playing'", CheckBox.class);
    // Bound with no cast, as a plain View; the activity's field must accept View, since no type
    // check is made here.
    target.ll_preview = Utils.findRequiredView(source, R.id.ll_preview, "field 'll_preview'");
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.preview_loading_view, "field 'loadingView'", ChrysanthemumView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_loading_progress, "field 'tvProgress'", TextView.class);
    target.tvReconnectionDes = Utils.findRequiredViewAsType(source, R.id.tv_reconnection_des, "field 'tvReconnectionDes'", TextView.class);
    target.img_black = Utils.findRequiredViewAsType(source, R.id.img_black, "field 'img_black'", ImageView.class);
    target.controlTools = Utils.findRequiredViewAsType(source, R.id.control_tools, "field 'controlTools'", LinearLayout.class);
    target.ll_video_view = Utils.findRequiredViewAsType(source, R.id.ll_video_view, "field 'll_video_view'", LinearLayout.class);
    target.tvElapse = Utils.findRequiredViewAsType(source, R.id.tv_elapse, "field 'tvElapse'", TextView.class);
    target.sbTime = Utils.findRequiredViewAsType(source, R.id.sb_time, "field 'sbTime'", SeekBar.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    // Same find, cast, keep and listen sequence as btn_refresh; iv_pause forwards to the same
    // handler.
    view = Utils.findRequiredView(source, R.id.iv_pause, "field 'ivPause' and method 'onClickView'");
    target.ivPause = Utils.castView(view, R.id.iv_pause, "field 'ivPause'", ImageView.class);
    viewIvPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.ivFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'ivFullScreen'", ImageView.class);
    target.layoutVideoAi = Utils.findRequiredViewAsType(source, R.id.layout_video_ai, "field 'layoutVideoAi'", LinearLayout.class);
    target.flVideoAiTag = Utils.findRequiredViewAsType(source, R.id.fl_video_ai_tag, "field 'flVideoAiTag'", FlowLayout.class);
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    // The encrypted-video and load-failure panels are likewise plain Views with no cast.
    target.cloudEncryptedLl = Utils.findRequiredView(source, R.id.ll_cloud_encrypted, "field 'cloudEncryptedLl'");
    target.loadVideoFailedLl = Utils.findRequiredView(source, R.id.ll_load_video_failed, "field 'loadVideoFailedLl'");
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
    target.tvCloudOpenTip = Utils.findRequiredViewAsType(source, R.id.tv_cloud_open_tip, "field 'tvCloudOpenTip'", TextView.class);
    target.tvEventTime = Utils.findRequiredViewAsType(source, R.id.tv_event_time, "field 'tvEventTime'", TextView.class);
    // Two separate image views from the image-loading library, under the ids image and sdv_image.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.sdvImage = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'sdvImage'", SimpleDraweeView.class);
    target.layoutControlBottom = Utils.findRequiredViewAsType(source, R.id.layout_control_bottom, "field 'layoutControlBottom'", LinearLayout.class);
    // The three action buttons (share, download, delete) below all forward to onClickView like the
    // player's buttons.
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClickView'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'onClickView'");
    target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
    viewTvDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClickView'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
    target.tvDurationBottom = Utils.findRequiredViewAsType(source, R.id.tv_duration_bottom, "field 'tvDurationBottom'", TextView.class);
    target.tvElapseBottom = Utils.findRequiredViewAsType(source, R.id.tv_elapse_bottom, "field 'tvElapseBottom'", TextView.class);
    target.sbTimeBottom = Utils.findRequiredViewAsType(source, R.id.sb_time_bottom, "field 'sbTimeBottom'", SeekBar.class);
    // The bottom bar's pause button has its own field and listener, apart from ivPause above.
    view = Utils.findRequiredView(source, R.id.iv_pause_bottom, "field 'ivPauseBottom' and method 'onClickView'");
    target.ivPauseBottom = Utils.castView(view, R.id.iv_pause_bottom, "field 'ivPauseBottom'", ImageView.class);
    viewIvPauseBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvViewVideo = Utils.findRequiredViewAsType(source, R.id.tv_view_video, "field 'tvViewVideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onClickView'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    viewIvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.llOutOfDate = Utils.findRequiredView(source, R.id.ll_out_of_date, "field 'llOutOfDate'");
    target.tvUploadNotComplete = Utils.findRequiredViewAsType(source, R.id.tv_upload_not_complete, "field 'tvUploadNotComplete'", TextView.class);
    // The bottom forward and backward buttons are bound in this order, while unbind detaches
    // backward before forward; the order does not matter since each is independent.
    view = Utils.findRequiredView(source, R.id.iv_forward_bottom, "field 'ivForwardBottom' and method 'onClickView'");
    target.ivForwardBottom = Utils.castView(view, R.id.iv_forward_bottom, "field 'ivForwardBottom'", ImageView.class);
    viewIvForwardBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_backward_bottom, "field 'ivBackwardBottom' and method 'onClickView'");
    target.ivBackwardBottom = Utils.castView(view, R.id.iv_backward_bottom, "field 'ivBackwardBottom'", ImageView.class);
    viewIvBackwardBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are released.
    CloudShortVideoActivity target = this.target;
    // A second unbind, or one after a failed construction left target null, throws rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any unbind after this point hits the check above.
    this.target = null;

    // Every field set in the constructor is reset to null, so the activity holds no references to
    // its views after unbind.
    target.video_view = null;
    target.btn_refresh = null;
    target.chk_playback_playing = null;
    target.ll_preview = null;
    target.loadingView = null;
    target.tvProgress = null;
    target.tvReconnectionDes = null;
    target.img_black = null;
    target.controlTools = null;
    target.ll_video_view = null;
    target.tvElapse = null;
    target.sbTime = null;
    target.tvDuration = null;
    target.ivPause = null;
    target.ivVoice = null;
    target.ivFullScreen = null;
    target.layoutVideoAi = null;
    target.flVideoAiTag = null;
    target.tvFeedback = null;
    target.cloudEncryptedLl = null;
    target.loadVideoFailedLl = null;
    target.tvHelp = null;
    target.tvCloudOpenTip = null;
    target.tvEventTime = null;
    target.image = null;
    target.sdvImage = null;
    target.layoutControlBottom = null;
    target.tvShare = null;
    target.tvDownload = null;
    target.tvDelete = null;
    target.tvHistory = null;
    target.tvDurationBottom = null;
    target.tvElapseBottom = null;
    target.sbTimeBottom = null;
    target.ivPauseBottom = null;
    target.tvViewVideo = null;
    target.ivMore = null;
    target.llOutOfDate = null;
    target.tvUploadNotComplete = null;
    target.ivForwardBottom = null;
    target.ivBackwardBottom = null;

    // The kept views still hold listeners that reference the activity; detaching them breaks that
    // reference, and nulling the field releases the view itself.
    viewBtnRefresh.setOnClickListener(null);
    viewBtnRefresh = null;
    viewIvPauseBottom.setOnClickListener(null);
    viewIvPauseBottom = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewTvDownload.setOnClickListener(null);
    viewTvDownload = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewIvPause.setOnClickListener(null);
    viewIvPause = null;
    viewIvBackwardBottom.setOnClickListener(null);
    viewIvBackwardBottom = null;
    viewIvForwardBottom.setOnClickListener(null);
    viewIvForwardBottom = null;

    // The base binding is released last, after this class's fields and listeners are gone.
    super.unbind();
  }
}
