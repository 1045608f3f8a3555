/*
 * Runs the live preview screen for a hunting camera. It creates a GL surface view for the video
 * and sizes it, and the views around it, from the camera's pixel data and the current orientation.
 * Connection, talk, recording and resolution work go to HuntingPlayPresenter, which reports back
 * through contract methods such as playSuccess, playFailed and snapShotSuccess. A tool fragment in
 * fl_tools_l and the pages of the play-mode adapter mirror state such as recording and voice talk.
 * Screen orientation follows the sensor through a listener started one second after creation,
 * unless onChangeScreen has just forced a direction.
 */
package com.dormelin.weeye.view.activity.device;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.common.Constant;
import com.fenrofen.base.common.PermissionCallBack;
import com.fenrofen.base.util.ARouterUtil;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.CustomUiManager;
import com.fenrofen.base.util.DisplayUtil;
import com.fenrofen.base.util.PermissionUtil;
import com.fenrofen.base.view.NoScrollViewPager;
import com.fenrofen.device.hunting.view.HuntCameraSettingActivity;
import com.fenrofen.device.hunting.view.HuntPirSetActivity;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetCapabilityCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerVideoStopListener;
import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.dormelin.weeye.R;
import com.dormelin.weeye.presenter.device.HuntingPlayContract;
import com.dormelin.weeye.presenter.device.HuntingPlayPresenter;
import com.dormelin.weeye.view.fragment.BaseHuntPlayToolFragment;
import com.dormelin.weeye.view.fragment.BasePlayFragment;
import com.dormelin.weeye.view.fragment.HuntPreviewToolFragment;
import com.dormelin.weeye.view.fragment.HuntingLiveFragment;
import com.dormelin.weeye.widget.media.IjkVideoView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

public class HuntingPlayActivity extends BaseActivity implements HuntingPlayContract.View {

    /**
     * Static reference to the live activity, set in onCreate and cleared in onDestroy, so
     * getInstance returns null once the activity is destroyed.
     */
    private static HuntingPlayActivity instance;
    private HuntingPlayPresenter presenter;
    private Bundle bundle;
    private LinearLayout ll_video_view;
    private Timer autoHideTimer;
    private TextView tv_mode, tv_time, tv_temp;
    private ImageView ivScreenShotVideo;
    private ImageView btn_refresh;
    private ImageView iv_tool_back;
    private AlphaAnimation mAnimation; //视频录像时的“REC”闪烁动画
    private IjkVideoView video_view;
    private PPSGLSurfaceView videoSurfaceView;
    private FrameLayout ll_preview;
    private View preview_loading_view;
    private LinearLayout ll_rec;
    private View noSdView;
    private RelativeLayout rl_time_progress;
    private ImageView iv_electricity;
    private SharedPreferences mVideoTypePreferences;
    /**
     * Index of the selected play-mode page, starting at 0; initVideoViewSize passes it to
     * CommonUtils when it looks up pixel data.
     */
    private int currentPlayMode;
    private SimpleDraweeView ivScreenShot;
    /**
     * Pending subscription that hides the screenshot preview; it is kept so a newer snapshot or
     * onDestroy can cancel it.
     */
    private Disposable screenShotDisposable;

    private NoScrollViewPager vp_single_play;

    private BaseHuntPlayToolFragment mPreviewFragment;
    /**
     * Holds the fragment initToolsView placed in fl_tools_l; the other methods look the fragment
     * up by that container id instead.
     */
    private BaseHuntPlayToolFragment currenToolFragment;

    private View floatToolbar;

    public final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;

    /**
     * Stream id last accepted by changePreviewVideo, starting at 0.
     */
    private int videoStreamId = 0;
    /**
     * Set only by the landscape branch of initVideoViewSize, recording whether the ratio from
     * CommonUtils.getPixel was used there.
     */
    private boolean isNewPixel = false;

    private OrientationEventListener orientationEventListener;
    /**
     * When false, both onChangeScreen and sensor-driven rotation do nothing.
     */
    private boolean isAppEnableRotateScreen = true;
    /**
     * Last orientation the sensor listener accepted; a request is made only when a reading maps to
     * a different value.
     */
    private int curOri = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; //当前是哪个方向
    /**
     * Set by onChangeScreen to the orientation it forced, with -1 meaning no lock; the next
     * differing sensor reading clears it instead of rotating.
     */
    private int lockedOri = -1; //保存锁定

    /**
     * Returns false only when the system auto-rotate setting exists and is not 1, so a missing
     * setting counts as enabled.
     */
    private boolean isUserSystemAutoRotateScreenEnable() {
        int accelerometerRotation;
        try {
            accelerometerRotation = Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
            if (accelerometerRotation != 1) {
                return false;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }

    public static HuntingPlayActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunting_play);
        instance = this;
        presenter = new HuntingPlayPresenter(this);
        // A restored state bundle takes priority over the launch intent's extras.
        initData(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
        // initData must come first: it binds the views and creates the surface view that initView
        // then sizes and fills.
        initView();
        // The sensor listener is started through the handler after a delay of one second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startListenOri();
            }
        }, 1000L);
    }

    @Override
    public void initData(Bundle bundle) {
        // A null bundle falls back to the intent extras; if both are missing the activity finishes
        // and the view binding below is skipped.
        if (bundle != null) {
            this.bundle = bundle;
        } else {
            this.bundle = getIntent().getExtras();
        }

        if (null == this.bundle) {
            finish();
            return;
        }

        // Views are bound and the surface view created before the presenter gets the bundle, so
        // getVideoView already returns a view by then.
        findViewAllId();
        initPlayView();
        presenter.initData(this, this.bundle);
    }

    @Override
    public void initView() {
        super.initView();

        // Without a presenter nothing below can run, since the title and the sizing both read its
        // camera info.
        if (presenter == null) {
            finish();
            return;
        }

        setTitle(presenter.getCameraInfo().getDeviceName());

        // initMagicIndicator assigns vp_single_play, which initViewPager then uses, so these two
        // calls keep this order.
        initMagicIndicator();
        initVideoViewSize(currentOrientation);
        initViewPager();
        initToolsView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Voice talk is stopped when the activity leaves the foreground while
        // presenter.isRecording is true.
        if (presenter != null && presenter.isRecording) {
            presenter.stopTalk();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Sizing uses newConfig.orientation directly; currentOrientation is updated afterwards for
        // getCurrentOrientation and the tool back button.
        initVideoViewSize(newConfig.orientation);

        currentOrientation = newConfig.orientation;

        // Landscape hides the toolbar, the tools and the mode pager and shows both back buttons
        // over the video; portrait restores them and hides iv_tool_back.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            fullscreen(true);
            findViewById(R.id.toolbar).setVisibility(View.GONE);
            findViewById(R.id.rl_camera_tools).setVisibility(View.GONE);
            findViewById(R.id.vp_single_play).setVisibility(View.GONE);
            findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_tool_back).setVisibility(View.VISIBLE);
            floatToolbar.setVisibility(View.GONE);
        } else {
            fullscreen(false);
            findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_camera_tools).setVisibility(View.VISIBLE);
            findViewById(R.id.vp_single_play).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_tool_back).setVisibility(View.GONE);

            // For cameras that CommonUtils treats as adapt-preview, the floating toolbar replaces
            // toolbarLayout in portrait.
            if (CommonUtils.isAdaptPreview(presenter.getCameraInfo())){
                toolbarLayout.setVisibility(View.GONE);
                floatToolbar.setVisibility(View.VISIBLE);
            }
            // 退出全屏显示状态栏
        }
        // The status bar is set up again after the visibility changes, so it matches the new
        // toolbar state.
        CustomUiManager.initStatusBar(this,toolbarLayout);
    }

    /**
     * Enters or leaves immersive full screen and moves the REC badge: entering sets a right margin
     * of 100, leaving sets 50.
     */
    private void fullscreen(boolean enable) {
        if (enable) {
            if (Build.VERSION.SDK_INT < 19) { // lower api
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= 19) {
                //for new api versions.
                View decorView = getWindow().getDecorView();
                // From API 19, sticky immersive mode hides the status and navigation bars, which
                // come back only briefly after a swipe from the edge.
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // FLAG_FULLSCREEN is also set on the window attributes, and FLAG_LAYOUT_NO_LIMITS lets
            // the window extend past the screen decorations.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            setRecMargin(1);
        } else {
            // Leaving clears both window flags and resets the system UI flags to visible.
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            setRecMargin(0);

        }
    }

    /**
     * mode 0 gives a right margin of 50 and any other value gives 100; nothing happens before
     * ll_rec is bound.
     */
    private void setRecMargin(int mode) {
        if (ll_rec != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_rec.getLayoutParams();
            if (mode == 0) {
                layoutParams.rightMargin = 50;
            } else {
                layoutParams.rightMargin = 100;
            }
        }
    }

    /**
     * Sizes ll_preview, the surface view, video_view and noSdView for the given orientation; it
     * returns early once release has nulled the surface view.
     */
    private void initVideoViewSize(int orientation) {
        Logger.i(TAG, "orientation: " + orientation);
        LinearLayout.LayoutParams layoutParams = null;
        LinearLayout.LayoutParams videoParames = null;

        if (videoSurfaceView == null) {
            return;
        }

        layoutParams = (LinearLayout.LayoutParams) ll_preview.getLayoutParams();
        videoParames = (LinearLayout.LayoutParams) videoSurfaceView.getLayoutParams();

        mVideoTypePreferences = getSharedPreferences("videoType_Preference", MODE_PRIVATE);
        // The stream id comes from the videoType_Preference store and, together with
        // currentPlayMode, selects the pixel pair used below.
        int currentStreamId = CommonUtils.getCurrentStreamId(mVideoTypePreferences, presenter.getCameraInfo());

        ArrayList<Integer> mPixel = CommonUtils.getPixel(presenter.getCameraInfo(), currentStreamId, currentPlayMode);

        // Landscape makes ll_preview fill its parent. With new-pixel data the video is
        // Constant.height wide and its height follows the pair's ratio: with Constant.height 1920
        // and a pair of 1920 and 1080, the height is 1920*1080/1920 = 1080. Otherwise width and
        // height are Constant.height and Constant.width.
        if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            if (CommonUtils.isNewPixel(presenter.getCameraInfo(), currentStreamId, currentPlayMode)) {
                isNewPixel = true;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

                videoParames.width = Constant.height;
                videoParames.height = Constant.height * mPixel.get(1) / mPixel.get(0);
            } else {
                isNewPixel = false;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                videoParames.width = Constant.height;
                videoParames.height = Constant.width;
            }
            findViewById(R.id.toolbar).setVisibility(View.GONE);
            fullscreen(true);
        } else {
            // Portrait new-pixel sizing keeps the pair's ratio against Constant.width, multiplying
            // before the integer division: 1080 with a pair of 2560 and 1440 gives 1080*1440/2560
            // = 607.
            if (CommonUtils.isNewPixel(presenter.getCameraInfo(), currentStreamId, currentPlayMode)) {
                //竖屏
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = Constant.width * mPixel.get(1) / mPixel.get(0);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

                videoParames.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoParames.height = Constant.width * mPixel.get(1) / mPixel.get(0);
                videoParames.gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                //竖屏
                layoutParams.width = Constant.width;
                // Without new-pixel data portrait uses a fixed 16:9 box, e.g. 1080*9/16 = 607
                // after integer truncation.
                layoutParams.height = Constant.width * 9 / 16;

                videoParames.width = Constant.width;
                videoParames.height = Constant.width * 9 / 16;
            }
        }
        // One videoParames object is applied to three views, so the surface view, video_view and
        // the no-SD view end up the same size.
        ll_preview.setLayoutParams(layoutParams);
        videoSurfaceView.setLayoutParams(videoParames);
        video_view.setLayoutParams(videoParames);

        noSdView.setLayoutParams(videoParames);
    }

    /**
     * Creates the preview tool fragment once and reuses it after that; replace puts it in
     * fl_tools_l, where activationView, onVideoClick and realHideToolView look it up.
     */
    private void initToolsView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (mPreviewFragment == null) {
            mPreviewFragment = HuntPreviewToolFragment.newInstance(0);
        }

        ft.replace(R.id.fl_tools_l, currenToolFragment = mPreviewFragment);//竖屏TOOL
        ft.commit();
    }

    public TextView getModeView() {
        return tv_mode;
    }

    public int getCurrentOrientation() {
        return currentOrientation;
    }


    /**
     * Maps sensor angles to an orientation request. Angles 0 to 19 and 341 to 359 mean portrait,
     * only 251 to 289 mean landscape, and every other angle, including those near 90 and 180, is
     * ignored. Example: 270 gives landscape, 10 gives portrait and 130 gives nothing.
     */
    private void startListenOri() {
        /**开启当前屏幕方向监听*/
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                int ori = -1;
                if ((orientation <= 340) && (orientation >= 20)) {
                    // 只有接近270度时切换为横屏，其他角度不处理
                    if ((orientation > 70) && (orientation < 110)) {
                        ori = -1;
                    } else if ((orientation > 160) && (orientation < 200)) {
                        ori = -1;
                    } else if ((orientation > 250) && (orientation < 290)) {
                        ori = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; // 270.0
                    }
                } else {
                    ori = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; // 0.0
                }
                // Ignored angles return here, so curOri and lockedOri keep their values.
                if (ori < 0) {
                    return;
                }
                // A lock left by onChangeScreen absorbs the first differing reading: the lock is
                // cleared and curOri updated without a new request. Otherwise curOri changes only
                // if autoSetScreenOrientation actually made the request, so a refused change is
                // tried again on later readings.
                if (ori != HuntingPlayActivity.this.curOri) {
                    boolean needChange;
                    if (HuntingPlayActivity.this.lockedOri > -1) {
                        HuntingPlayActivity.this.lockedOri = -1;
                        needChange = true;
                    } else {
                        needChange = HuntingPlayActivity.this.autoSetScreenOrientation(ori);
                    }
                    if (needChange) {
                        HuntingPlayActivity.this.curOri = ori;
                    }
                }
            }
        };
        orientationEventListener.enable();
    }

    /**
     * Binds the views and wires the click handlers; tv_mode starts hidden.
     */
    private void findViewAllId() {
        ll_video_view = findViewById(R.id.ll_video_view);

        tv_mode = findViewById(R.id.tv_mode);
        tv_mode.setVisibility(View.GONE);
        tv_temp = findViewById(R.id.tv_temp);
        preview_loading_view = findViewById(R.id.preview_loading_view);
        btn_refresh = findViewById(R.id.btn_refresh);
        ll_rec = findViewById(R.id.ll_rec);
        tv_time = findViewById(R.id.tv_time);
        rl_time_progress = findViewById(R.id.rl_time_progress);
        iv_tool_back = findViewById(R.id.iv_tool_back);
        ivScreenShot = findViewById(R.id.iv_screen_shot);
        ivScreenShotVideo = findViewById(R.id.iv_screen_shot_video);
        iv_electricity = findViewById(R.id.iv_electricity);
        ll_preview = findViewById(R.id.ll_preview);
        floatToolbar = findViewById(R.id.floatToolbar);

        video_view = findViewById(R.id.video_view);
        noSdView = findViewById(R.id.v_no_sd);

        // Opens the camera settings screen with this camera's info and request code 8.
        ivSubmit.setOnClickListener(v -> {
            Bundle args = new Bundle();
            CameraInfo cameraInfo = presenter.getCameraInfo();
            args.putSerializable("cameraInfo", cameraInfo);
            args.putString("needDefault", "no");
            start2ActivityForResult(HuntCameraSettingActivity.class, args, 8);
        });

        // In landscape the tool back button returns to portrait instead of closing the screen.
        iv_tool_back.setOnClickListener(v -> {
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                finish();
            }
        });

        ll_video_view.setOnClickListener(v -> {
            onVideoClick();
        });

        // This back button goes to the main screen route without finishing this activity.
        ivBack.setOnClickListener(v -> {
            ARouterUtil.goActivity("/app/main/activity");
        });

        // Refresh shows the loading view, drops the current connection and connects again; when
        // isEnbleConnect is true, stopConnect runs a second time before startConnect.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preview_loading_view.setVisibility(View.VISIBLE);
                btn_refresh.setVisibility(View.GONE);
                presenter.stopConnect();
                Logger.i("PrtpDeviceController", "Click isEnbleConnect：" + presenter.isEnbleConnect);
                if (!presenter.isEnbleConnect) {
                    presenter.startConnect();
                } else {
                    presenter.stopConnect();
                    presenter.startConnect();
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ARouterUtil.goActivity("/app/main/activity");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    //prtp of view ------start
    private void initPlayView() {
        // The GL surface view is built with Constant.width and Constant.height, keeps the screen
        // on while shown, and fills ll_video_view until initVideoViewSize resizes it.
        videoSurfaceView = new PPSGLSurfaceView(this, Constant.width, Constant.height);
        videoSurfaceView.setKeepScreenOn(true);
        ll_video_view.addView(videoSurfaceView);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoSurfaceView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoSurfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Pages come from the presenter's play-mode adapter; 4dp is converted to pixels for the page
     * gap, and two pages on each side stay loaded.
     */
    private void initViewPager() {
        vp_single_play.setAdapter(presenter.getPlayModeAdapter());
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        vp_single_play.setOverScrollMode(View.OVER_SCROLL_NEVER);
        vp_single_play.setPageMargin(px);
        vp_single_play.setOffscreenPageLimit(2); //预加载2页

        vp_single_play.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected page becomes currentPlayMode, which the next initVideoViewSize call
                // uses.
                currentPlayMode = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds a one-tab indicator over the mode pager and binds it only when the pager is found;
     * the tab's click handler does nothing.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator4);
        vp_single_play = findViewById(R.id.vp_single_play);

        magicIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_singlevideo));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(HuntingPlayActivity.this, R.color.font_des));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(HuntingPlayActivity.this, R.color.font_dark));
                String[] titles = {
                        "不显示",
                };
                simplePagerTitleView.setText(titles[i]);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(v -> {

                });

                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(10);
                // MODE_EXACTLY draws the line at this fixed 15dp width rather than the title's
                // width, with corners rounded by 3dp.
                indicator.setLineWidth(UIUtil.dip2px(HuntingPlayActivity.this, 15));
                indicator.setColors(ContextCompat.getColor(HuntingPlayActivity.this, R.color.color_main));
                indicator.setRoundRadius(DisplayUtil.dip2px(context, 3.0F));
                return indicator;
            }
        });
        commonNavigator.setAdjustMode(true);//是否平分
        magicIndicator.setNavigator(commonNavigator);
        if (vp_single_play != null) {
            ViewPagerHelper.bind(magicIndicator, vp_single_play);
        }
    }

    @Override
    public PPSGLSurfaceView getVideoView() {
        return videoSurfaceView;
    }

    //prtp of view ------end

    @Override
    public void changeResolutionSuccess() {
        showToast("切换分辨率回调成功");
    }

    @Override
    public void changeResolutionFailed() {
        showToast("切换分辨率回调失败");
    }

    @Override
    public void playSuccess() {
        // Skips all view work once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        preview_loading_view.setVisibility(View.GONE);
        btn_refresh.setVisibility(View.GONE);
        // Activates the fragments, then fetches device parameters and capabilities.
        activationView();
        getDpInfo();
        // A later disconnect reported by the player is turned into playFailed, as long as handler
        // is still set.
        presenter.setPreviewVideoCloseCallback(new CameraPlayerVideoStopListener() {
            @Override
            public void onCameraPlayerVideoClosed(int error) {
                //断开
                if (handler != null) {
                    Logger.i("PrtpDeviceController", "检测到 setPreviewVideoCloseCallback");
                    playFailed();
                }
            }
        });
    }

    @Override
    public void playFailed() {
        // Hides the loading view and offers the refresh button, whose handler reconnects.
        preview_loading_view.setVisibility(View.GONE);
        btn_refresh.setVisibility(View.VISIBLE);

    }

    /**
     * Activates page 0 of the play-mode adapter and the fragment in fl_tools_l; the cast expects
     * that container to hold a BaseHuntPlayToolFragment.
     */
    private void activationView() {
        BasePlayFragment liveFragment = presenter.getPlayModeAdapter().getItem(0);
        liveFragment.activationCommonView();

        BaseHuntPlayToolFragment fragmentById = (BaseHuntPlayToolFragment) getSupportFragmentManager().findFragmentById(R.id.fl_tools_l);
        fragmentById.activationView();
    }

    /*** 显示预览图的引导 */
    public void showPreviewGuide(boolean isShow) {
    }

    /**
     * A tap on the video lets the tool fragment deal with its tools; nothing happens before the
     * fragment is attached.
     */
    public void onVideoClick() {
        BaseHuntPlayToolFragment toolFragment = (BaseHuntPlayToolFragment) getSupportFragmentManager().findFragmentById(R.id.fl_tools_l);
        if (toolFragment == null) {
            return;
        }
        toolFragment.dealToolsView();
    }

    //自动进行超时隐藏
    @Override
    public void autoHideToolView() {
        // Any pending timer is cancelled first, so only the latest call's six-second countdown can
        // hide the tools.
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer = null;
        }

        autoHideTimer = new Timer();
        autoHideTimer.schedule(new AutoHideTask(), 6 * 1000);
    }

    @Override
    public HuntingPlayPresenter getPresenter() {
        return presenter;
    }

    //6s时间到，隐藏所有toolview
    class AutoHideTask extends TimerTask {
        @Override
        public void run() {

            // The Timer calls run on its own thread, so the hide is posted to the UI thread and
            // skipped if the activity is finishing.
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }

                realHideToolView();
            });
        }
    }

    private void realHideToolView() {
        BaseHuntPlayToolFragment toolFragment = (BaseHuntPlayToolFragment) getSupportFragmentManager().findFragmentById(R.id.fl_tools_l);
        if (toolFragment != null) {
            toolFragment.hideToolView();
        }
    }

    @Override
    public void pirSetClick() {
        start2Activity(HuntPirSetActivity.class);
    }


    @Override
    public boolean onCheckAudioPermissionClick() {
        // Reports whether RECORD_AUDIO is already granted.
        return PermissionUtil.with(this).has(RECORD_AUDIO);
    }

    @Override
    public void requestAudioPermissionClick() {
        // Both outcomes are ignored here, so the result is seen only through a later
        // onCheckAudioPermissionClick.
        requestPermission(new PermissionCallBack() {
            @Override
            public void permissionGranted() {

            }

            @Override
            public void permissionDenied() {

            }
        }, RECORD_AUDIO);
    }


    @Override
    public void setVoiceTalkView(boolean isMute, boolean isDoubleTalk) {
        // Talk state is mirrored into page 0, when it is a HuntingLiveFragment, and into the
        // preview tool fragment.
        BasePlayFragment basePlayFragment = presenter.getPlayModeAdapter().getItem(0);
        if (basePlayFragment instanceof HuntingLiveFragment) {
            ((HuntingLiveFragment) basePlayFragment).setVoiceTalkView(isMute, isDoubleTalk);
        }

        if (mPreviewFragment != null) {
            mPreviewFragment.setVoiceTalkView(isMute, isDoubleTalk);
        }

    }

    @Override
    public void setVoiceView(int cid, boolean isCanMute) {

        // cid is not used; mute changes reach the presenter only while the device controller
        // reports a connection.
        if (FenrofenUser.getInstance().getPrtpDeviceController().isConnected()) {
            presenter.setMute(isCanMute);
        }

    }

    @Override
    public void showDoubleTalkView(boolean isShow, String time) {
        tv_time.setText(time);
        // The mic icon is attached only when the timer row goes from hidden to shown, not on every
        // update.
        if (rl_time_progress.getVisibility() == View.GONE && isShow) {
            tv_time.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_mic), null, null, null);
        }

        if (isShow) {
            if (rl_time_progress.getVisibility() == View.GONE) {
                rl_time_progress.setVisibility(View.VISIBLE);
            }
        } else {
            if (rl_time_progress.getVisibility() == View.VISIBLE) {
                rl_time_progress.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void freshDoubleTalkView(String time) {
        // Only the text changes; visibility stays as showDoubleTalkView left it.
        tv_time.setText(time);
    }

    /*** 显示录像的按钮及动画 */
    @Override
    public void showPlayRecordView(int index, boolean enable, boolean isShowAnim) {
        // index picks the adapter page, while the preview tool fragment gets the same state
        // whatever the index.
        BasePlayFragment basePlayFragment = presenter.getPlayModeAdapter().getItem(index);
        basePlayFragment.showRecordView(enable, isShowAnim);

        BaseHuntPlayToolFragment fragmentById = mPreviewFragment;
        if (fragmentById != null) {
            fragmentById.showRecordView(enable, isShowAnim);
        }
    }

    @Override
    public void showBackView(boolean show) {
        iv_tool_back.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onChangeScreen() {
        // With app rotation turned off the switch does nothing.
        if (!isAppEnableRotateScreen) {
            return;
        }
        int locked;
        // A landscape configuration requests portrait; any other requests landscape. The choice is
        // stored in lockedOri so the orientation listener does not immediately rotate back.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            locked = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            locked = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        lockedOri = locked;
    }

    @Override
    public void showRecordView(boolean enable) {
        // The blinking animation is created on first use and reused; clearAnimation stops it when
        // the badge hides.
        if (enable) {
            ll_rec.setVisibility(View.VISIBLE);
            if (mAnimation == null) {
                initAnimation();
            }
            ll_rec.startAnimation(mAnimation);
        } else {
            ll_rec.setVisibility(View.GONE);
            ll_rec.clearAnimation();
        }
    }

    @Override
    public void snapShotSuccess(String path, int type) {
        if (path == null) {
            return;
        }

        // The screenshot is shown immediately in doOnNext and hidden 5 seconds later. delay moves
        // emission off the main thread, so observeOn brings the hide back to it. The disposable is
        // kept so onDestroy, or the next snapshot, can cancel a pending hide.
        if (screenShotDisposable != null) {
            screenShotDisposable.dispose();
        }
        // The path is given the file scheme so setImageURI can load the local image.
        screenShotDisposable = Observable.just(path).subscribeOn(AndroidSchedulers.mainThread()).map(new Function<String, Uri>() {
            @Override
            public Uri apply(String path) {
                return Uri.parse("file://" + path);
            }
        }).doOnNext(new Consumer<Uri>() {
            @Override
            public void accept(Uri uri) {
                showScreenShotImage(uri, type);
            }
        }).delay(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Uri>() {
            @Override
            public void accept(Uri uri) {
                ivScreenShot.setVisibility(View.GONE);
                ivScreenShotVideo.setVisibility(View.GONE);
            }
        });

    }

    public void showScreenShotImage(Uri uri, int type) {
        // When type equals 2 the second overlay image is shown over the screenshot too; any other
        // type hides it.
        ivScreenShot.setVisibility(View.VISIBLE);
        if (type == 2) {
            ivScreenShotVideo.setVisibility(View.VISIBLE);
        } else {
            ivScreenShotVideo.setVisibility(View.GONE);
        }
        ivScreenShot.setImageURI(uri);
    }


    @Override
    public void videoViewStatus(int state) {
    }

    /**
     * Asks the device controller for parameters and for capabilities; both requests start here and
     * their callbacks do not depend on each other.
     */
    private void getDpInfo() {
        FenrofenUser user = FenrofenUser.getInstance();
        user.getPrtpDeviceController().getDpImpl("0", new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {//获取dp数据后的回调
                // Null parameters or a missing handler end the callback without UI changes; view
                // work is posted through handler.
                if (deviceParams == null) {
                    return;
                }
                if (handler == null) {
                    return;
                }
                Logger.i("PrtpDeviceController", GsonUtil.toJson(deviceParams));
                handler.post(new Runnable() {
                                 @Override
                                 public void run() {
                                     int temperature = deviceParams.getTemperature();
                                     deviceParams.getPowerType();
                                     int batteryLevel = deviceParams.getBatteryPercent();
                                     // A battery value of 0 hides the icon; otherwise the
                                     // thresholds pick an image, e.g. 44 gives battery_ico_40 and
                                     // 90 gives battery_ico_100.
                                     if (batteryLevel == 0) {
                                         iv_electricity.setVisibility(View.GONE);
                                     } else {
                                         iv_electricity.setVisibility(View.VISIBLE);
                                         if (batteryLevel < 10) {
                                             iv_electricity.setImageResource(R.drawable.battery_ico_10);
                                         } else if (batteryLevel < 20) {
                                             iv_electricity.setImageResource(R.drawable.battery_ico_20);
                                         } else if (batteryLevel < 45) {
                                             iv_electricity.setImageResource(R.drawable.battery_ico_40);
                                         } else if (batteryLevel < 70) {
                                             iv_electricity.setImageResource(R.drawable.battery_ico_60);
                                         } else if (batteryLevel < 90) {
                                             iv_electricity.setImageResource(R.drawable.battery_ico_80);
                                         } else {
                                             iv_electricity.setImageResource(R.drawable.battery_ico_100);
                                         }
                                     }
                                     // A temperature of zero hides the label. Otherwise the value
                                     // is integer-divided by 1000 and shown in both units: 25600
                                     // becomes 25, giving 25°C/77.0°F since 25*1.8+32 is 77.0.
                                     if (0 == temperature) {
                                         tv_temp.setVisibility(View.GONE);
                                     } else {
                                         tv_temp.setVisibility(View.VISIBLE);
                                         Logger.i(TAG, "" + temperature);
                                         temperature = temperature / 1000;
                                         String c = temperature + "°C";
                                         String f = (float) (temperature * 1.8 + 32) + "°F";
                                         tv_temp.setText(c + "/" + f);
                                     }
                                 }
                             }
                );
            }

            @Override
            public void onFailed(int i, String s) {//操作失败后的回调

                // A failure shows the controller's message.
                showToast(s);
            }
        });

        user.getPrtpDeviceController().getCapabilityImpl(new IGetCapabilityCallback() {
            @Override
            public void onSuccess(CameraInfo cameraInfo) {
                // The reported capabilities replace the presenter's camera info, but the Wi-Fi
                // name, vtk, type id, device id, serial, name and MAC are first copied over from
                // the current info.
                CameraInfo currentInfo = presenter.getCameraInfo();
                if (cameraInfo != null && currentInfo != null) {
                    cameraInfo.setWifiName(currentInfo.getWifiName());
                    cameraInfo.setVtk(currentInfo.getVtk());
                    cameraInfo.setDevTypeID(currentInfo.getDevTypeID());
                    cameraInfo.setDeviceID(currentInfo.getDeviceID());
                    cameraInfo.setSnNum(currentInfo.getSnNum());
                    cameraInfo.setDeviceName(currentInfo.getDeviceName());
                    cameraInfo.setMac(currentInfo.getMac());
                    presenter.setCameraInfo(cameraInfo);
                    Logger.i("PrtpDeviceController","重新设置presenter camerainfo的值："+ GsonUtil.toJson(cameraInfo));
                }
                // The voice icon is refreshed even when either info was null.
                setVoiceIcon();
            }

            @Override
            public void onFailed(int i, String s) {
                // Code and message are joined by string concatenation, e.g. 3 and err give 3err.
                showToast(i + s);
            }
        });


    }

    @Override
    public void setVoiceIcon() {
        // Only a HuntPreviewToolFragment has a voice icon to refresh.
        if (mPreviewFragment != null ) {
            if (mPreviewFragment instanceof HuntPreviewToolFragment) {
                HuntPreviewToolFragment barFragment = (HuntPreviewToolFragment) mPreviewFragment;
                barFragment.setVoiceIcon();
            }
        }
    }

    @Override
    public void changePreviewVideo(int streamId) {
        // Ignored while disconnected; otherwise the views are resized for the current orientation
        // before the presenter switches resolution.
        if (FenrofenUser.getInstance().getPrtpDeviceController().isConnected()) {
            videoStreamId = streamId;
            initVideoViewSize(currentOrientation);
            presenter.changeVideoResolution(streamId);
        }
    }

    private void stopListenOri() {
        // Does nothing when the listener was never created.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
    }

    //自动旋转屏幕
    private boolean autoSetScreenOrientation(int orientation) {
        // Returns true only when the app allows rotation and system auto-rotate is on, and then
        // the orientation is requested; a false return leaves curOri unchanged.
        if (!isAppEnableRotateScreen) {
            return false;
        }

        if (isUserSystemAutoRotateScreenEnable()) {
            setRequestedOrientation(orientation);
            return true;

        }
        return false;
    }

    private void initAnimation() {
        // Fades fully out over 300 ms and back again, repeating without end, which makes the REC
        // badge blink.
        mAnimation = new AlphaAnimation(1, 0);
        mAnimation.setDuration(300);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
    }

    /**
     * Removes the video views and stops rendering on the UI thread; afterwards videoSurfaceView is
     * null, so getVideoView returns null and initVideoViewSize returns early.
     */
    public void release() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ll_video_view != null) {
                    ll_video_view.removeAllViews();
                }
                if (videoSurfaceView != null) {
                    videoSurfaceView.stopRendering();
                    videoSurfaceView = null;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the stopped state shows the loading view and hides refresh until
        // playSuccess or playFailed changes them.
        preview_loading_view.setVisibility(View.VISIBLE);
        btn_refresh.setVisibility(View.GONE);
    }

    // 将source中非空的getter值通过对应setter复制到target
    public void merge(Object target, Object source) {
        // Proceeds only when source's class is target's class or a subclass of it.
        if (!target.getClass().isAssignableFrom(source.getClass())) {
            return;
        }
        // Public getters declared directly on target's class are paired with the set-named method
        // of the same parameter type, e.g. getName with setName(String). Null values are skipped
        // so target keeps its own, and a failing property is logged without stopping the loop.
        for (Method getter : target.getClass().getMethods()) {
            if (getter.getDeclaringClass().equals(target.getClass()) && getter.getName().startsWith("get")) {
                String setterName = getter.getName().replace("get", "set");
                try {
                    Method setter = target.getClass().getMethod(setterName, getter.getReturnType());
                    Object value = getter.invoke(source, (Object[]) null);
                    if (value != null) {
                        setter.invoke(target, value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void initData(Context context, Bundle bundle) {

    }

    @Override
    public void finish() {
        // After finishing, the presenter is asked for its home item screenshot.
        super.finish();
        if (presenter != null){
            presenter.homeItemScreenShot();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending screenshot hide and the auto-hide timer so neither runs after
        // destruction. It then stops the presenter's login and connection, clears the static
        // instance, releases the surface view and stops the sensor listener.
        if (screenShotDisposable != null && !screenShotDisposable.isDisposed()) {
            screenShotDisposable.dispose();
        }
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer = null;
        }
        presenter.stopLogin();
        presenter.stopConnect();
        instance = null;
        release();
        stopListenOri();
    }
}
