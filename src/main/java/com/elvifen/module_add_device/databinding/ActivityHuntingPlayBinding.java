/*
 * Gives typed access to the views of the activity_hunting_play layout, so callers read fields
 * instead of searching the view tree themselves. Both inflate overloads end in bind, which looks
 * up each child view by id in a fixed order. It builds an instance only when every lookup returns
 * a view. The first lookup that comes back null stops the search and becomes a
 * NullPointerException naming that id's resource, so an instance with a null field cannot exist.
 * The root passed to bind must be a LinearLayout, because bind casts it before calling the private
 * constructor.
 */
package com.elvifen.module_add_device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elvifen.module_add_device.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrofen.base.view.FrescoGifView;
import com.fenrofen.base.view.NoScrollViewPager;
import com.dormelin.weeye.widget.media.IjkVideoView;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Every field is final and set once by the constructor, so each reference stays tied to the same
 * view object for the life of the binding; the views themselves can still change.
 */
public final class ActivityHuntingPlayBinding implements ViewBinding {
  /**
   * The outermost view of the layout, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the view bind found under a matching id, for example btnRefresh from
   * R.id.btn_refresh and floatBack from R.id.floatBack; its declared type is the class bind
   * requires that view to have.
   */
  @NonNull
  public final ImageView btnRefresh;

  @NonNull
  public final CheckBox chkPlaybackPlaying;

  @NonNull
  public final FrameLayout flToolsL;

  @NonNull
  public final ImageView floatBack;

  @NonNull
  public final ImageView floatSubmit;

  @NonNull
  public final TextView floatTitle;

  @NonNull
  public final RelativeLayout floatToolbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivElectricity;

  /**
   * Needs the view under iv_screen_shot to be a Fresco SimpleDraweeView, whereas
   * iv_screen_shot_video only has to be an ImageView; a plain ImageView here would fail in bind
   * with ClassCastException.
   */
  @NonNull
  public final SimpleDraweeView ivScreenShot;

  @NonNull
  public final ImageView ivScreenShotVideo;

  @NonNull
  public final ImageView ivSubmit;

  @NonNull
  public final ImageView ivToolBack;

  @NonNull
  public final RelativeLayout llCameraInfo;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final FrameLayout llPreview;

  @NonNull
  public final LinearLayout llRec;

  @NonNull
  public final LinearLayout llVideoView;

  @NonNull
  public final MagicIndicator magicIndicator4;

  @NonNull
  public final FrescoGifView previewLoadingView;

  @NonNull
  public final RelativeLayout rlCameraTools;

  @NonNull
  public final RelativeLayout rlStreamDebug;

  @NonNull
  public final RelativeLayout rlTimeProgress;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvDpi;

  @NonNull
  public final TextView tvHum;

  @NonNull
  public final TextView tvLoadingProgress;

  @NonNull
  public final TextView tvLowBatteryWarning;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvReconnectionDes;

  @NonNull
  public final TextView tvTemp;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as plain View, so any widget class under v_debug_anchor passes bind, and callers get
   * only View methods unless they cast it themselves.
   */
  @NonNull
  public final View vDebugAnchor;

  @NonNull
  public final ConstraintLayout vNoSd;

  /**
   * The view under video_view must be an IjkVideoView or a subclass of it, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final IjkVideoView videoView;

  @NonNull
  public final NoScrollViewPager vpSinglePlay;

  /**
   * Private, so bind is the only way to create an instance; every argument it receives has already
   * passed a null check, which is what backs the NonNull marks on all fields.
   */
  private ActivityHuntingPlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnRefresh,
      @NonNull CheckBox chkPlaybackPlaying, @NonNull FrameLayout flToolsL,
      @NonNull ImageView floatBack, @NonNull ImageView floatSubmit, @NonNull TextView floatTitle,
      @NonNull RelativeLayout floatToolbar, @NonNull ImageView ivBack,
      @NonNull ImageView ivElectricity, @NonNull SimpleDraweeView ivScreenShot,
      @NonNull ImageView ivScreenShotVideo, @NonNull ImageView ivSubmit,
      @NonNull ImageView ivToolBack, @NonNull RelativeLayout llCameraInfo,
      @NonNull LinearLayout llInfo, @NonNull FrameLayout llPreview, @NonNull LinearLayout llRec,
      @NonNull LinearLayout llVideoView, @NonNull MagicIndicator magicIndicator4,
      @NonNull FrescoGifView previewLoadingView, @NonNull RelativeLayout rlCameraTools,
      @NonNull RelativeLayout rlStreamDebug, @NonNull RelativeLayout rlTimeProgress,
      @NonNull RelativeLayout toolbar, @NonNull TextView tvDpi, @NonNull TextView tvHum,
      @NonNull TextView tvLoadingProgress, @NonNull TextView tvLowBatteryWarning,
      @NonNull TextView tvMode, @NonNull TextView tvReconnectionDes, @NonNull TextView tvTemp,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull View vDebugAnchor,
      @NonNull ConstraintLayout vNoSd, @NonNull IjkVideoView videoView,
      @NonNull NoScrollViewPager vpSinglePlay) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.chkPlaybackPlaying = chkPlaybackPlaying;
    this.flToolsL = flToolsL;
    this.floatBack = floatBack;
    this.floatSubmit = floatSubmit;
    this.floatTitle = floatTitle;
    this.floatToolbar = floatToolbar;
    this.ivBack = ivBack;
    this.ivElectricity = ivElectricity;
    this.ivScreenShot = ivScreenShot;
    this.ivScreenShotVideo = ivScreenShotVideo;
    this.ivSubmit = ivSubmit;
    this.ivToolBack = ivToolBack;
    this.llCameraInfo = llCameraInfo;
    this.llInfo = llInfo;
    this.llPreview = llPreview;
    this.llRec = llRec;
    this.llVideoView = llVideoView;
    this.magicIndicator4 = magicIndicator4;
    this.previewLoadingView = previewLoadingView;
    this.rlCameraTools = rlCameraTools;
    this.rlStreamDebug = rlStreamDebug;
    this.rlTimeProgress = rlTimeProgress;
    this.toolbar = toolbar;
    this.tvDpi = tvDpi;
    this.tvHum = tvHum;
    this.tvLoadingProgress = tvLoadingProgress;
    this.tvLowBatteryWarning = tvLowBatteryWarning;
    this.tvMode = tvMode;
    this.tvReconnectionDes = tvReconnectionDes;
    this.tvTemp = tvTemp;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.vDebugAnchor = vDebugAnchor;
    this.vNoSd = vNoSd;
    this.videoView = videoView;
    this.vpSinglePlay = vpSinglePlay;
  }

  /**
   * Returns the same object that was handed to bind; after inflate, that is the freshly inflated
   * layout root, not the parent it may have been added to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and with no parent, so the inflater has no container from which to build
   * layout params for the root; the caller supplies them when it later adds getRoot somewhere.
   */
  @NonNull
  public static ActivityHuntingPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, serves only to build the root's layout params, because the inflater is
   * always told not to attach; attaching is done here with addView instead, so parent must be
   * non-null whenever attachToParent is true.
   */
  @NonNull
  public static ActivityHuntingPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_hunting_play, parent, false);
    // Adding the view here rather than inside inflate keeps root pointing at the layout itself; an
    // inflater asked to attach returns the parent instead, and bind would then start from the
    // wrong view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every child view from rootView, checking each result for null in the same order the
   * fields are declared, and returns a binding only if all of them resolve; rootView can be any
   * already inflated instance of this layout, not only one from inflate.
   */
  @NonNull
  public static ActivityHuntingPlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id tried, and a break leaves this block with that value intact, so
    // the code after it can report exactly which view was absent. Example: if btn_refresh resolves
    // but chk_playback_playing does not, the second break fires, id stays
    // R.id.chk_playback_playing, and none of the later ids are looked up.
    missingId: {
      id = R.id.btn_refresh;
      // findViewById searches rootView and its descendants; assigning the result to an ImageView
      // variable means a view of another class under this id fails here with ClassCastException
      // rather than with the missing-view message.
      ImageView btnRefresh = rootView.findViewById(id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.chk_playback_playing;
      CheckBox chkPlaybackPlaying = rootView.findViewById(id);
      if (chkPlaybackPlaying == null) {
        break missingId;
      }

      id = R.id.fl_tools_l;
      FrameLayout flToolsL = rootView.findViewById(id);
      if (flToolsL == null) {
        break missingId;
      }

      id = R.id.floatBack;
      ImageView floatBack = rootView.findViewById(id);
      if (floatBack == null) {
        break missingId;
      }

      id = R.id.floatSubmit;
      ImageView floatSubmit = rootView.findViewById(id);
      if (floatSubmit == null) {
        break missingId;
      }

      id = R.id.floatTitle;
      TextView floatTitle = rootView.findViewById(id);
      if (floatTitle == null) {
        break missingId;
      }

      id = R.id.floatToolbar;
      RelativeLayout floatToolbar = rootView.findViewById(id);
      if (floatToolbar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_electricity;
      ImageView ivElectricity = rootView.findViewById(id);
      if (ivElectricity == null) {
        break missingId;
      }

      id = R.id.iv_screen_shot;
      SimpleDraweeView ivScreenShot = rootView.findViewById(id);
      if (ivScreenShot == null) {
        break missingId;
      }

      id = R.id.iv_screen_shot_video;
      ImageView ivScreenShotVideo = rootView.findViewById(id);
      if (ivScreenShotVideo == null) {
        break missingId;
      }

      id = R.id.iv_submit;
      ImageView ivSubmit = rootView.findViewById(id);
      if (ivSubmit == null) {
        break missingId;
      }

      id = R.id.iv_tool_back;
      ImageView ivToolBack = rootView.findViewById(id);
      if (ivToolBack == null) {
        break missingId;
      }

      id = R.id.ll_camera_info;
      RelativeLayout llCameraInfo = rootView.findViewById(id);
      if (llCameraInfo == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = rootView.findViewById(id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.ll_preview;
      FrameLayout llPreview = rootView.findViewById(id);
      if (llPreview == null) {
        break missingId;
      }

      id = R.id.ll_rec;
      LinearLayout llRec = rootView.findViewById(id);
      if (llRec == null) {
        break missingId;
      }

      id = R.id.ll_video_view;
      LinearLayout llVideoView = rootView.findViewById(id);
      if (llVideoView == null) {
        break missingId;
      }

      id = R.id.magic_indicator4;
      MagicIndicator magicIndicator4 = rootView.findViewById(id);
      if (magicIndicator4 == null) {
        break missingId;
      }

      id = R.id.preview_loading_view;
      FrescoGifView previewLoadingView = rootView.findViewById(id);
      if (previewLoadingView == null) {
        break missingId;
      }

      id = R.id.rl_camera_tools;
      RelativeLayout rlCameraTools = rootView.findViewById(id);
      if (rlCameraTools == null) {
        break missingId;
      }

      id = R.id.rl_stream_debug;
      RelativeLayout rlStreamDebug = rootView.findViewById(id);
      if (rlStreamDebug == null) {
        break missingId;
      }

      id = R.id.rl_time_progress;
      RelativeLayout rlTimeProgress = rootView.findViewById(id);
      if (rlTimeProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_dpi;
      TextView tvDpi = rootView.findViewById(id);
      if (tvDpi == null) {
        break missingId;
      }

      id = R.id.tv_hum;
      TextView tvHum = rootView.findViewById(id);
      if (tvHum == null) {
        break missingId;
      }

      id = R.id.tv_loading_progress;
      TextView tvLoadingProgress = rootView.findViewById(id);
      if (tvLoadingProgress == null) {
        break missingId;
      }

      id = R.id.tv_low_battery_warning;
      TextView tvLowBatteryWarning = rootView.findViewById(id);
      if (tvLowBatteryWarning == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = rootView.findViewById(id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_reconnection_des;
      TextView tvReconnectionDes = rootView.findViewById(id);
      if (tvReconnectionDes == null) {
        break missingId;
      }

      id = R.id.tv_temp;
      TextView tvTemp = rootView.findViewById(id);
      if (tvTemp == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_debug_anchor;
      // Assigned to View, so this lookup can only fail on null, never on the view's class.
      View vDebugAnchor = rootView.findViewById(id);
      if (vDebugAnchor == null) {
        break missingId;
      }

      id = R.id.v_no_sd;
      ConstraintLayout vNoSd = rootView.findViewById(id);
      if (vNoSd == null) {
        break missingId;
      }

      id = R.id.video_view;
      IjkVideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.vp_single_play;
      NoScrollViewPager vpSinglePlay = rootView.findViewById(id);
      if (vpSinglePlay == null) {
        break missingId;
      }

      // The root itself is never looked up by id, so this cast is its only check: a layout whose
      // root is not a LinearLayout fails here with ClassCastException.
      return new ActivityHuntingPlayBinding((LinearLayout) rootView, btnRefresh,
          chkPlaybackPlaying, flToolsL, floatBack, floatSubmit, floatTitle, floatToolbar, ivBack,
          ivElectricity, ivScreenShot, ivScreenShotVideo, ivSubmit, ivToolBack, llCameraInfo, llInfo,
          llPreview, llRec, llVideoView, magicIndicator4, previewLoadingView, rlCameraTools,
          rlStreamDebug, rlTimeProgress, toolbar, tvDpi, tvHum, tvLoadingProgress,
          tvLowBatteryWarning, tvMode, tvReconnectionDes, tvTemp, tvTime, tvTitle, vDebugAnchor,
          vNoSd, videoView, vpSinglePlay);
    }
    // Reached only through a break; getResourceName turns the numeric id left in id into its
    // package:type/entry name, so the message names the view as written in the layout resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
