/*
 * Shows one recorded item from a connected device: a still image loaded through Fresco, or a video
 * played back through the device controller on a GL surface. newInstance puts the FileInfo and a
 * type flag into the intent, and onCreate runs initData and then initView, which picks the image
 * path or the video path from that flag. For video, startPlayback asks the controller to play. Its
 * success posts message 100 to mHandler, which sizes the seek bar and starts a 500 ms Timer that
 * posts message 200 to poll the current time. The close callback posts message 300. Rotation comes
 * from a sensor listener started one second later or from the full-screen button, and onDestroy
 * tears down the timer, the handler, the playback and the listener.
 */
package com.fenrofen.device.hunting.view;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.common.Constant;
import com.fenrofen.base.util.DisplayUtil;
import com.fenrofen.base.util.fresco.MyFresco;
import com.fenrofen.base.util.utils.CloudVideoCacheUtil;
import com.fenrofen.base.view.ChrysanthemumView;
import com.fenrofen.device.R;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.FileInfo;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.CameraPlayerVideoSeekListener;
import com.dormelin.ppsplayer.CameraPlayerVideoStopListener;
import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.dormelin.ppsplayer.PrtpCameraPlayer;
import com.dormelin.ppsplayer.PrtpDownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class HuntPlayBackActivity extends BaseActivity {

    /**
     * Filled from the intent extras in initData; its path is the image URI and also the source of
     * the record name used for playback and download.
     */
    private FileInfo fileInfo;
    private String fileName;
    /**
     * 0 takes the image path in initView; any other value takes the video path, while onDestroy
     * stops playback only when it equals 1.
     */
    private int imageOrVideo;
    /**
     * Last path segment of the record name, set in the download's onStart; onFail reuses it to
     * stop the download and to delete the partial file.
     */
    String savePath;
    /**
     * Target of the downloaded chunks; it is null before onStart and is set back to null by
     * onFail, which makes onDataCallback drop any chunk that arrives then.
     */
    File file;

    /**
     * video view
     */
    private RelativeLayout al_view;
    private SimpleDraweeView image;
    private View ll_preview;
    private LinearLayout ll_video_view;
    private ChrysanthemumView loadingView;
    private TextView tvReconnectionDes;
    private TextView tv_translate;
    private ImageView iv_download;
    private TextView tvProgress;
    private ImageView btn_refresh;
    private ImageView img_black;
    private LinearLayout controlTools;
    private CheckBox chk_playback_playing;
    private ImageView ivVoice;
    private TextView tvElapse;
    private TextView tvDuration;
    private ImageView ivFullScreen;
    private ImageView ivPause;
    private LinearLayout layoutControlBottom;
    private SeekBar sbTime;
    private TextView tvDelete;
    private TextView tvDownload;
    private TextView tvShare;
    /**
     * Created in startPlayback, and only while ll_video_view has no children, so the same surface
     * stays attached to ll_video_view.
     */
    private PPSGLSurfaceView videoSurfaceView;
    /**
     * Replaced on each autoHideToolView call after the old one is cancelled, so only the latest
     * 6-second countdown can hide the controls.
     */
    private Timer autoHideTimer;
    private Timer timer;//获取播放进度的定时器
    /**
     * Width over height; setPlayerRatio compares it with 16/9 to choose a sizing branch, and
     * initImage uses it as the image aspect ratio.
     */
    private float ratio = 16f / 9;
    private int currentProgress = 0;
    private int currentTime;//当前播放时间
    /**
     * Read once from the controller in startPlayback's onSuccess, and cast to int for the seek bar
     * maximum.
     */
    private long curPlaybackDuration;//视频总时长
    /**
     * Last orientation the sensor listener accepted; it starts as portrait, so a first portrait
     * reading changes nothing.
     */
    private int curOri = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private int lockedOri = -1;//已锁定的方向,注：该值设置之后，orientationEventListener将不会自动转换默认的值为-1
    /**
     * When false, both the full-screen button and sensor rotation do nothing.
     */
    private boolean isAppEnableRotateScreen = true;//App是否设置可以自动旋转屏幕

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Sent once from startPlayback's onSuccess after the duration is known. For a
                // duration of 75, the bar max becomes 75 and the duration label shows
                // secondToTime(75). Polling then starts with no delay and repeats every 500 ms,
                // and needs timer to have been created in initVideo.
                case 100:
                    //初始化界面
                    sbTime.setMax((int) curPlaybackDuration);
                    tvDuration.setText(CloudVideoCacheUtil.secondToTime((int) curPlaybackDuration));
                    ivPause.setTag("1");
                    Logger.i("TAGxxxqqwe", "执行:");
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 200;
                            mHandler.sendMessage(message);
                        }
                    }, 0, 500);
                    break;
                // Polls the controller for the position; the bar and the label move only while the
                // position is not past the duration, so a reading of 76 against a duration of 75
                // leaves them at their last values.
                case 200:
                    currentTime = FenrofenUser.getInstance().getPrtpDeviceController().getCurrentTime();
                    Logger.i("TAGxxxqqwe", "currentTime:" + currentTime + "    curPlaybackDuration:" + curPlaybackDuration);
                    if (currentTime <= curPlaybackDuration) {
                        sbTime.setProgress(currentTime);
                        tvElapse.setText(CloudVideoCacheUtil.secondToTime(currentTime));
                    }
                    break;

                // Posted when the controller reports that the video closed; the play icon and the
                // Integer tag 0 make the next click on ivPause take its resume branch.
                case 300:
                    tvElapse.setText(CloudVideoCacheUtil.secondToTime(currentTime));
                    ivPause.setImageResource(R.mipmap.ic_cloud_short_video_play);
                    ivPause.setTag(0);
                    break;
                default:
            }
            // Returning false also lets the Handler's own handleMessage run, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * Reads the system accelerometer-rotation setting, where 1 means auto-rotate is on; if the
     * setting does not exist, rotation is treated as allowed.
     */
    private boolean isUserSystemAutoRotateScreenEnable() {
        int autoRotate = 0;
        try {
            autoRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return true;
        }
        return autoRotate == 1;
    }

    /**
     * Delegates with isShared set to true.
     */
    public static void newInstance(Context context, FileInfo fileInfo, int imageOrVideo) {
        newInstance(context, fileInfo, imageOrVideo, true);
    }

    /**
     * Stores the file under "FILE_DATA" and the type under "IMAGE_VIDEO", the keys initData reads
     * back, so FileInfo must be Serializable to travel in the Bundle.
     */
    public static void newInstance(Context context, FileInfo fileInfo, int imageOrVideo, boolean isShared) {
        Intent intent = new Intent(context, HuntPlayBackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("FILE_DATA", fileInfo);
        bundle.putInt("IMAGE_VIDEO", imageOrVideo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initData must run before initView, because initView branches on imageOrVideo and later
        // reads fileInfo; autoHideToolView comes last and starts the first 6-second countdown.
        super.onCreate(savedInstanceState);
        setStatusBarColorSingle(R.color.color_preview_black_2);
        setToolBarColorSingle(R.color.color_preview_black_2);
        setContentView(R.layout.activity_hunt_play_back);
        initData();
        initView();
        autoHideToolView();
    }

    @Override
    public void initData() {
        super.initData();
        // Without extras, both fields keep their defaults, null and 0, so initView takes the image
        // branch.
        if (getIntent() != null && getIntent().getExtras() != null) {
            fileInfo = (FileInfo) getIntent().getExtras().getSerializable("FILE_DATA");
            imageOrVideo = getIntent().getExtras().getInt("IMAGE_VIDEO");
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Views are bound first, because every later step here reads the view fields.
        findAllId();
        initBar();
        if(imageOrVideo == 0){
            setTitle(getString(R.string.com_screenshots));
        }else {
            setTitle(getString(R.string.com_recording));
        }
        // Sizes the preview for the orientation the activity starts in; later rotations resize it
        // through onConfigurationChanged.
        initVideoViewSize(getResources().getConfiguration().orientation);
        if(imageOrVideo == 0){
            tv_translate.setVisibility(View.GONE);
            ll_preview.setVisibility(View.GONE);
            initImage();
        }else{
            initVideo();
            // The orientation listener starts one second after playback begins, and only for
            // video, so images never rotate from the sensor.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startListenOri();
                }
            }, 1000);
        }
    }

    private void initVideo() {
        // The Timer must exist before message 100 arrives, because that case schedules the polling
        // task on it; the tag "1" marks the player as playing for the pause button.
        timer = new Timer();
        startPlayback();
        ivPause.setTag("1");
    }

    public void showPauseView(boolean isShow) {
        // The checkbox can appear only while neither the loading view nor the refresh button is
        // showing. With isShow true it toggles, and showing it restarts the auto-hide countdown.
        if (loadingView.getVisibility() == View.GONE && btn_refresh.getVisibility() == View.GONE) {
            if (!isShow) {
                chk_playback_playing.setVisibility(View.GONE);
            } else {
                if (chk_playback_playing.getVisibility() == View.GONE) {
                    chk_playback_playing.setVisibility(View.VISIBLE);
                    autoHideToolView();
                } else {
                    chk_playback_playing.setVisibility(View.GONE);
                }
            }
        } else {
            chk_playback_playing.setVisibility(View.GONE);
        }
    }

    private void seekPlayback(int type, String time) {
        int progress = 0;
        // The time string is parsed as a float and rounded, so "12.6" is sent as "13"; a
        // non-numeric string makes Float.valueOf throw NumberFormatException.
        progress = Math.round(Float.valueOf(time));
        Logger.i("TAGxxxqqwe", "拖动开始 " + type + "   " + String.valueOf(progress));
        // The command type picks pause, resume or seek on the controller; both result listeners
        // only log.
        FenrofenUser.getInstance().getPrtpDeviceController().sendPlaybackCmd(type, String.valueOf(progress), new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String result) {
                Logger.i("TAGxxxqqwe", "sendPlaybackCmd PPSuccessHandler");
            }

            @Override
            public void PPFailureError(String message) {
                Logger.i("TAGxxxqqwe", "sendPlaybackCmd PPFailureError");
            }
        }, new CameraPlayerVideoSeekListener() {
            @Override
            public void onCameraPlayerVideoSeek() {
                Logger.i("TAGxxxqqwe", "onCameraPlayerVideoSeek");
            }
        });
    }

    private void startPlayback() {
        // Drops the first 13 characters of the path and keeps the text before the first '-', so a
        // remainder of "abc-def" gives "abc"; the path must be at least 13 characters long, or
        // substring throws.
        String recordName = fileInfo.getPath().substring(13).split("-")[0];
        Logger.i("TAGxxxqqwe", "recordName：" + recordName);
        // The surface is added only when the container is empty, so it is not stacked a second
        // time.
        if (ll_video_view.getChildCount() == 0) {
            videoSurfaceView = new PPSGLSurfaceView(this, 0, 0);
            videoSurfaceView.setImageType(1);
            videoSurfaceView.setKeepScreenOn(true);
            ll_video_view.addView(videoSurfaceView);
        }
        // The close callback is registered before playback starts, so the end of the video reaches
        // mHandler as message 300.
        FenrofenUser.getInstance().getPrtpDeviceController().setPlaybackVideoCloseCallback(new CameraPlayerVideoStopListener() {
            @Override
            public void onCameraPlayerVideoClosed(int modeType) {
                Logger.i("TAGxxxqqwe", "播放结束啦" + modeType);
                mHandler.sendEmptyMessage(300);
            }
        });
        FenrofenUser.getInstance().getPrtpDeviceController().startPlayback(videoSurfaceView, 1,
                recordName, "0", "999999", new FenrofenDeviceListener() {
                    @Override
                    public void onSuccess(String data) {
                        // onDestroy sets mHandler to null, so a success arriving after the screen
                        // is gone returns here without touching it.
                        if (mHandler == null) return;
                        curPlaybackDuration = FenrofenUser.getInstance().getPrtpDeviceController().getCurPlaybackDuration();
                        Logger.i("TAGxxxqqwe", "播放成功   时间长短：" + curPlaybackDuration);
                        Message message = Message.obtain();
                        message.what = 100;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onFailed(String msg) {
                        Logger.i("TAGxxxqqwe", "播放失败");
                    }
                });
    }

    //显示图片
    private void initImage() {
        // Placeholder and failure use the same drawable scaled with FIT_XY; the URI is fetched
        // through a Fresco caller context built from the device controller.
        image.setVisibility(View.VISIBLE);
        image.setAspectRatio(ratio);
        image.getHierarchy().setFailureImage(R.drawable.img_meassage_default, ScalingUtils.ScaleType.FIT_XY);
        image.getHierarchy().setPlaceholderImage(R.drawable.img_meassage_default, ScalingUtils.ScaleType.FIT_XY);
        image.setImageURI(fileInfo.getPath(), MyFresco.getFenrofenHuntingThumbnailContext(FenrofenUser.getInstance().getPrtpDeviceController()));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the video layout reacts to rotation; in landscape the bottom bar is hidden and the
        // window goes full screen, and in portrait both are restored before the player is resized.
        if (imageOrVideo == 0) return;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreen(true);
            findViewById(R.id.rl_bottom).setVisibility(View.GONE);
        } else {
            fullscreen(false);
            findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
        }
        initVideoViewSize(newConfig.orientation);
    }

    /**
     * 初始化播放器大小和状态栏
     *
     * @param orientation 屏幕方向
     */
    private void initVideoViewSize(int orientation) {
        // The cast assumes ll_preview sits in a LinearLayout. setPlayerRatio edits these params in
        // place; portrait also switches to a light status bar with a white navigation bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_preview.getLayoutParams();
        setPlayerRatio(orientation, params);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreen(true);
        } else {
            fullscreen(false);
            DisplayUtil.statusBarLightMode(this);
            setStatusBarColorSingle(R.color.color_cloud_short_video_play_bg);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
        }
        // Applying the edited params requests a new layout, so the size chosen in setPlayerRatio
        // appears on screen.
        ll_preview.setLayoutParams(params);
    }

    /**
     * 设置视频播放窗口的大小
     *
     * @param orientation 屏幕方向
     * @param pl          视频窗口参数
     */
    private void setPlayerRatio(int orientation, LinearLayout.LayoutParams pl) {
        // Landscape hides the top view and the bottom controls and shows the time labels and the
        // bar; the preview fills its parent. Portrait shows the top view and sizes both preview
        // and video by Constant.width.
        if (ll_video_view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = ll_video_view.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.layout_top_view).setVisibility(View.GONE);
            tvElapse.setVisibility(View.VISIBLE);
            sbTime.setVisibility(View.VISIBLE);
            tvDuration.setVisibility(View.VISIBLE);
            layoutControlBottom.setVisibility(View.GONE);
            if (ratio != (16f / 9)) {
                pl.width = LinearLayout.LayoutParams.MATCH_PARENT;
                pl.height = LinearLayout.LayoutParams.MATCH_PARENT;
                // For example, a ratio of 4/3 with Constant.height 1920 gives a video 1920 wide
                // and 1440 tall.
                int height = (int) (Constant.height / ratio);
                layoutParams.width = Constant.height;
                layoutParams.height = height;
            } else {
                pl.width = LinearLayout.LayoutParams.MATCH_PARENT;
                pl.height = LinearLayout.LayoutParams.MATCH_PARENT;
                // The 16:9 landscape case uses Constant.height as the width and Constant.width as
                // the height.
                layoutParams.width = Constant.height;
                layoutParams.height = Constant.width;
            }
        } else {
            findViewById(R.id.layout_top_view).setVisibility(View.VISIBLE);
            if (tvDelete.getVisibility() == View.VISIBLE) {
            } else {
                tvDownload.getVisibility();
            }
            int width = Constant.width;
            if (ratio != (16f / 9)) {
                int height = (int) (width / ratio);
                pl.width = width;
                pl.height = height;
                pl.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = height;
            } else {
                pl.width = width;
                // Integer math: a width of 1080 gives 1080 * 9 / 16 = 607, because the .5 is
                // dropped.
                pl.height = width * 9 / 16;
                layoutParams.width = width;
                layoutParams.height = width * 9 / 16;
            }
        }
        ll_video_view.setLayoutParams(layoutParams);
    }

    /**
     * 自动隐藏工具栏
     */
    public void autoHideToolView() {
        // The old countdown is cancelled first, so repeated taps do not leave several timers that
        // hide the controls early.
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer = null;
        }
        autoHideTimer = new Timer();
        autoHideTimer.schedule(new AutoHideTask(), 6000);
    }

    /**
     * 真正隐藏工具栏
     */
    private void realHideToolView() {
        // Hides the control strip and the pause checkbox together, so a later tap brings back a
        // clean state.
        controlTools.setVisibility(View.GONE);
        showPauseView(false);
    }

    /**
     * Runs on the Timer thread, so it moves to the UI thread before touching views. It skips
     * hiding while the activity is finishing or while the seek bar is being dragged, when
     * isEnableProgress is false.
     */
    class AutoHideTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(() -> {
                if (isFinishing()) return;
                if (isEnableProgress)
                    realHideToolView();
            });
        }
    }

    /**
     * Colours the toolbar dark and its title, back icon and right text white.
     */
    private void initBar() {
        isChangeToolbar = false;
        setStatusBarColorSingle(R.color.dark);
        toolbarLayout.setBackground(getResources().getDrawable(R.color.dark));
        title.setTextColor(getResources().getColor(R.color.white));
        ivBack.setColorFilter(getResources().getColor(R.color.white));
        rightText.setTextColor(getResources().getColor(R.color.white));
    }

    private void findAllId() {
        al_view = findViewById(R.id.al_view);
        image = findViewById(R.id.image);
        ll_preview = findViewById(R.id.ll_preview);
        ll_video_view = findViewById(R.id.ll_video_view);
        loadingView = findViewById(R.id.preview_loading_view);
        tvProgress = findViewById(R.id.tv_loading_progress);
        tvReconnectionDes = findViewById(R.id.tv_reconnection_des);
        btn_refresh = findViewById(R.id.btn_refresh);
        img_black = findViewById(R.id.img_black);
        controlTools = findViewById(R.id.control_tools);
        chk_playback_playing = findViewById(R.id.chk_playback_playing);
        ivVoice = findViewById(R.id.iv_voice);
        tvElapse = findViewById(R.id.tv_elapse);
        ivPause = findViewById(R.id.iv_pause);
        sbTime = findViewById(R.id.sb_time);
        tvDuration = findViewById(R.id.tv_duration);
        ivFullScreen = findViewById(R.id.iv_full_screen);
        layoutControlBottom = findViewById(R.id.layout_control_bottom);
        tvDelete = findViewById(R.id.tv_delete);
        tvShare = findViewById(R.id.tv_share);
        tvDownload = findViewById(R.id.tv_download);
        iv_download = findViewById(R.id.iv_download);
        tv_translate = findViewById(R.id.tv_translate);
        // Listeners are wired only after every view field is bound, so the lambdas never see a
        // null field.
        idOnClick();
    }

    private void idOnClick() {
        // A tap on the video area toggles the controls.
        al_view.setOnClickListener(v -> onVideoClick());
        // The tag must already be set when a click arrives, because equals is called on it.
        // Pausing and resuming send their command with the current position.
        ivPause.setOnClickListener(v -> {
            if (ivPause.getTag().equals("1")) {
                ivPause.setImageResource(R.mipmap.ic_cloud_short_video_play);
                ivPause.setTag(0);
                seekPlayback(PrtpCameraPlayer.SD_PLAYBACK_PASUE, String.valueOf(currentTime));
            } else {
                ivPause.setImageResource(R.mipmap.ic_cloud_short_video_pause);
                ivPause.setTag("1");
                seekPlayback(PrtpCameraPlayer.SD_PLAYBACK_RESUME, String.valueOf(currentTime));
            }
        });
        // The max stays 0 until message 100 sets the real duration, so the bar cannot move before
        // playback has started.
        sbTime.setMax(0);
        sbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shows the raw progress number while it changes, and the next 500 ms poll
                // replaces it with the secondToTime text.
                tvElapse.setText(String.valueOf(progress));
                Logger.i("TAGxxxqqwe", "onProgressChanged: " + seekBar.getProgress() + "       progress:" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Logger.i("TAGxxxqqwe", "onStartTrackingTouch: " + seekBar.getProgress());
                // Cleared while dragging, so AutoHideTask does not hide the controls under the
                // finger.
                isEnableProgress = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.i("TAGxxxqqwe", "onStopTrackingTouch: " + seekBar.getProgress());
                isEnableProgress = true;
                // Seeks to the released position. The hide countdown restarts only after the drag
                // ends.
                seekPlayback(PrtpCameraPlayer.SD_PLAYBACK_SEEK, String.valueOf(seekBar.getProgress()));
                autoHideToolView();
            }
        });
        ivFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangeScreen();
            }
        });
        // Delete only shows a toast.
        tvDelete.setOnClickListener(v -> showToast("敬请期待！"));
        iv_download.setOnClickListener(v -> {
            // Nothing starts unless the controller reports a connection; the loading indicator
            // stays up until onSuccess or onFail.
            if (FenrofenUser.getInstance().getPrtpDeviceController().isConnected() != true) return;
            showLoading(false);
            // Same record-name rule as startPlayback: skip 13 characters and cut at the first '-'.
            String recordName = fileInfo.getPath().substring(13).split("-")[0];
            FenrofenUser.getInstance().getPrtpDeviceController().downloadSource(0, recordName, new PrtpDownloadCallback() {
                @Override
                public void onStart() {
                    // For "a/b/c.mp4", the index is 3 and savePath is "c.mp4"; with no slash the
                    // index is -1 and the whole name is kept.
                    int index = recordName.lastIndexOf('/');
                    // 截取到最后一个斜杠后的字符串
                    savePath = recordName.substring(index + 1);
                    Logger.i("TAGxxxqqwe", "toDownloadKey: " + savePath);
                    // 在DCIM/Camera文件夹下创建目标文件
                    file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/", savePath);
                    // A copy left by an earlier download is replaced, not appended to.
                    file.delete();
                }

                @Override
                public void onDataCallback(int progress, byte[] data) {
                    // The stream is opened in append mode and closed for each chunk, so chunks
                    // land in the file in arrival order. An I/O error fails the download, and
                    // the chunks still on their way after a failure are dropped.
                    if (file == null) return;
                    try (FileOutputStream fos = new FileOutputStream(file, true)) {
                        fos.write(data);
                    } catch (IOException e) {
                        onFail(-1, e.getMessage());
                        return;
                    }
                    // Stores the latest progress and posts network_task with no delay, so its
                    // check runs on the main thread.
                    downProgress = progress;
                    if (mHandler != null) {
                        mHandler.postDelayed(network_task, 0L);
                    }
                }

                @Override
                public void onSuccess() {
                    dismissLoading();
                    Logger.e("TAGxxxqqwe", "下载 ok...");
                }

                @Override
                public void onFail(int code, String message) {
                    showToast("" + message);
                    Logger.e("TAGxxxqqwe", "下载 失败...");
                    dismissLoading();
                    FenrofenUser.getInstance().getPrtpDeviceController().stopDownloadSource(0, savePath);
                    deleteImage(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + savePath);
                    Logger.e("TAGxxxqqwe", "删除掉了下载失败的文件" + savePath);
                    file = null;
                }
            });
        });
        tvDownload.setOnClickListener(v -> {

        });
    }

    /**
     * Re-posts itself every 5 seconds while downProgress is above 0, and at 0 it only logs and
     * stops; onDestroy removes it from the handler.
     */
    Runnable network_task = new Runnable() {

        @Override
        public void run() {
            Logger.i("TAGxxxqqwe", "currentTime：" + "run" + currentTime);
            if (downProgress > 0) {
                mHandler.postDelayed(this, 5 * 1000);// 5秒后再次检查
            } else {
                Logger.i("TAGxxxqqwe", "卡住了，结束掉：");
            }
        }
    };
    /**
     * Same polling body as message 200, written as a Runnable; onDestroy removes it from the
     * handler.
     */
    Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            currentTime = FenrofenUser.getInstance().getPrtpDeviceController().getCurrentTime();
            Logger.i("TAGxxxqqwe", "currentTime:" + currentTime + "    curPlaybackDuration:" + curPlaybackDuration);
            if (currentTime <= curPlaybackDuration) {
                sbTime.setProgress(currentTime);
                tvElapse.setText(CloudVideoCacheUtil.secondToTime(currentTime));
            }
        }
    };
    /**
     * Last progress value from onDataCallback; 0 until the first chunk arrives.
     */
    int downProgress;

    final boolean deleteImage(String photoPath) {
        ContentResolver resolver = getContentResolver();
        // Looks up the MediaStore image row whose DATA column equals the path.
        Cursor cursor = MediaStore.Images.Media.query(resolver, MediaStore.Images.Media
                        .EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{photoPath}, null);
        boolean result = false;
        // With a row, deletion goes through its content URI and counts as success only when
        // exactly one row is removed; with no row, the file is deleted directly. The cursor is
        // closed on both paths.
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media
                    .EXTERNAL_CONTENT_URI, id);
            int deletedRows = resolver.delete(contentUri, null, null);
            if (deletedRows == 1) {
                result = true;
            } else {
                result = false;
            }
        } else {
            File file = new File(photoPath);
            result = file.delete();
        }
        if (cursor != null) cursor.close();
        return result;
    }

    /**
     * Created only for video, one second after initView, so it stays null for images and
     * stopListenOri checks for that.
     */
    private OrientationEventListener orientationEventListener;

    private void stopListenOri() {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled and mHandler is cleared and set to null, so callbacks that arrive
        // late find it null and return. Video playback is stopped with listeners that ignore the
        // result, and the sensor listener is disabled.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(updateThread);
            mHandler.removeCallbacks(network_task);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (imageOrVideo == 1) {
            FenrofenUser.getInstance().getPrtpDeviceController().stopPlayback(new FenrofenDeviceListener() {
                @Override
                public void onSuccess(String data) {

                }

                @Override
                public void onFailed(String msg) {

                }
            });
        }
        stopListenOri();
    }

    public void onVideoClick() {
        // Toggles the control strip, and restarts the countdown only when the strip is now
        // visible.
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
     * 设置是否全屏
     *
     * @param enable 是否全屏
     */
    private void fullscreen(boolean enable) {
        // For API 19 and above, enabling sets immersive sticky flags that hide the status and
        // navigation bars, adds FLAG_FULLSCREEN and lets the layout extend past the screen limits;
        // disabling clears those window flags and resets the system UI visibility to 0.
        if (enable) {
            if (Build.VERSION.SDK_INT < 19) {
                getWindow().getDecorView()
                        .setSystemUiVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= 19) {
                getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    private boolean isEnableProgress = true;

    public void onChangeScreen() {
        // Flips to the orientation opposite the current one and records it in lockedOri, so the
        // sensor listener's next differing reading only clears the lock instead of rotating
        // straight back.
        if (isAppEnableRotateScreen == false)
            return;
        if (DisplayUtil.isScreenPortrait(this) == false) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            lockedOri = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            lockedOri = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    private void startListenOri() {
        // Angles above 340 or below 20 map to portrait and angles from 251 to 289 to landscape.
        // The 70–110 and 160–200 bands, and the gaps between bands such as 30, give -1 and are
        // ignored.
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {

                if (orientation == -1)// 手机平放时，检测不到有效的角度
                {
                    return;
                }
                int newOri = -1;
                //只检测是否有四个角度的改变
                if (orientation > 340 || orientation < 20) { //0度：手机默认竖屏状态（home键在正下方）
                    newOri = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if ((orientation > 70 && orientation < 110)) {//90度：手机顺时针旋转90度横屏（home键在左侧）
                    newOri = -1;
                } else if (orientation > 160 && orientation < 200) {//180度：手机顺时针旋转180度（home键在上方）
                    newOri = -1;
                } else if (orientation > 250 && orientation < 290) {//270度：手机顺时针旋转270度横屏（home键在右侧）
                    newOri = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                if (newOri < 0)
                    return;
                // For example, at 265 degrees with curOri portrait: if lockedOri is set, it is
                // cleared and curOri becomes landscape without a rotation request; otherwise
                // autoSetScreenOrientation decides, and curOri changes only if it returns true.
                if (newOri != curOri) {
                    boolean isOK = true;
                    if (lockedOri > -1) {
                        lockedOri = -1;
                    } else {
                        isOK = autoSetScreenOrientation(newOri);
                    }
                    if (isOK) {
                        curOri = newOri;
                    }
                }
            }
        };
        orientationEventListener.enable();
    }

    /**
     * Returns false when the app disallows rotation or the system auto-rotate setting is off;
     * curOri then stays as it was, so a later reading retries.
     */
    private boolean autoSetScreenOrientation(int orientation) {
        if (isAppEnableRotateScreen == false)
            return false;
        if (isUserSystemAutoRotateScreenEnable()) {
            setRequestedOrientation(orientation);
            return true;
        } else {
            return false;
        }
    }
}
