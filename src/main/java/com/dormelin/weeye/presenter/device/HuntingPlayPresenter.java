package com.dormelin.weeye.presenter.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dormelin.ppsplayer.CameraPlayerVideoStopListener;
import com.dormelin.weeye.view.fragment.BasePlayFragment;
import com.dormelin.weeye.view.fragment.HuntingLiveFragment;
import com.fenrofen.base.common.Constant;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.FileUtil;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.PrtpDeviceController;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.MMKVUtil;

import org.json.JSONException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Drives the hunting camera's live view through the SDK's PrtpDeviceController: connects to the
 * camera, logs in and starts the picture on the view's surface, and runs mute, two-way talk, the
 * change of stream, MP4 recording and snapshots. The camera answers on its own threads, so every
 * result reaches the view on the main thread.
 */
public class HuntingPlayPresenter {

    /**
     * The camera's address on its own Wi-Fi, port 10000 as the home list's.
     */
    private static final String CAMERA_ADDRESS = "{\"ip\":\"" + Constant.HUNT_CAMERA_IP + "\",\"port\":10000}";
    private static final String DEVICE_PASSWORD = "11111111111111111111111111111111";
    /**
     * Type of snapShotSuccess for a picture.
     */
    private static final int SNAPSHOT_PICTURE = 1;

    private final HuntingPlayContract.View view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private CameraInfo cameraInfo;
    private PlayModeAdapter playModeAdapter;
    /**
     * True while two-way talk is on.
     */
    public boolean isRecording;
    /**
     * True from startConnect until stopConnect.
     */
    public boolean isEnbleConnect;
    private boolean isMute;
    private boolean isRecordingVideo;
    private int talkSeconds;

    private final Runnable talkTicker = new Runnable() {
        @Override
        public void run() {
            talkSeconds++;
            view.freshDoubleTalkView(CommonUtils.numberToMS(talkSeconds));
            mainHandler.postDelayed(this, 1000);
        }
    };

    public HuntingPlayPresenter(HuntingPlayContract.View view) {
        this.view = view;
    }

    /**
     * Takes the camera from the "cameraInfo" extra, keeps it in the user's hunting cameras and
     * starts connecting to it. context is the screen, a FragmentActivity, whose fragment manager
     * holds the play-mode pages.
     */
    public void initData(Context context, Bundle bundle) {
        this.context = context;
        cameraInfo = (CameraInfo) bundle.getSerializable("cameraInfo");
        keepInHuntingCameras();
        playModeAdapter = new PlayModeAdapter(((FragmentActivity) context).getSupportFragmentManager());
        startConnect();
    }

    /**
     * The home list shows the hunting cameras kept on the phone for the signed-in user
     * (userID + MMKV_HUNTING, a JSON array of CameraInfo). A camera whose live view opens, as a
     * newly added one does at the end of the add flow, joins them unless its device ID is there.
     */
    private void keepInHuntingCameras() {
        String key = FenrofenUser.getInstance().getUserInfo().getUserID() + MMKVUtil.MMKV_HUNTING;
        List<CameraInfo> cameras;
        try {
            cameras = JsonUtil.getHuntCameraINfo(new BaseJSONArray(MMKVUtil.getData(key)));
        } catch (JSONException e) {
            cameras = new ArrayList<>();
        }
        for (CameraInfo camera : cameras) {
            if (camera.getDeviceID().equals(cameraInfo.getDeviceID())) {
                return;
            }
        }
        cameras.add(cameraInfo);
        MMKVUtil.setData(key, GsonUtil.toJson(cameras));
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public PlayModeAdapter getPlayModeAdapter() {
        return playModeAdapter;
    }

    /**
     * Connects, binds unless a token is stored, logs in as the signed-in user and starts the
     * picture on the stream the user chose last. It begins once the screen has finished what it
     * is doing; playSuccess or playFailed tells the outcome.
     */
    public void startConnect() {
        isEnbleConnect = true;
        mainHandler.post(() -> {
            if (!isEnbleConnect) {
                return;
            }
            controller().startConnect(CAMERA_ADDRESS, onMain(this::bind, this::playFailed));
        });
    }

    /**
     * A camera not yet bound to the user, as a newly added one, is bound before the login.
     */
    private void bind() {
        HuntingBindHelper.bindIfNoToken(cameraInfo.getDeviceID(), onMain(this::login, this::playFailed));
    }

    private void login() {
        String user = String.valueOf(FenrofenUser.getInstance().getUserInfo().getUserID());
        controller().loginDevice(user, DEVICE_PASSWORD, onMain(this::startPreview, this::playFailed));
    }

    private void startPreview() {
        int streamId = CommonUtils.getCurrentStreamId(videoTypePreferences(), cameraInfo);
        controller().startPreview(view.getVideoView(), streamId, onMain(view::playSuccess, this::playFailed));
    }

    private void playFailed(String msg) {
        view.playFailed();
    }

    /**
     * Ends talk and recording, stops the picture and logs out.
     */
    public void stopLogin() {
        if (isRecording) {
            stopTalk();
        }
        if (isRecordingVideo) {
            stopRecord();
        }
        controller().stopPreview(IGNORED);
        controller().logoutDevice(IGNORED);
    }

    /**
     * Drops the connection, and a connection not yet begun.
     */
    public void stopConnect() {
        isEnbleConnect = false;
        controller().stopConnect(IGNORED);
    }

    /**
     * The listener hears of a dropped stream on the main thread.
     */
    public void setPreviewVideoCloseCallback(CameraPlayerVideoStopListener listener) {
        controller().setPreviewVideoCloseCallback(
                modeType -> mainHandler.post(() -> listener.onCameraPlayerVideoClosed(modeType)));
    }

    public void setMute(boolean mute) {
        if (controller().enableMute(mute) == 0) {
            isMute = mute;
            view.setVoiceTalkView(isMute, isRecording);
        }
    }

    /**
     * Switches the picture to the stream; the choice is kept for the camera when the camera
     * takes it.
     */
    public void changeVideoResolution(int streamId) {
        controller().changePreview(view.getVideoView(), streamId, onMain(() -> {
            videoTypePreferences().edit().putInt(cameraInfo.getDeviceID(), streamId).apply();
            view.changeResolutionSuccess();
        }, msg -> view.changeResolutionFailed()));
    }

    /**
     * Starts two-way talk: the talk bar shows at once and counts the seconds; a refusal by the
     * camera ends it again.
     */
    public void startTalk() {
        isRecording = true;
        talkSeconds = 0;
        view.showDoubleTalkView(true, CommonUtils.numberToMS(0));
        view.setVoiceTalkView(isMute, true);
        mainHandler.postDelayed(talkTicker, 1000);
        controller().startVoiceTalk(onMain(() -> {
        }, msg -> {
            stopTalk();
            view.showToast(msg);
        }));
    }

    public void stopTalk() {
        isRecording = false;
        mainHandler.removeCallbacks(talkTicker);
        view.showDoubleTalkView(false, "");
        view.setVoiceTalkView(isMute, false);
        controller().stopVoiceTalk(IGNORED);
    }

    /**
     * Records the picture into an MP4 file in the device's folder of saved pictures and videos.
     */
    public void startRecord() {
        controller().startRecordMp4(newMediaPath(".mp4"), onMain(() -> showRecording(true), view::showToast));
    }

    public void stopRecord() {
        controller().stopRecordMp4(onMain(() -> showRecording(false), view::showToast));
    }

    private void showRecording(boolean recording) {
        isRecordingVideo = recording;
        view.showRecordView(recording);
        view.showPlayRecordView(0, recording, recording);
    }

    /**
     * Saves the picture on screen as a JPEG in the device's folder of saved pictures and videos,
     * then shows its thumbnail.
     */
    public void snapshot() {
        String path = newMediaPath(".jpg");
        controller().snapshot(path, onMain(() -> view.snapShotSuccess(path, SNAPSHOT_PICTURE), view::showToast));
    }

    /**
     * Keeps the last picture of the device for the home list, in the app's cache as
     * "home_<deviceID>.jpg".
     */
    public void homeItemScreenShot() {
        if (controller().isConnected()) {
            controller().snapshot(new File(context.getCacheDir(), "home_" + cameraInfo.getDeviceID() + ".jpg").getPath(), IGNORED);
        }
    }

    /**
     * A new file named after the time, e.g. "20240102153000.jpg", in the device's folder.
     */
    private String newMediaPath(String suffix) {
        File dir = new File(FileUtil.getInstance().getScreenshotsVideosPath(), cameraInfo.getDeviceID());
        dir.mkdirs();
        String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + suffix;
        return new File(dir, name).getPath();
    }

    private SharedPreferences videoTypePreferences() {
        return context.getSharedPreferences("videoType_Preference", Context.MODE_PRIVATE);
    }

    private static PrtpDeviceController controller() {
        return FenrofenUser.getInstance().getPrtpDeviceController();
    }

    /**
     * A listener that runs onSuccess or onFailed (with the camera's message) on the main thread.
     */
    private FenrofenDeviceListener onMain(Runnable onSuccess, Failure onFailed) {
        return new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String data) {
                mainHandler.post(onSuccess);
            }

            @Override
            public void onFailed(String msg) {
                mainHandler.post(() -> onFailed.run(msg));
            }
        };
    }

    private interface Failure {
        void run(String msg);
    }

    /**
     * For requests whose outcome changes nothing on screen.
     */
    private static final FenrofenDeviceListener IGNORED = new FenrofenDeviceListener() {
        @Override
        public void onSuccess(String data) {
        }

        @Override
        public void onFailed(String msg) {
        }
    };

    /**
     * The pages of the play modes; the live view has one, the live page.
     */
    public static class PlayModeAdapter extends FragmentPagerAdapter {

        private final HuntingLiveFragment liveFragment = new HuntingLiveFragment();

        PlayModeAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public BasePlayFragment getItem(int position) {
            return liveFragment;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }
}
