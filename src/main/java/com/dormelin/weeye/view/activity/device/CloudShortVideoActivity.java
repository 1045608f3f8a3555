/*
 * Shows one camera alarm message, either as a still image or as a cloud short video with its own
 * player controls. onCreate creates the presenter and feeds it the intent extras or saved state.
 * initView wires the controls and ends in initRatio, which measures the alarm image (decrypting
 * and saving it first when flagged) so initLayout can size the image or the player by that aspect
 * ratio. In video mode the presenter's play mode drives the screen through callbacks such as
 * videoViewStatus, setDuration, freshCurPlayTime and setRefresh. Meanwhile the activity routes
 * audio between speaker and headset, follows the device's tilt and auto-hides the controls. The
 * lifecycle methods branch on isShowImage, so its answer decides what is set up and what is
 * released.
 */
package com.dormelin.weeye.view.activity.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.reflect.TypeToken;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.common.Constant;
import com.fenrofen.base.common.RxBus;
import com.fenrofen.base.common.RxEvent;
import com.fenrofen.base.entity.app_bean.AiAnalyzeProjectBean;
import com.fenrofen.base.util.AppUtil;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.DisplayUtil;
import com.fenrofen.base.util.DrawRectPostprocessor;
import com.fenrofen.base.util.FileUtil;
import com.fenrofen.base.util.GsonUtil;
import com.fenrofen.base.util.PreferenceUtils;
import com.fenrofen.base.util.ShareUtil;
import com.fenrofen.base.util.StringUtil;
import com.fenrofen.base.util.utils.CloudVideoCacheUtil;
import com.fenrofen.base.view.ChrysanthemumView;
import com.fenrofen.base.view.FlowLayout;
import com.fenrofen.base.view.widget.CustomDialog;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.AiVideoInfo;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.VideoTimeRecord;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.listener.FenrofenSetPwdDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.MMKVUtil;
import com.dormelin.weeye.R;
import com.dormelin.weeye.play.CloudShortVideoControlMode;
import com.dormelin.weeye.play.PlayVideoMode;
import com.dormelin.weeye.presenter.device.CloudShortVideoContract;
import com.dormelin.weeye.presenter.device.CloudShortVideoPresenter;
import com.dormelin.weeye.presenter.device.SingleVideoPlayPresenter;
import com.dormelin.weeye.view.InputPwdDialog;
import com.dormelin.weeye.view.activity.customer.PlayVideoFailedHelpActivity;
import com.dormelin.weeye.view.activity.message.ImageFeedbackActivity;
import com.dormelin.weeye.view.activity.message.ImagePagerActivity;
import com.dormelin.weeye.view.activity.setting.cloud_storage.CloudIntroduceActivity;
import com.dormelin.weeye.view.fragment.BasePlayToolFragment;
import com.dormelin.weeye.view.pop.CloudShortVideoMoreDialog;
import com.dormelin.weeye.widget.media.IjkVideoView;
import com.vc.audio.MwAudioListener;
import com.vc.audio.MwAudioSdk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Acts as the contract's View for one cloud clip. getCurrentPosition is fixed at 2, so every
 * presenter lookup by position here reaches the same play mode. Callbacks for features this screen
 * does not show keep empty bodies.
 */
public class CloudShortVideoActivity extends BaseActivity implements CloudShortVideoContract.View {

    /**
     * Status codes that videoViewStatus switches on. A value outside this set matches no case and
     * changes nothing on screen.
     */
    public static final int STATUS_LOGIN_FAILED = -1;
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_REFRESH = 1;
    public static final int STATUS_PLAY = 2;
    public static final int STATUS_PLAYING = 3;
    public static final int STATUS_NONE = 4;

    /**
     * Gate for both autoSetScreenOrientation and onChangeScreen. While it is false, neither the
     * tilt sensor nor the full-screen button can rotate the screen.
     */
    private boolean isAppEnableRotateScreen = true;

    /**
     * The player surface handed out by getCloudVideoView. setPlayerRatio sizes it for each
     * orientation, and showHideCloudVideoEncrypted and STATUS_PLAYING set or clear its black
     * foreground.
     */
    @BindView(R.id.video_view)
    IjkVideoView video_view;

    @BindView(R.id.btn_refresh)
    ImageView btn_refresh;
    /**
     * The paused-state holder. isPlaybackPause reads it, and setPauseView sets it without running
     * its listener. showPauseView only changes whether it is visible.
     */
    @BindView(R.id.chk_playback_playing)
    CheckBox chk_playback_playing;

    @BindView(R.id.ll_preview)
    View ll_preview;

    @BindView(R.id.preview_loading_view)
    ChrysanthemumView loadingView;

    @BindView(R.id.tv_loading_progress)
    TextView tvProgress;

    @BindView(R.id.tv_reconnection_des)
    TextView tvReconnectionDes;

    /**
     * Black cover over the video that STATUS_PLAYING hides once frames arrive.
     */
    @BindView(R.id.img_black)
    ImageView img_black;

    @BindView(R.id.control_tools)
    LinearLayout controlTools;

    @BindView(R.id.ll_video_view)
    LinearLayout ll_video_view;

    @BindView(R.id.tv_elapse)
    TextView tvElapse;

    @BindView(R.id.sb_time)
    SeekBar sbTime;

    @BindView(R.id.tv_duration)
    TextView tvDuration;

    /**
     * The tag carries the playback state for every pause control. "1" means the play icon is shown
     * and the next tap reloads through onRefreshClick. "0" means the pause icon is shown and the
     * next tap pauses through the play mode.
     */
    @BindView(R.id.iv_pause)
    ImageView ivPause;

    @BindView(R.id.iv_voice)
    ImageView ivVoice;

    @BindView(R.id.iv_full_screen)
    ImageView ivFullScreen;

    /**
     * Container for the AI tag row. initVideoAiInfo fills flVideoAiTag only when the camera's AI
     * package is active.
     */
    @BindView(R.id.layout_video_ai)
    LinearLayout layoutVideoAi;

    @BindView(R.id.fl_video_ai_tag)
    FlowLayout flVideoAiTag;

    @BindView(R.id.tv_feedback)
    TextView tvFeedback;

    /**
     * False while the user drags sbTime. During that time freshCurPlayTime drops playback ticks,
     * so the thumb is not moved under the finger, and AutoHideTask leaves the controls on screen.
     * The presenter can also set it through setEnableProgress.
     */
    private boolean isEnableProgress = true;

    private HeadSetBroadcastReceiver headSetBroadcastReceiver;

    /**
     * Width over height of the alarm image, 16:9 until initRatio measures it. setPlayerRatio
     * compares it with exactly 16 / 9.0f to choose its layout branch, and the image views and the
     * out-of-date panel are sized by it.
     */
    private float ratio = 16 / 9.0f;

    @BindView(R.id.ll_cloud_encrypted)
    View cloudEncryptedLl;

    @BindView(R.id.ll_load_video_failed)
    View loadVideoFailedLl;

    @BindView(R.id.tv_help)
    TextView tvHelp;

    @BindView(R.id.tv_cloud_open_tip)
    TextView tvCloudOpenTip;

    @BindView(R.id.tv_event_time)
    TextView tvEventTime;

    /**
     * image shows the full-size still in image mode. sdvImage shows the rounded image with AI
     * boxes in both modes, since initLayout always calls initVideoAiInfo.
     */
    @BindView(R.id.image)
    SimpleDraweeView image;

    @BindView(R.id.sdv_image)
    SimpleDraweeView sdvImage;

    /**
     * Delete confirmation dialog, built on the first deleteMessage call and reused after that.
     */
    private CustomDialog mPop;
    /**
     * Set to true by setDownload(true) and never reset here. Its value is passed to the more
     * dialog each time that dialog opens.
     */
    private boolean showShareAndDownload;

    @BindView(R.id.layout_control_bottom)
    LinearLayout layoutControlBottom;

    @BindView(R.id.tv_share)
    TextView tvShare;

    @BindView(R.id.tv_download)
    TextView tvDownload;

    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @BindView(R.id.tv_history)
    TextView tvHistory;

    @BindView(R.id.tv_duration_bottom)
    TextView tvDurationBottom;

    @BindView(R.id.tv_elapse_bottom)
    TextView tvElapseBottom;

    @BindView(R.id.sb_time_bottom)
    SeekBar sbTimeBottom;

    @BindView(R.id.iv_pause_bottom)
    ImageView ivPauseBottom;

    @BindView(R.id.tv_view_video)
    TextView tvViewVideo;

    @BindView(R.id.iv_more)
    ImageView ivMore;

    @BindView(R.id.ll_out_of_date)
    View llOutOfDate;

    @BindView(R.id.tv_upload_not_complete)
    TextView tvUploadNotComplete;

    @BindView(R.id.iv_forward_bottom)
    ImageView ivForwardBottom;

    @BindView(R.id.iv_backward_bottom)
    ImageView ivBackwardBottom;

    /**
     * Created first in onCreate. Nearly every method here dereferences it, so none of them may run
     * before onCreate.
     */
    CloudShortVideoPresenter presenter;

    /**
     * Background fetch-and-decrypt of the alarm image started by initRatio. onDestroy disposes it
     * so its callbacks cannot reach views after the activity is gone.
     */
    private Disposable getImgDisposable;

    /**
     * Image mode means storage type "1", no video URLs, or a message not from the server; or no
     * message at all, when the screen closes at once.
     * onCreate, onResume, onPause, onConfigurationChanged, finish and onDestroy all skip player
     * and audio work in this mode, so the answer must stay the same for the life of the activity.
     */
    private boolean isShowImage() {
        if (presenter.getDeviceAlarmMessage() == null) {
            return true;
        }
        Logger.i("isShowImage", presenter.getDeviceAlarmMessage().getStorageType() + " " + presenter.getDeviceAlarmMessage().getVideoUrl().size());
        // Once a message exists, this line calls methods on its storage type and video URL list
        // without a null check, so both must be set.
        return presenter.getDeviceAlarmMessage().getStorageType().equals("1")
                || presenter.getDeviceAlarmMessage().getVideoUrl().size() == 0
                || !presenter.getDeviceAlarmMessage().isFromServer();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_short_video);
        // Both the top layout and the toolbar get a transparent background, so the screen colour
        // set later in initVideoViewSize shows through.
        findViewById(R.id.layout_top_view).setBackground(getResources().getDrawable(R.color.transparent));
        toolbarLayout.setBackground(getResources().getDrawable(R.color.transparent));
        presenter = new CloudShortVideoPresenter(this);
        // After recreation the saved state wins over the launching intent. initData also falls
        // back to the intent extras and finishes the activity when neither source has a bundle.
        initData(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
        initView();
        // Image mode stops here. No headset receiver, audio routing or orientation listener is set
        // up, which is why onDestroy's video-only cleanup can be skipped for it.
        if (isShowImage()) {
            return;
        }
        delayInit();
        // The tilt listener starts one second after creation. Until then, turning the device does
        // not rotate this screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startListenOri();
            }
        }, 1000);
    }

    /**
     * Reads the system auto-rotate setting, where 1 means on. If the setting cannot be found, the
     * method keeps its default and returns true, so rotation stays allowed.
     */
    private boolean isUserSystemAutoRotateScreenEnable() {
        boolean isAutoRotate = true;
        try {
            int autoRotateOn = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            isAutoRotate = autoRotateOn == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isAutoRotate;
    }

    /**
     * curOri is the orientation the tilt listener last applied, or believes is current. lockedOri
     * is set by onChangeScreen after a button rotation, and -1 means there is no manual lock to
     * honour.
     */
    private int curOri = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private int lockedOri = -1;

    /**
     * Returns true only when an orientation was actually requested, so the listener updates curOri
     * only then. With system auto-rotate off the request is dropped and curOri keeps its old
     * value, so the same tilt is tried again on the next reading.
     */
    private boolean autoSetScreenOrientation(int ori) {
        if (!isAppEnableRotateScreen)
            return false;

        if (isUserSystemAutoRotateScreenEnable()) {
            setRequestedOrientation(ori);
            return true;
        } else {
            return false;
        }
    }

    private OrientationEventListener orientationEventListener;

    /**
     * Builds and enables an OrientationEventListener that turns sensor angles into portrait or
     * landscape requests. Unknown readings, angles in neither band, and readings equal to curOri
     * are all ignored.
     */
    private void startListenOri() {
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }

                // Readings below 20 or above 340 degrees count as portrait, so both 10 and 350
                // give portrait. Everything from 20 to 340 goes through the landscape band test
                // below.
                int tempOri;
                if (orientation <= 340 && orientation >= 20) {
                    // only angles close to 270 degrees count as landscape
                    if ((orientation > 70 && orientation < 110) || (orientation > 160 && orientation < 200) || orientation <= 250 || orientation >= 290) {
                        tempOri = -1;
                    } else {
                        tempOri = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                } else {
                    tempOri = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }

                // Angles outside both bands, such as 300 or 90, keep whatever orientation is on
                // screen.
                if (tempOri < 0) {
                    return;
                }

                // A manual lock is used up by the first reading that differs from curOri. That
                // reading only clears lockedOri and records the new value, without rotating. For
                // example, press full screen while holding the phone upright, then turn it to 270:
                // curOri becomes landscape with no request. Turning it back to 10 then rotates to
                // portrait through autoSetScreenOrientation.
                if (tempOri != curOri) {
                    boolean isChanged = false;
                    if (lockedOri > -1) {
                        lockedOri = -1;
                        isChanged = true;
                    } else {
                        isChanged = autoSetScreenOrientation(tempOri);
                    }
                    if (isChanged) {
                        curOri = tempOri;
                    }
                }
            }
        };
        orientationEventListener.enable();
    }

    /**
     * The null check covers image mode, and a destroy within the first second, when startListenOri
     * has not yet run.
     */
    private void stopListenOri() {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
    }

    /**
     * Moves the headset setup to a new thread, so the audio-manager calls, the first setSpeakerOn
     * and the receiver registration all run off the main thread.
     */
    @SuppressLint("CheckResult")
    private void delayInit() {
        new Thread(
                () -> initHeadSetBroadcastReceiver()
        ).start();
    }

    /**
     * Saves the current audio mode in audioMode before setSpeakerOn can change it, so
     * setSpeakerOn(false) can later put it back. The wired-headset state is read by reflection; if
     * that call fails, isHeadSetPlug stays false and the speaker is turned on.
     */
    private void initHeadSetBroadcastReceiver() {
        boolean isHeadSetPlug = false;
        try {
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            audioMode = audioManager.getMode();
            isHeadSetPlug = Boolean.parseBoolean(audioManager.getClass().getMethod("isWiredHeadsetOn").invoke(audioManager, (Object[]) null).toString());
        } catch (Exception e) {

        }
        setSpeakerOn(!isHeadSetPlug);

        // The only place the receiver is registered, which happens in video mode only. onDestroy
        // unregisters it only when this field has been assigned.
        headSetBroadcastReceiver = new HeadSetBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(headSetBroadcastReceiver, intentFilter);
    }

    /**
     * For a wired plug, state 1 means plugged in, so the speaker goes off; any other state turns
     * it back on. For Bluetooth, the adapter's current HEADSET profile state decides, not the
     * intent extra: disconnected turns the speaker on and stops SCO, connected turns it off and
     * starts SCO. Connecting and disconnecting states change nothing.
     */
    private class HeadSetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    setSpeakerOn(state != 1);
                }
            }
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_DISCONNECTED) {
                    setSpeakerOn(true);
                    AudioManager audioManager = (AudioManager) CloudShortVideoActivity.this.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();

                } else if (BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
                    setSpeakerOn(false);
                    AudioManager audioManager = (AudioManager) CloudShortVideoActivity.this.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setBluetoothScoOn(true);
                    audioManager.startBluetoothSco();
                }

            }
        }
    }

    /**
     * currVolume holds the voice-call volume read when the speaker was last switched on, and is
     * restored when it is switched off. audioMode holds the mode seen before the first switch.
     */
    private int currVolume = 0;
    private int audioMode = AudioManager.MODE_NORMAL;

    /**
     * Switching on enters in-call mode and records the voice-call volume. Only if the speakerphone
     * was off does it then enable it at the stream's maximum volume. Switching off restores
     * audioMode, and only if the speakerphone was on does it disable it and put currVolume back.
     * Exceptions from the audio manager are printed and swallowed in both directions.
     */
    @SuppressLint("MissingPermission")
    void setSpeakerOn(boolean on) {
        AudioManager mAudioManager = (AudioManager) CloudShortVideoActivity.this.getSystemService(Context.AUDIO_SERVICE);
        if (on) {
            try {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                currVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                if (!mAudioManager.isSpeakerphoneOn()) {
                    mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                    mAudioManager.setSpeakerphoneOn(true);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mAudioManager != null) {
                try {
                    mAudioManager.setMode(audioMode);
                    if (mAudioManager.isSpeakerphoneOn()) {
                        mAudioManager.setSpeakerphoneOn(false);
                        mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    @Override
    public void initData(Bundle bundle) {
        // this.bundle is kept for later. The history and view-video buttons add their own extras
        // to this same bundle before starting SingleVideoPlayActivity.
        if (bundle != null) {
            this.bundle = bundle;
        } else {
            this.bundle = this.getIntent().getExtras();
        }
        if (this.bundle == null) {
            finish();
            return;
        }
        presenter.initData(this, this.bundle);
    }

    @Override
    public void initView() {
        // Without camera info there is nothing to title or wire, so the activity closes. Every
        // later step reads getCameraInfo without checking it.
        if (presenter.getCameraInfo() == null) {
            finish();
            return;
        }
        setTitle(presenter.getCameraInfo().getDeviceName());
        setVoiceView(true, presenter == null ? false : presenter.isEnableSound());
        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVoiceClick();
            }
        });
        // The maximum stays 0 until setDuration sets it in milliseconds. Progress is in
        // milliseconds too, so the labels divide by 1000; for example, progress 65000 shows the
        // time for 65 seconds.
        sbTime.setMax(0);
        sbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvElapse.setText(CloudVideoCacheUtil.secondToTime(progress / 1000));
                tvElapseBottom.setText(CloudVideoCacheUtil.secondToTime(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isEnableProgress = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isEnableProgress = true;
                // On release, seeks to the thumb position in milliseconds through the play mode,
                // then restarts the six-second hide timer. If there is no play mode the drag has
                // no effect, although isEnableProgress is still restored.
                PlayVideoMode playVideoMode = presenter.getCurPlayMode(getCurrentPosition());
                if (playVideoMode == null) {
                    return;
                }
                playVideoMode.seekVideo(false, 0, 0, seekBar.getProgress());
                autoHideToolView();
            }
        });

        ivFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangeScreen();
            }
        });

        video_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVideoClick();
            }
        });

        // A double tap follows ivPause's tag: "1" reloads, "0" asks the play mode to pause.
        // Nothing happens while ivPause is disabled, which is the case during loading and after a
        // load failure.
        video_view.setOnDoubleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ivPause.isEnabled()) {
                    if (ivPause.getTag().equals("1")) {
                        onRefreshClick();
                    } else {
                        PlayVideoMode playVideoMode = presenter.getCurPlayMode(getCurrentPosition());
                        if (playVideoMode != null) {
                            playVideoMode.onPausePlayback(false);
                        }
                    }
                }
            }
        });

        // setPauseView disables the box around its own setChecked, so only user taps get past
        // isEnabled and reach the play mode.
        chk_playback_playing.setOnCheckedChangeListener((view, isCheck) -> {
            if (chk_playback_playing.isEnabled()) {
                PlayVideoMode playVideoMode = presenter.getCurPlayMode(getCurrentPosition());
                if (playVideoMode != null) {
                    playVideoMode.onPausePlayback(isCheck);
                }
            }
        });

        cloudEncryptedLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 2 is always current here, so a tap on the encrypted overlay always
                // opens the password dialog. The cast relies on the mode at position 2 being a
                // CloudShortVideoControlMode.
                if (getCurrentPosition() == 2) {
                    PlayVideoMode playVideoMode = presenter.getCurPlayMode(getCurrentPosition());
                    if (playVideoMode != null) {
                        ((CloudShortVideoControlMode) playVideoMode).showCloudVideoPwdDialog();
                    }
                }
            }
        });

        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help screen gets the device serial, type and name when camera info exists,
                // plus buildDefault "N" in every case.
                Intent intent = new Intent(CloudShortVideoActivity.this, PlayVideoFailedHelpActivity.class);
                Bundle bundle = new Bundle();
                CameraInfo cameraInfo = presenter.getCameraInfo();
                if (cameraInfo != null) {
                    bundle.putString("device_sn", cameraInfo.getSnNum());
                    bundle.putString("device_tp", cameraInfo.getTp());
                    bundle.putString("device_name", cameraInfo.getDeviceName());
                }
                bundle.putString("buildDefault", "N");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The cloud-service tip shows only when cst is positive and cloud service is not enabled.
        // initVideoViewSize sets the tip again for each orientation.
        tvCloudOpenTip.setVisibility(presenter.getCameraInfo().getCst() <= 0 || presenter.isCloudServiceEnable() ? View.GONE : View.VISIBLE);

        tvCloudOpenTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the device ID under CLOUD_INTO before opening the cloud introduction with
                // servicePackageType 1.
                MMKVUtil.setData(MMKVUtil.CLOUD_INTO, presenter.getCameraInfo().getDeviceID());
                Intent intent = new Intent(CloudShortVideoActivity.this, CloudIntroduceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cameraInfo", presenter.getCameraInfo());
                bundle.putInt("servicePackageType", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Runs last, after every listener is wired. It leads to exactly one initLayout call,
        // either at once or when the image download finishes, unless that download is disposed
        // first.
        initRatio();
    }

    /**
     * Called from initRatio once ratio is known. Owners get the bottom bar with delete, and users
     * without cloud service get a history button, in both modes. Image mode then shows either the
     * still image with share and download, or an out-of-date panel. Video mode shows the player
     * sized for the current orientation.
     */
    private void initLayout() {
        initVideoAiInfo();
        if (presenter.getCameraInfo().isMaster()) {
            layoutControlBottom.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
        }
        if (!presenter.isCloudServiceEnable()) {
            tvHistory.setVisibility(View.VISIBLE);
            tvHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(CloudShortVideoActivity.this, SingleVideoPlayActivity.class);
                    // The history button reuses the activity's bundle. The new screen therefore
                    // also receives every original extra, plus type 1, the history flag, the
                    // message's creation date and the camera.
                    bundle.putInt("type", 1);
                    bundle.putLong("historyEventEnable", getPresenter().getCameraInfo().getHistoryEventEnable());
                    bundle.putBoolean("isFromMessage", true);
                    bundle.putString("time", presenter.getDeviceAlarmMessage().getCreateDate());
                    bundle.putSerializable("cameraInfo", presenter.getCameraInfo());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        if (isShowImage()) {
            ll_preview.setVisibility(View.GONE);
            // The still image appears when the storage type is "1" or there are no video URLs. The
            // only other image-mode case, a message not from the server that has video URLs, shows
            // the out-of-date panel instead.
            if (presenter.getDeviceAlarmMessage().getStorageType().equals("1") || presenter.getDeviceAlarmMessage().getVideoUrl().size() == 0) {
                image.setVisibility(View.VISIBLE);
                image.setAspectRatio(ratio);
                image.getHierarchy().setFailureImage(R.drawable.img_meassage_default, ScalingUtils.ScaleType.FIT_XY);
                image.getHierarchy().setPlaceholderImage(R.drawable.img_meassage_default, ScalingUtils.ScaleType.FIT_XY);
                // FileUtil.getFileUri turns imageUrl1 into the request source. setOldController
                // lets Fresco reuse the existing controller on the view.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(FileUtil.getFileUri(this, presenter.getDeviceAlarmMessage().getImageUrl1())).build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(image.getController())
                        .build();
                image.setController(controller);
                layoutControlBottom.setVisibility(View.VISIBLE);
                tvShare.setVisibility(View.VISIBLE);
                tvDownload.setVisibility(View.VISIBLE);
            } else {
                // The panel keeps the image's aspect. For example, a Constant.width of 1080 with
                // ratio 16/9 gives a height of 1080 / 1.777… = 607 after truncation.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llOutOfDate.getLayoutParams();
                int width = Constant.width;
                int height = (int) (width / ratio);
                params.width = width;
                params.height = height;
                llOutOfDate.setLayoutParams(params);
                llOutOfDate.setVisibility(View.VISIBLE);
            }
            // Offered only to owners whose camera has cst 1 and whose message has storage type
            // "1". It opens the video screen with type 2 on the same shared bundle.
            if (presenter.getCameraInfo().isMaster() && presenter.getCameraInfo().getCst() == 1 && presenter.getDeviceAlarmMessage().getStorageType().equals("1")) {
                tvViewVideo.setVisibility(View.VISIBLE);
                tvViewVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(CloudShortVideoActivity.this, SingleVideoPlayActivity.class);
                        // Hands the camera info to FenrofenUser as well as to the bundle before
                        // SingleVideoPlayActivity starts.
                        FenrofenUser.getInstance().setCameraInfo(presenter.getCameraInfo());
                        bundle.putInt("type", 2);
                        bundle.putLong("historyEventEnable", getPresenter().getCameraInfo().getHistoryEventEnable());
                        bundle.putBoolean("isFromMessage", true);
                        bundle.putString("time", presenter.getDeviceAlarmMessage().getCreateDate());
                        bundle.putSerializable("cameraInfo", presenter.getCameraInfo());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
            // Image mode ends here, so the player area, its sizing and the orientation-based
            // layout never apply to it.
            return;
        } else {
            tvViewVideo.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            ll_preview.setVisibility(View.VISIBLE);
            // Sizes the player for the orientation the activity already has, which can be
            // landscape if it was recreated while rotated.
            initVideoViewSize(getResources().getConfiguration().orientation);
        }
    }

    /**
     * Loads the alarm image into sdvImage with 10 dp rounded corners. DrawRectPostprocessor gets
     * the AI boxes and the creation date; showNoAiStyle passes an empty list, so there are no
     * boxes then. The event time label is filled from the creation date.
     */
    private void showImageContent(List<AiVideoInfo> list) {
        sdvImage.setAspectRatio(ratio);
        sdvImage.getHierarchy().setFailureImage(R.drawable.img_meassage_default, ScalingUtils.ScaleType.FIT_XY);
        sdvImage.getHierarchy().setPlaceholderImage(R.drawable.img_meassage_default, ScalingUtils.ScaleType.FIT_XY);
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(DisplayUtil.dip2px(this, 10));
        sdvImage.getHierarchy().setRoundingParams(roundingParams);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(FileUtil.getFileUri(this, presenter.getDeviceAlarmMessage().getImageUrl1())).
                setPostprocessor(new DrawRectPostprocessor(list, presenter.getDeviceAlarmMessage().getCreateDate())).build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(sdvImage.getController())
                .build();
        sdvImage.setController(controller);
        if (StringUtil.isNotNull(presenter.getDeviceAlarmMessage().getCreateDate())) {
            // The creation date is split on a space and its second part is the time, for example
            // "14:05:09". It is shown as is, or as "02:05:09 PM" when the 12-hour preference is 1
            // and the camera's ttp is positive.
            String[] strings = presenter.getDeviceAlarmMessage().getCreateDate().split(" ");
            if (strings.length >= 2) {
                if (PreferenceUtils.getInstance().getOpen12HourFormat() == 1 && presenter.getCameraInfo().getTtp() > 0) {
                    // This branch needs a time part with three numeric fields separated by colons.
                    // The DateTime's year, month and day are fixed, and only its time fields feed
                    // the "hh:mm:ss a" format.
                    int hour = Integer.parseInt(strings[1].split(":")[0]);
                    int min = Integer.parseInt(strings[1].split(":")[1]);
                    int second = Integer.parseInt(strings[1].split(":")[2]);
                    org.joda.time.DateTime dateTime = new org.joda.time.DateTime(2020, 1, 1, hour, min, second);
                    tvEventTime.setText(dateTime.toString("hh:mm:ss a", Locale.ENGLISH));
                } else {
                    tvEventTime.setText(strings[1]);
                }
            }
        }
    }

    /**
     * Chooses how ratio is measured before initLayout. With no image URL the ratio stays 16:9. A
     * path that FileUtil.isDecError flags is fetched, decoded and saved on an io thread, and the
     * message's imageUrl1 is pointed at the saved file. The bytes are then measured on the main
     * thread. Any other path is measured as a local file.
     */
    private void initRatio() {
        if (TextUtils.isEmpty(presenter.getDeviceAlarmMessage().getImageUrl1())) {
            initLayout();
            return;
        }
        Logger.i("initRatio", "imageUrl1=" + presenter.getDeviceAlarmMessage().getImageUrl1());
        if (FileUtil.isDecError(presenter.getDeviceAlarmMessage().getImageUrl1())) {
            showLoading();
            // The flag is stripped before fetching, so both the network read and the saved file
            // name use the plain URL.
            String imageUrl1 = FileUtil.removeDecInfoFlag(presenter.getDeviceAlarmMessage().getImageUrl1());
            getImgDisposable = Observable.create(new ObservableOnSubscribe<byte[]>() {
                @Override
                public void subscribe(ObservableEmitter<byte[]> emitter) throws Exception {
                    byte[] bytes = FileUtil.getImgFromNetSync(imageUrl1);
                    Object[] results = FileUtil.handleEncodedImage(imageUrl1, bytes, presenter.getCameraInfo().getSnNum());
                    byte[] imgBytes = (byte[]) results[0];
                    if (imgBytes != null) {//解密成功
                        String newPath = FileUtil.getInstance().getAlertImagePath();
                        File file = new File(newPath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File newFile = FileUtil.saveImage(file, true, imageUrl1, imgBytes);
                        // The path is swapped before onNext, so share and download later use the
                        // saved local file rather than the flagged URL.
                        presenter.getDeviceAlarmMessage().setImageUrl1(newFile.getAbsolutePath());
                        emitter.onNext(imgBytes);
                        return;
                    }
                    // A failed decode ends the stream with an error. The error consumer still
                    // calls initLayout, just without a measured ratio.
                    emitter.onError(new Throwable("img file write error"));
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<byte[]>() {
                        @Override
                        public void accept(byte[] bytes) throws Exception {
                            dismissLoading();
                            try {
                                // inJustDecodeBounds reads only the width and height, without
                                // allocating pixels. For example, 1920 by 1080 gives 1920f /
                                // 1080f, the same float as 16 / 9.0f, so setPlayerRatio takes its
                                // 16:9 branch.
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                int width = options.outWidth;
                                int height = options.outHeight;
                                ratio = width / 1.0f / height;
                                Logger.i("initRatio0", "width=" + width + " height=" + height + " ratio=" + ratio);
                                initLayout();
                            } catch (Exception e) {
                                initLayout();
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dismissLoading();
                            initLayout();
                        }
                    });
        } else {
            try {
                // The same bounds-only measurement on the local file. Any exception still falls
                // through to initLayout with the ratio unchanged.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(presenter.getDeviceAlarmMessage().getImageUrl1(), options);
                int width = options.outWidth;
                int height = options.outHeight;
                ratio = width / 1.0f / height;
                Logger.i("initRatio", "width=" + width + " height=" + height + " ratio=" + ratio);
                initLayout();
            } catch (Exception e) {
                initLayout();
            }
        }
    }

    /**
     * Fallback used for cameras without AI, for a missing project list, for an unset or "0"
     * package type, and for any lookup or JSON failure. It shows the image without boxes and a
     * label that opens this single message in the image pager.
     */
    private void showNoAiStyle() {
        showImageContent(new ArrayList<>());
        tvFeedback.setText(getString(R.string.message_alarm_image_show));
        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<DeviceAlarmMessage> list = new ArrayList<>();
                list.add(presenter.getDeviceAlarmMessage());
                ImagePagerActivity.startImagePreview(CloudShortVideoActivity.this, 0, list);
            }
        });
    }

    /**
     * Only cameras whose ai value is 1 ask the server for AI projects. The "result" field of the
     * reply is parsed into AiAnalyzeProjectBean, and the tag row is built only when it has
     * projects and a package type other than empty or "0".
     */
    private void initVideoAiInfo() {
        if (presenter.getCameraInfo() == null) {
            return;
        }
        if (presenter.getCameraInfo().getAi() != 1) {
            showNoAiStyle();
            return;
        }
        FenrofenUser.getInstance().getAiProjects(presenter.getCameraInfo().getDeviceID(), new IStringResultCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    BaseJSONObject baseJSONObject = new BaseJSONObject(s);
                    AiAnalyzeProjectBean aiAnalyzeProjectBean = GsonUtil.fromJson(baseJSONObject.optString("result"), new TypeToken<AiAnalyzeProjectBean>() {
                    });
                    if (aiAnalyzeProjectBean != null) {
                        if (aiAnalyzeProjectBean.getProjects() == null) {
                            showNoAiStyle();
                            return;
                        }
                        if (AppUtil.isNull(aiAnalyzeProjectBean.getPackageAiType()) || aiAnalyzeProjectBean.getPackageAiType().equals("0")) {
                            showNoAiStyle();
                            return;
                        }
                        flVideoAiTag.setVisibility(View.VISIBLE);
                        List<AiVideoInfo> list = presenter.getDeviceAlarmMessage().getAiVideoInfoList();
                        showImageContent(list);
                        tvFeedback.setText(getString(R.string.user_feedback));
                        tvFeedback.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The feedback screen gets the message, the cloud-service flag and
                                // sdvImage's current width over height, measured at tap time.
                                ImageFeedbackActivity.startImageFeedback(CloudShortVideoActivity.this, presenter.getDeviceAlarmMessage(), presenter.isCloudServiceEnable(), sdvImage.getWidth() / 1.0f / sdvImage.getHeight());
                            }
                        });
                        // One tag per label. People and pet appear once each, while car and
                        // package get one tag per event among come, stay and away. For example,
                        // people, people, car/come, car/stay gives three tags. A car or package
                        // entry with any other event still adds a tag, carrying only the icon.
                        List<View> viewList = new ArrayList<>();
                        boolean isPerson = false;
                        boolean isPet = false;
                        boolean isCarCome = false;
                        boolean isCarStay = false;
                        boolean isCarAway = false;
                        boolean isPackageCome = false;
                        boolean isPackageStay = false;
                        boolean isPackageAway = false;
                        for (int i = 0; i < list.size(); i++) {
                            TextView textView = (TextView) LayoutInflater.from(CloudShortVideoActivity.this).inflate(R.layout.item_video_ai_tag, flVideoAiTag, false);
                            if (list.get(i).name.equals("people")) {
                                if (!isPerson) {
                                    textView.setText(getString(R.string.ai_recognition_someone_passed_by));
                                    textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_ai_person), null, null, null);
                                    viewList.add(textView);
                                    isPerson = true;
                                }
                            } else if (list.get(i).name.equals("pet")) {
                                if (!isPet) {
                                    textView.setText(getString(R.string.ai_recognition_pet_passed_by));
                                    textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_ai_pet), null, null, null);
                                    viewList.add(textView);
                                    isPet = true;
                                }
                            } else if (list.get(i).name.equals("car")) {
                                textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_ai_car), null, null, null);
                                if (list.get(i).event.equals("come")) {
                                    if (isCarCome) {
                                        continue;
                                    }
                                    textView.setText(getString(R.string.ai_recognition_vehicles_coming));
                                    isCarCome = true;
                                } else if (list.get(i).event.equals("stay")) {
                                    if (isCarStay) {
                                        continue;
                                    }
                                    textView.setText(getString(R.string.ai_recognition_vehicles_stop));
                                    isCarStay = true;
                                } else if (list.get(i).event.equals("away")) {
                                    if (isCarAway) {
                                        continue;
                                    }
                                    textView.setText(getString(R.string.ai_recognition_vehicles_leave));
                                    isCarAway = true;
                                }
                                viewList.add(textView);
                            } else if (list.get(i).name.equals("package")) {
                                textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_ai_package), null, null, null);
                                if (list.get(i).event.equals("come")) {
                                    if (isPackageCome) {
                                        continue;
                                    }
                                    textView.setText(getString(R.string.ai_recognition_package_place));
                                    isPackageCome = true;
                                } else if (list.get(i).event.equals("stay")) {
                                    if (isPackageStay) {
                                        continue;
                                    }
                                    textView.setText(getString(R.string.ai_recognition_package_stranded));
                                    isPackageStay = true;
                                } else if (list.get(i).event.equals("away")) {
                                    if (isPackageAway) {
                                        continue;
                                    }
                                    textView.setText(getString(R.string.ai_recognition_package_picked));
                                    isPackageAway = true;
                                }
                                viewList.add(textView);
                            }
                        }
                        // Replaces the row's items with the deduplicated tags and shows it
                        // expanded.
                        flVideoAiTag.setItemList(viewList);
                        flVideoAiTag.setExpand(true);
                        return;
                    }
                    showNoAiStyle();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showNoAiStyle();
                }
            }

            @Override
            public void onError(int i, String s) {
                showNoAiStyle();
            }
        });
    }

    /**
     * Landscape goes full screen and hides the cloud tip. Portrait leaves full screen, sets the
     * tip again (cst at least 1 and no cloud service), and sets a light status bar with its colour
     * and a white navigation bar. ll_preview's params are filled in by setPlayerRatio and applied
     * last.
     */
    private void initVideoViewSize(int orientation) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_preview.getLayoutParams();
        setPlayerRatio(orientation, lp);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreen(true);
            tvCloudOpenTip.setVisibility(View.GONE);
        } else {
            fullscreen(false);
            tvCloudOpenTip.setVisibility(presenter.getCameraInfo().getCst() > 0 && !presenter.isCloudServiceEnable() ? View.VISIBLE : View.GONE);
            tvCloudOpenTip.setVisibility(presenter.getCameraInfo().getCst() >= 1 && !presenter.isCloudServiceEnable() ? View.VISIBLE : View.GONE);
            DisplayUtil.statusBarLightMode(this);
            setStatusBarColorSingle(R.color.color_cloud_short_video_play_bg);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
        }
        ll_preview.setLayoutParams(lp);
    }

    /**
     * lp belongs to the preview container and ll to the video view. Landscape hides the top bar
     * and the bottom controls and shows the seek row. The video is Constant.height wide, and
     * Constant.width high for 16:9, or Constant.height / ratio high for any other ratio.
     */
    private void setPlayerRatio(int orientation, LinearLayout.LayoutParams lp) {
        if (video_view == null) {
            return;
        }
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) video_view.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.layout_top_view).setVisibility(View.GONE);
            tvElapse.setVisibility(View.VISIBLE);
            sbTime.setVisibility(View.VISIBLE);
            tvDuration.setVisibility(View.VISIBLE);
            layoutControlBottom.setVisibility(View.GONE);
            if (ratio != (16 / 9.0f)) {
                lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                int width = Constant.height;
                int height = (int) (width / ratio);
                ll.width = width;
                ll.height = height;
            } else {
                lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                int width = Constant.height;
                int height = Constant.width;
                ll.width = width;
                ll.height = height;
            }
        } else {
            findViewById(R.id.layout_top_view).setVisibility(View.VISIBLE);
            // Returning to portrait hides the pause box. The bottom bar comes back only if delete
            // or download had been made visible.
            showPauseView(false);
            if (tvDelete.getVisibility() == View.VISIBLE || tvDownload.getVisibility() == View.VISIBLE) {
                layoutControlBottom.setVisibility(View.VISIBLE);
            }
            // In portrait, with a width of 1080, ratio 4/3 gives a height of 1080 / 1.333… = 810,
            // centred horizontally. 16:9 gives 1080 * 9 / 16 = 607 with integer math.
            int width = Constant.width;
            if (ratio != (16 / 9.0f)) {
                int height = (int) (width / ratio);
                lp.width = width;
                lp.height = height;
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                ll.width = LinearLayout.LayoutParams.MATCH_PARENT;
                ll.height = height;
                ll.gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                int height = width * 9 / 16;
                lp.width = width;
                lp.height = height;
                ll.width = width;
                ll.height = height;
            }
        }
        video_view.setLayoutParams(ll);
    }


    /**
     * Entering sets immersive sticky flags that hide the status and navigation bars from API 19
     * on. Both API paths then add FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS. Leaving clears both
     * window flags and restores visible system UI.
     */
    private void fullscreen(boolean enable) {
        if (enable) {
            if (Build.VERSION.SDK_INT < 19) {
                View v = getWindow().getDecorView();
                v.setSystemUiVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= 19) {
                //for new api versions.
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

                decorView.setSystemUiVisibility(uiOptions);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Image mode keeps the layout built in initLayout. Video mode resizes the player and the
        // system bars for the new orientation.
        if (isShowImage()) {
            return;
        }
        initVideoViewSize(newConfig.orientation);
    }

    private void onVoiceClick() {
        // The tag holds the Boolean last passed as mute to setVoiceView, first set in initView. A
        // click flips it, stores it in the presenter and hands it to the play mode at position 2
        // through enableMute.
        boolean isEnable = (boolean) ivVoice.getTag();
        setVoiceView(true, !isEnable);
        presenter.setEnableSound(!isEnable);
        setVoiceView(getCurrentPosition(), !isEnable);
    }

    /**
     * Only mute drives the result: the tag becomes mute, and true shows the closed-voice icon.
     */
    public void setVoiceView(boolean isEnable, boolean mute) {
        ivVoice.setTag(mute);
        if (mute) {
            ivVoice.setImageResource(R.drawable.ic_cloud_short_video_voice_close);
        } else {
            ivVoice.setImageResource(R.drawable.ic_cloud_short_video_voice_open);
        }
    }

    @Override
    public void videoViewStatus(int VideoStatus) {
        // Status updates are dropped while finishing or while mIsBackground is set. Several cases
        // finish their work in a task 150 ms later on a new Handler, and those tasks check
        // isFinishing again before touching views.
        if (isFinishing() || mIsBackground) {
            return;
        }
        switch (VideoStatus) {
            case STATUS_LOGIN_FAILED:
                // The failure toast shows at once. 150 ms later the spinner and progress are
                // hidden, refresh appears, and ivPause gets the play icon and tag "1" so its next
                // tap reloads.
                new Handler().postDelayed(() -> {
                    if (isFinishing() || mIsBackground) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.GONE);
                    tvReconnectionDes.setVisibility(View.GONE);
                    loadingView.stopAnimation();
                    btn_refresh.setVisibility(View.VISIBLE);
                    ivPause.setEnabled(true);
                    ivPause.setImageResource(R.mipmap.ic_cloud_short_video_play);
                    ivPause.setTag("1");
                    ivForwardBottom.setEnabled(false);
                    ivBackwardBottom.setEnabled(false);
                }, 150);
                CommonUtils.showToast(R.string.toast_video_fail);
                break;
            case STATUS_LOADING:
                // A new load hides the encrypted overlay, replaces any running countdown with a
                // fresh fake percentage, and disables pause and seek until a playing or failed
                // status arrives.
                showHideCloudVideoEncrypted(false);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                loadingView.stopAnimation();
                btn_refresh.setVisibility(View.GONE);
                ivPause.setEnabled(false);
                ivForwardBottom.setEnabled(false);
                ivBackwardBottom.setEnabled(false);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startAnimation();
                startLoadingProgress();
                if (getCurrentPosition() != 2 && presenter.getCurPlayMode(getCurrentPosition()).isReconnecting()) {
                    tvReconnectionDes.setVisibility(View.VISIBLE);
                    tvProgress.setVisibility(View.GONE);
                }
                break;
            case STATUS_REFRESH:
                // Refresh leaves the refresh button as it is, but 150 ms later hides the spinner
                // and resets ivPause to the play icon with tag "1".
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                new Handler().postDelayed(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.GONE);
                    tvReconnectionDes.setVisibility(View.GONE);
                    loadingView.stopAnimation();
                    ivPause.setEnabled(true);
                    ivPause.setImageResource(R.mipmap.ic_cloud_short_video_play);
                    ivPause.setTag("1");
                    ivForwardBottom.setEnabled(false);
                    ivBackwardBottom.setEnabled(false);
                }, 150);
                break;
            case STATUS_PLAY:
                dealPlayVideoView();
                break;
            case STATUS_PLAYING:
                if (isFinishing()) {
                    return;
                }
                // Position 2 is always current here, so the encrypted overlay and the black
                // foreground are always cleared once playback starts.
                if (getCurrentPosition() == 2) {
                    showHideCloudVideoEncrypted(false);
                    video_view.setForeground(null);
                }
                btn_refresh.setVisibility(View.GONE);
                ivPause.setEnabled(true);
                ivPause.setImageResource(R.mipmap.ic_cloud_short_video_pause);
                ivPause.setTag("0");
                ivForwardBottom.setEnabled(true);
                ivBackwardBottom.setEnabled(true);
                loadingView.stopAnimation();
                // Shows 100% briefly. The spinner and label are hidden 150 ms later, after the
                // countdown is cancelled so no tick can overwrite them.
                tvProgress.setText(getString(R.string.com_device_loading) + " " + "100%");
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                new Handler().postDelayed(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.GONE);
                    tvReconnectionDes.setVisibility(View.GONE);
                }, 150);
                img_black.setVisibility(View.GONE);
                break;
            case STATUS_NONE:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // STATUS_NONE clears every loading element at once, without delay, disables the
                // controls and hides the tool bar.
                loadingView.setVisibility(View.GONE);
                tvProgress.setVisibility(View.GONE);
                tvReconnectionDes.setVisibility(View.GONE);
                loadingView.stopAnimation();
                btn_refresh.setVisibility(View.GONE);
                ivPause.setEnabled(false);
                ivForwardBottom.setEnabled(false);
                ivBackwardBottom.setEnabled(false);
                realHideToolView();
                break;
        }
    }

    /**
     * loadingProgress is the fake percentage shown while loading. countDownTimer is set to null
     * wherever it is cancelled or finishes, so the null checks mean "no countdown running".
     */
    private int loadingProgress = 1;
    private CountDownTimer countDownTimer;

    /**
     * Ticks every second for up to 100 seconds, each tick adding a random whole step from 1 to 5,
     * so reaching 100 from 1 takes between 20 and 99 ticks. At 100 it stops, hides the spinner,
     * shows refresh and gives ivPause the pause icon with tag "0". If the timer runs out first,
     * onFinish gives it the play icon and tag "1" instead.
     */
    void startLoadingProgress() {
        stopLoadingProgress();
        loadingProgress = 1;
        tvProgress.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(100000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The tick and finish callbacks both return early once isViewClose is true, so a
                // countdown left running never touches views after close.
                if (isViewClose()) {
                    return;
                }
                loadingProgress += (int) (1 + Math.random() * 5);
                if (loadingProgress >= 100) {
                    stopLoadingProgress();
                    loadingView.stopAnimation();
                    loadingView.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.GONE);
                    tvReconnectionDes.setVisibility(View.GONE);
                    btn_refresh.setVisibility(View.VISIBLE);
                    ivPause.setEnabled(true);
                    ivPause.setImageResource(R.mipmap.ic_cloud_short_video_pause);
                    ivPause.setTag("0");
                    ivForwardBottom.setEnabled(false);
                    ivBackwardBottom.setEnabled(false);
                } else {
                    tvProgress.setText(getString(R.string.com_device_loading) + " " + loadingProgress + "%");
                }
            }

            @Override
            public void onFinish() {
                if (isViewClose()) {
                    return;
                }
                // Clears the field itself, since the timer has already ended and nothing else will
                // null it.
                countDownTimer = null;
                loadingView.stopAnimation();
                loadingView.setVisibility(View.GONE);
                tvProgress.setVisibility(View.GONE);
                tvReconnectionDes.setVisibility(View.GONE);
                btn_refresh.setVisibility(View.VISIBLE);
                ivPause.setEnabled(true);
                ivPause.setImageResource(R.mipmap.ic_cloud_short_video_play);
                ivPause.setTag("1");
                ivForwardBottom.setEnabled(false);
                ivBackwardBottom.setEnabled(false);
            }
        }.start();
    }

    private void stopLoadingProgress() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void dealPlayVideoView() {
    }

    @Override
    public void showPlayToast(String mess) {
        showToast(mess);
    }

    @Override
    public void showPlayToast(int videoType, String mess) {
        // Messages for other channels are dropped; only channel 2, the fixed current position,
        // reaches the toast.
        if (videoType == getCurrentPosition()) {
            showToast(mess);
        }
    }

    @Override
    public void addAlarmTime(int videoType, ArrayList<VideoTimeRecord> list) {

    }

    @Override
    public void poorTransmission() {

    }

    @Override
    public void setPauseView(int videoType, boolean paused) {
        // Disabling around setChecked keeps the check box's listener, which checks isEnabled, from
        // sending the change back to the play mode. videoType does not affect the result.
        chk_playback_playing.setEnabled(false);
        chk_playback_playing.setChecked(paused);
        chk_playback_playing.setEnabled(true);
    }

    @Override
    public void showLoadingView(boolean isShow) {
        if (isShow) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    @Override
    public void onRefreshClick() {
        PlayVideoMode playVideoMode = presenter.getCurPlayMode(getCurrentPosition());
        if (playVideoMode != null) {
            playVideoMode.onRefreshClick();
        }
    }

    @Override
    public void resetRulerViewRecord() {
    }

    @Override
    public void onChangeScreen() {
        // A button rotation ignores the system auto-rotate setting. It records lockedOri so the
        // tilt listener's next differing reading only updates curOri instead of rotating back.
        if (isAppEnableRotateScreen == false) {
            return;
        }
        if (!DisplayUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            lockedOri = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            lockedOri = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    @Override
    public IjkVideoView getCloudVideoView() {
        return video_view;
    }

    @Override
    public void setEnableProgress(boolean enable) {
        isEnableProgress = enable;
    }

    @Override
    public BasePlayToolFragment getPreviewFragment() {
        return null;
    }

    /**
     * The play mode reads its paused state from the check box, which setPauseView and user taps
     * keep up to date.
     */
    @Override
    public boolean isPlaybackPause() {
        return chk_playback_playing.isChecked();
    }

    @Override
    public void showPauseView(boolean isPause) {
        // While the spinner or refresh button shows, the pause box stays hidden. Otherwise false
        // always hides it, and true toggles it: a hidden box appears and restarts the hide timer,
        // a shown box disappears.
        if (loadingView.getVisibility() != View.GONE || btn_refresh.getVisibility() != View.GONE) {
            chk_playback_playing.setVisibility(View.GONE);
            return;
        }
        if (!isPause) {
            chk_playback_playing.setVisibility(View.GONE);
            return;
        }
        if (chk_playback_playing.getVisibility() == View.GONE) {
            chk_playback_playing.setVisibility(View.VISIBLE);
            autoHideToolView();
        } else {
            chk_playback_playing.setVisibility(View.GONE);
        }
    }

    public void onVideoClick() {
        // Toggles the control tools. Only showing them restarts the six-second hide timer.
        if (controlTools.getVisibility() == View.VISIBLE) {
            controlTools.setVisibility(View.GONE);
        } else {
            controlTools.setVisibility(View.VISIBLE);
        }
        if (controlTools.getVisibility() == View.VISIBLE) {
            autoHideToolView();
        }
    }

    /**
     * Each call creates a new Timer thread after cancelling the previous one, so only the latest
     * six-second countdown can hide the tools.
     */
    private Timer autoHideTimer;

    @Override
    public void autoHideToolView() {
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer = null;
        }
        autoHideTimer = new Timer();
        autoHideTimer.schedule(new AutoHideTask(), 6000);
    }

    /**
     * Runs on the timer thread and posts the hide to the UI thread. It is skipped while the user
     * drags the seek bar or the activity is finishing.
     */
    class AutoHideTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(() -> {
                if (isFinishing() || !isEnableProgress) {
                    return;
                }
                realHideToolView();
            });
        }

    }

    private void realHideToolView() {
        controlTools.setVisibility(View.GONE);
        showPauseView(false);
    }

    @Override
    public void freshCurPlayTime(int videoType, int allTime, int buffer, int time) {
        // time is in milliseconds, the same unit as the seek bar maximum from setDuration; for
        // example, 12500 shows 12 seconds. Both bars and both labels move together, and nothing
        // moves while the user drags.
        if (!isEnableProgress) {
            return;
        }
        tvElapse.setText(CloudVideoCacheUtil.secondToTime(time / 1000));
        sbTime.setProgress(time);
        tvElapseBottom.setText(CloudVideoCacheUtil.secondToTime(time / 1000));
        sbTimeBottom.setProgress(time);
    }

    @Override
    public void setVideoTime(List<VideoTimeRecord> list, boolean isRefresh) {

    }

    @Override
    public void setVoiceView(int videoType, boolean mute) {
        // The play mode is looked up by the given videoType and is muted or unmuted with a second
        // argument of 1.
        PlayVideoMode playVideoMode = presenter.getPlayVideoMode(videoType);
        if (playVideoMode != null) {
            playVideoMode.enableMute(mute, 1);
        }
    }

    @Override
    public void changePreviewVideo(int currentItem) {

    }

    @Override
    public SingleVideoPlayPresenter getPresenter() {
        return presenter;
    }

    @Override
    public int getCurrentPosition() {
        // Fixed at 2, so every position check and every presenter lookup in this screen uses
        // channel 2.
        return 2;
    }

    @Override
    public void startShowSirenTimeView(int videoType) {

    }

    @Override
    public void setTalkVoiceVolume(int volume) {

    }

    @Override
    public boolean onCheckAudioPermissionClick() {
        return false;
    }

    @Override
    public void requestAudioPermissionClick() {

    }

    @Override
    public void connectFailed(int videoType) {

    }

    /**
     * duration is in seconds. (int) binds before the multiply, so both bars' maximum is duration *
     * 1000 ms; for example, 30 gives 30000.
     */
    @Override
    public void setDuration(long duration) {
        sbTime.setMax((int) duration * 1000);
        tvDuration.setText(CloudVideoCacheUtil.secondToTime((int) duration));
        sbTimeBottom.setMax((int) duration * 1000);
        tvDurationBottom.setText(CloudVideoCacheUtil.secondToTime((int) duration));
    }

    @Override
    public void showCustomToast(String s) {

    }

    @Override
    public boolean isBackground() {
        return false;
    }

    @Override
    public void playFailed(int videoType) {

    }

    @Override
    public void playSuccess(int videoType) {

    }

    @Override
    public void release() {

    }

    @Override
    public void setRefresh(boolean isShow) {
        // Hiding refresh means playback is back. ivPause gets the pause icon and tag "0", and the
        // seek buttons are enabled.
        btn_refresh.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (!isShow) {
            ivPause.setEnabled(true);
            ivPause.setImageResource(R.mipmap.ic_cloud_short_video_pause);
            ivPause.setTag("0");
            ivForwardBottom.setEnabled(true);
            ivBackwardBottom.setEnabled(true);
        }
    }

    @Override
    public void setDownload(boolean isShow) {
        // Only ever turns the share and download entries on; false leaves them as they are.
        if (isShow) {
            showShareAndDownload = true;
            ivMore.setVisibility(View.VISIBLE);
            layoutControlBottom.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.VISIBLE);
            tvDownload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPauseBottomImage(boolean isPause) {
        // Ignored while ivPause is disabled, so loading and failure states keep their icon. true
        // means playing: the pause icon and tag "0". false means stopped: the play icon and tag
        // "1".
        if (!ivPause.isEnabled()) {
            return;
        }
        ivPause.setImageResource(isPause ? R.mipmap.ic_cloud_short_video_pause : R.mipmap.ic_cloud_short_video_play);
        ivPause.setTag(isPause ? "0" : "1");
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void startLightSchedule() {

    }


    @Override
    public void finish() {
        // Dismisses any loading dialog first. When the presenter has no message yet, isShowImage
        // is true, so an early finish from initData or initView skips the presenter and audio
        // steps.
        showLoadingView(false);
        super.finish();
        if (isShowImage()) {
            return;
        }
        presenter.finish();
        // Audio routing is handed back with setSpeakerOn(false) on a background thread, as it was
        // set up in delayInit.
        new Thread(() -> setSpeakerOn(false)).start();
    }

    private void startPlay() {
        // Called from every onResume in video mode, so playback restarts at position 2 each time
        // the screen returns.
        presenter.onResumePlaybackVideo(getCurrentPosition(), false);
    }

    @Override
    public void showHideCloudVideoEncrypted(boolean show) {
        // Showing puts a black foreground over the video. Hiding only hides the overlay;
        // STATUS_PLAYING is what clears the foreground.
        if (show) {
            video_view.setForeground(new ColorDrawable(Color.BLACK));
        }
        cloudEncryptedLl.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoadVideoFailed(boolean show) {
        // Pause and seek are disabled whether the failure panel is being shown or hidden.
        loadVideoFailedLl.setVisibility(show ? View.VISIBLE : View.GONE);
        ivPause.setEnabled(false);
        ivForwardBottom.setEnabled(false);
        ivBackwardBottom.setEnabled(false);
    }

    @Override
    public void setCloudVideoPwdDialog(FenrofenSetPwdDeviceListener setPwdDeviceListener) {
        new InputPwdDialog(this, setPwdDeviceListener).show();
    }

    @Override
    public void startMusicPlay() {

    }


    private void shareImage() {
        // Shares the current image path, which is the saved local file if initRatio decrypted it.
        // If the permission check returns false, nothing is shared and the user has to tap again.
        String imagePath = presenter.getDeviceAlarmMessage().getImageUrl1();
        if (!TextUtils.isEmpty(imagePath)) {
            if (FileUtil.checkAndRequestStoragePermission(this)) {
                Logger.i("shareImage", imagePath);
                ShareUtil.shareImage(this, new File(imagePath), "");
            }
        } else {
            showToast(R.string.toast_fail);
        }
    }

    private void shareVideo() {
        // The file name is fourteen zero-padded digits: four for the year, then two each for
        // month, day, hour, minute and second, from the presenter's event time. isNeedCache
        // chooses between the cache path and the temp path for that name.
        String fileName = String.format(Locale.CHINA, "%04d%02d%02d%02d%02d%02d"
                , presenter.getYear(), presenter.getMonth(), presenter.getDay(), presenter.getHour(), presenter.getMinute(), presenter.getSecond());
        String videoPath;
        if (presenter.isNeedCache()) {
            videoPath = CloudVideoCacheUtil.getCachePath(fileName);
        } else {
            videoPath = CloudVideoCacheUtil.getTempPath(fileName);
        }
        if (!TextUtils.isEmpty(videoPath)) {
            if (FileUtil.checkAndRequestStoragePermission(this)) {
                Logger.i("shareVideo", videoPath);
                ShareUtil.shareVideo(this, new File(videoPath), "");
            }
        } else {
            showToast(R.string.toast_fail);
        }
    }

    private void downloadImage2Gallery() {
        String fileName = String.format(Locale.CHINA, "%04d%02d%02d%02d%02d%02d"
                , presenter.getYear(), presenter.getMonth(), presenter.getDay(), presenter.getHour(), presenter.getMinute(), presenter.getSecond());
        String imagePath = presenter.getDeviceAlarmMessage().getImageUrl1();
        if (!TextUtils.isEmpty(imagePath)) {
            if (FileUtil.checkAndRequestStoragePermission(this)) {
                Logger.i("downloadImage2Gallery", imagePath);
                FileUtil.saveFile2Gallery(this, false, Uri.parse("file://" + imagePath), fileName);
                showToast(R.string.save_success);
            }
        } else {
            showToast(R.string.save_fail);
        }
    }

    private void downloadVideo2Gallery() {
        // Same naming and path choice as shareVideo, then saves to the gallery with the video flag
        // set to true.
        String fileName = String.format(Locale.CHINA, "%04d%02d%02d%02d%02d%02d"
                , presenter.getYear(), presenter.getMonth(), presenter.getDay(), presenter.getHour(), presenter.getMinute(), presenter.getSecond());
        String videoPath;
        if (presenter.isNeedCache()) {
            videoPath = CloudVideoCacheUtil.getCachePath(fileName);
        } else {
            videoPath = CloudVideoCacheUtil.getTempPath(fileName);
        }
        if (!TextUtils.isEmpty(videoPath)) {
            if (FileUtil.checkAndRequestStoragePermission(this)) {
                Logger.i("downloadVideo2Gallery", videoPath);
                FileUtil.saveFile2Gallery(this, true, Uri.parse("file://" + videoPath), fileName);
                showToast(R.string.save_success);
            }
        } else {
            showToast(R.string.save_fail);
        }
    }

    private void deleteMessage() {
        // The dialog is built once with positiveClick and negativeClick and is shown again on each
        // request.
        if (mPop == null) {
            mPop = CommonUtils.showDlg(this, getString(R.string.alert_tips), getString(R.string.alert_delete), getString(R.string.com_ok), positiveClick, getString(R.string.com_cancel), negativeClick, false);
        }
        mPop.show();
    }

    /**
     * A message not from the server is only removed locally through the presenter, and the screen
     * stays open. A server message is first deleted on the server by its event time. On success it
     * is removed locally, the message list is told to refresh through RxBus, and the screen
     * closes. On error the screen stays open and shows a failure toast.
     */
    DialogInterface.OnClickListener positiveClick = (dialogInterface, i) -> {
        dialogInterface.dismiss();
        if (presenter.getCameraInfo() == null) {
            showToast(R.string.toast_fail);
            return;
        }
        if (!presenter.getDeviceAlarmMessage().isFromServer()) {
            List<Long> uIDList = new ArrayList<>();
            uIDList.add(presenter.getDeviceAlarmMessage().getMsgID());
            presenter.deleteAlertMsgIsRead(uIDList);
        } else {
            showLoadingView(true);
            List<Long> uIDList = new ArrayList<>();
            List<String> createDateList = new ArrayList<>();
            uIDList.add(presenter.getDeviceAlarmMessage().getMsgID());
            createDateList.add(presenter.getDeviceAlarmMessage().getEventTime());
            FenrofenUser.getInstance().delAlertEventByIndex(
                    String.valueOf(presenter.getCameraInfo().getDeviceID()),
                    createDateList, new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            presenter.deleteAlertMsgIsRead(uIDList);
                            RxBus.getInstance().post(new RxEvent.RefreshMsgList());
                            dismissLoading();
                            finish();
                        }

                        @Override
                        public void onError(int code, String error) {
                            dismissLoading();
                            showToast(R.string.toast_fail);
                        }
                    });
        }
    };

    DialogInterface.OnClickListener negativeClick = (dialogInterface, i) -> {
        dialogInterface.dismiss();
    };

    /**
     * iv_pause breaks out to the shared toggle at the end; every other button returns from its own
     * case, iv_pause_bottom after the same toggle on ivPause's state.
     */
    @OnClick({R.id.btn_refresh, R.id.iv_pause_bottom, R.id.tv_share, R.id.tv_download, R.id.tv_delete, R.id.iv_more, R.id.iv_pause, R.id.iv_backward_bottom, R.id.iv_forward_bottom})
    public void onClickView(View view) {
        // The play mode is fetched once, before the switch. Every branch that uses it checks it
        // for null.
        PlayVideoMode playVideoMode = presenter.getCurPlayMode(getCurrentPosition());
        switch (view.getId()) {
            case R.id.btn_refresh:
                Logger.i(TAG, "deviceController-SingleVideoPlayActivity-btn_refresh");
                onRefreshClick();
                return;
            case R.id.iv_backward_bottom:
                if (playVideoMode != null) {
                    playVideoMode.onBackward(sbTimeBottom.getProgress());
                }
                return;
            case R.id.iv_forward_bottom:
                if (playVideoMode != null) {
                    playVideoMode.onForward(sbTimeBottom.getProgress());
                }
                return;
            case R.id.iv_more:
                // The dialog is built once, knowing whether the user is the owner. Index 0 shares,
                // 1 downloads and 2 deletes. The share and download entries are refreshed each
                // time it opens.
                if (cloudShortVideoMoreDialog == null) {
                    cloudShortVideoMoreDialog = new CloudShortVideoMoreDialog(this, presenter.getCameraInfo().isMaster(), new CloudShortVideoMoreDialog.OnSelectListener() {
                        @Override
                        public void onSelect(int i) {
                            if (i == 0) {
                                shareVideo();
                            } else if (i == 1) {
                                downloadVideo2Gallery();
                            } else if (i == 2) {
                                deleteMessage();
                            }
                        }
                    });
                }
                cloudShortVideoMoreDialog.showShareAndDownload(showShareAndDownload);
                cloudShortVideoMoreDialog.show();
                return;
            case R.id.iv_pause:
                break;
            case R.id.iv_pause_bottom:
                // With tag "1" the bottom button reloads and marks the check box paused. Otherwise
                // it pauses through the play mode and marks the box unpaused.
                if (ivPause.getTag().equals("1")) {
                    onRefreshClick();
                    setPauseView(2, true);
                    return;
                }
                if (playVideoMode != null) {
                    playVideoMode.onPausePlayback(false);
                    setPauseView(2, false);
                }
                return;
            case R.id.tv_delete:
                deleteMessage();
                return;
            case R.id.tv_download:
                // Share and download choose image or video by the same isShowImage test that
                // decided the layout.
                if (isShowImage()) {
                    downloadImage2Gallery();
                } else {
                    downloadVideo2Gallery();
                }
                return;
            case R.id.tv_share:
                if (isShowImage()) {
                    shareImage();
                } else {
                    shareVideo();
                }
                return;
            default:
                return;
        }
        // iv_pause toggles the main pause state
        if (ivPause.getTag().equals("1")) {
            onRefreshClick();
        } else if (playVideoMode != null) {
            playVideoMode.onPausePlayback(false);
        }
    }

    private CloudShortVideoMoreDialog cloudShortVideoMoreDialog;
    /**
     * The extras this screen was started with, shared and added to by the buttons that open
     * SingleVideoPlayActivity.
     */
    private Bundle bundle;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back only returns to portrait and reports the key as not handled; in
        // portrait it goes to the base class. For volume keys, when the device controller's status
        // has bit 0x10 set, the change goes to the audio SDK and the key is consumed. With a
        // controller but without that bit the system handles the key, and with no controller the
        // key is consumed and nothing happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!DisplayUtil.isScreenPortrait(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return false;
            } else
                return super.onKeyDown(keyCode, event);
        } else {
            FenrofenDeviceController deviceController = presenter.getDeviceController();
            if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
                if (deviceController != null && (deviceController.getStatus() & 0x10) == 16) {
                    MwAudioSdk.addAudioVolume(
                            new MwAudioListener() {
                                @Override
                                public void PPSuccessHandler(String res) {

                                }

                                @Override
                                public void PPFailureError(int code, String msg) {

                                }
                            });

                    return true;
                } else if (deviceController != null)
                    return super.onKeyDown(keyCode, event);
                else
                    return true;
            } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
                if (deviceController != null && (deviceController.getStatus() & 0x10) == 16) {
                    MwAudioSdk.downAudioVolume(
                            new MwAudioListener() {
                                @Override
                                public void PPSuccessHandler(String res) {

                                }

                                @Override
                                public void PPFailureError(int code, String msg) {

                                }
                            });
                    return true;
                } else if (deviceController != null)
                    return super.onKeyDown(keyCode, event);
                else
                    return true;
            } else
                return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume in video mode restarts playback at position 2 and restarts the hide timer.
        if (isShowImage()) {
            return;
        }
        startPlay();
        autoHideToolView();
    }

    @Override
    public boolean isRecording(int videoType) {
        return false;
    }

    /**
     * Public flag read by videoViewStatus and its delayed login-failed task to drop status
     * updates.
     */
    public boolean mIsBackground;

    @Override
    public void onPause() {
        super.onPause();
        if (isShowImage()) {
            return;
        }
        // Pausing goes through the same onPausePlayback(false) call that the pause buttons and the
        // double tap use.
        PlayVideoMode playVideoMode = presenter.getCurPlayMode(getCurrentPosition());
        if (playVideoMode != null) {
            playVideoMode.onPausePlayback(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The orientation listener and the image download are stopped in both modes. The rest is
        // released only in video mode, the only mode where the headset receiver was registered.
        stopListenOri();
        super.onDestroy();
        if (getImgDisposable != null) {
            getImgDisposable.dispose();
        }
        if (isShowImage()) {
            return;
        }
        // Runs after the early return, so in image mode the presenter's onDestroy is never called.
        presenter.onDestroy();
        if (headSetBroadcastReceiver != null) {
            unregisterReceiver(headSetBroadcastReceiver);
        }
        // Both timers are cancelled so that no tick or hide task touches views after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer = null;
        }
    }

    @Override
    public void hiddenScreenShotImage() {

    }

    @Override
    public void initData(Context context, Bundle bundle) {

    }

    @Override
    public void initSetView() {

    }

    @Override
    public void showScreenShotImage(Uri uri, int videoType) {

    }

    @Override
    public void refreshAlarmList(int videoType, ArrayList<VideoTimeRecord> refreshTimestamp) {

    }

    @Override
    public void showAlarmList(int videoType, boolean isUpLoadded) {

    }

    @Override
    public void seekAlarmVideo(VideoTimeRecord timeRecord, boolean fromAlarmHost) {

    }

    @Override
    public void setNetworkStrengthView(int status, String networkStr) {

    }

    @Override
    public void setBatteryPercent(boolean isCharging, boolean visible, int percent) {
    }

    @Override
    public void setHumidity(int humidity) {
    }

    @Override
    public void setTemperature(int temperature) {
    }

    @Override
    public void setBitRateView(String bitRate) {

    }

    @Override
    public void stopSleepView() {

    }

    @Override
    public void setSleepView(int sleep) {

    }

    @Override
    public void setMotionView(boolean isOpen, boolean isShow) {
    }

    @Override
    public void setTamperAlarmView(boolean isOpen, boolean isShow) {
    }

    @Override
    public void setLightSwitchView(boolean isOpen, boolean isShow) {
    }

    @Override
    public void setSoundLightSwitchView(boolean isOpen, boolean isShow) {

    }

    @Override
    public void setCharmView(boolean isOpen, boolean isShow) {
    }

    @Override
    public void setCloseCamera(boolean isOpen, boolean isShow) {
    }

    @Override
    public void setPirAlarmView(boolean isOpen, boolean isShow) {

    }

    @Override
    public void setNightColorSwitchView(boolean isOpen, boolean isShow) {

    }

    @Override
    public void setRgbLightSwitchView(boolean isOpen, boolean isShow) {

    }

    @Override
    public void setVoiceTalkView(boolean isOpen, boolean isShow) {

    }

    @Override
    public void resetScreen() {

    }

    @Override
    public void showBackView(boolean isShow) {

    }

    @Override
    public void setNetworkStrengthViewIot(int strength) {

    }

    @Override
    public void showSpeedDialog(boolean isShow) {

    }

    @Override
    public void showUploadNotComplete(boolean show) {

    }

    @Override
    public void showRecordView(boolean show) {

    }

    @Override
    public void showPlayRecordView(int videoType, boolean isPlaying, boolean isNeedCache) {

    }

    @Override
    public void setDelayedChangeProgressRule() {
    }

    @Override
    public void showDoubleTalkView(boolean show, String showTime) {

    }

    @Override
    public void freshDoubleTalkView(String showTime) {

    }

    @Override
    public void showBottomCall(boolean show) {

    }

    @Override
    public void showBottomRecord(boolean show) {

    }
}
