package com.dormelin.weeye.presenter.device;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dormelin.weeye.view.fragment.BasePlayToolFragment;
import com.dormelin.weeye.widget.media.IjkVideoView;
import com.fenrofen.sdk.bean.VideoTimeRecord;
import com.fenrofen.sdk.listener.FenrofenSetPwdDeviceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera's play screen and SingleVideoPlayPresenter, which shows the camera's live picture.
 */
public interface SingleVideoPlayContract {

    /**
     * What the presenter and its play modes ask of the screen, on the main thread. It holds the
     * callbacks of every camera play screen (live view, playback, talk, the camera's switches);
     * those with no part in a screen it leaves empty.
     */
    interface View {

        SingleVideoPlayPresenter getPresenter();

        void initData(Context context, Bundle bundle);

        /**
         * The detection areas were written to the camera.
         */
        void savePolygonRoiSuccess();

        void savePolygonRoiFailed();

        /**
         * The detection areas left after a deletion were written to the camera.
         */
        void deletePolygonRoiSuccess();

        void deletePolygonRoiFailed();

        /**
         * The link's state; 2: linked, the screen starts the live picture on its surface.
         */
        void videoViewStatus(int status);

        void onRefreshClick();

        void playSuccess(int playMode);

        void playFailed(int playMode);

        /**
         * The camera could not be linked.
         */
        void connectFailed(int errVal);

        void setSleepView(int sleepValue);

        void setVoiceView(int currentPosition, boolean value);

        /**
         * The camera wants its video password: asks the user and tells the listener.
         */
        void setVideoPwdDialog(FenrofenSetPwdDeviceListener listener);

        void startLightSchedule();

        boolean onCheckAudioPermissionClick();

        void requestAudioPermissionClick();

        void finishActivity();

        void showLoadingView(boolean isPlayLoading);

        int getCurrentPosition();

        void setHumidity(int humidity);

        void setTemperature(int temperature);

        void setLightSwitchView(boolean isEnable, boolean isCheck);

        void setMotionView(boolean isShow, boolean isCheck);

        void setRgbLightSwitchView(boolean isEnable, boolean isCheck);

        void setNightColorSwitchView(boolean isEnable, boolean isCheck);

        void setSoundLightSwitchView(boolean isEnable, boolean isCheck);

        void setPirAlarmView(boolean isEnable, boolean isCheck);

        void setTamperAlarmView(boolean isEnable, boolean isCheck);

        void setVoiceTalkView(boolean isEnable, boolean isCheck);

        void setCloseCamera(boolean isEnable, boolean isCheck);

        void showPlayRecordView(int currentStreamId, boolean isRecording, boolean isShow);

        void showBottomRecord(boolean isShow);

        void showBottomCall(boolean isShow);

        void setNetworkStrengthViewIot(int wifiStrength);

        void setNetworkStrengthView(int wifiStrength, String wifiSsid);

        void showCustomToast(String error);

        void showScreenShotImage(Uri uri, int code);

        void hiddenScreenShotImage();

        void setEnableProgress(boolean enable);

        void resetScreen();

        void showBackView(boolean isShow);

        void onChangeScreen();

        void initSetView();

        void showPlayToast(int currentStreamId, String toast);

        void showPlayToast(String toast);

        void showPauseView(boolean isShow);

        boolean isRecording(int codeInt);

        void freshDoubleTalkView(String time);

        void showDoubleTalkView(boolean isPush, String time);

        void release();

        void setPauseView(int codeInt, boolean isSub);

        void autoHideToolView();

        void addAlarmTime(int currentStreamId, ArrayList<VideoTimeRecord> mEventList);

        void freshCurPlayTime(int currentStreamId, int hour, int minute, int second);

        void refreshAlarmList(int typePlayback, ArrayList<VideoTimeRecord> eventHis);

        void resetRulerViewRecord();

        boolean isPlaybackPause();

        void showAlarmList(int isUp, boolean type);

        void changePreviewVideo(int streamId);

        void setVideoTime(List<VideoTimeRecord> videoTimeRecords, boolean isShowTwoVideo);

        boolean isBackground();

        void setCharmView(boolean isEnable, boolean isCheck);

        void setDelayedChangeProgressRule();

        void startMusicPlay();

        void showSpeedDialog(boolean isVisible);

        void setBitRateView(String flow);

        void setBatteryPercent(boolean showBattery, boolean showCharging, int percent);

        void startShowSirenTimeView(int time);

        void stopSleepView();

        void poorTransmission();

        void setTalkVoiceVolume(int level);

        void showRecordView(boolean isRecording);

        void seekAlarmVideo(VideoTimeRecord record, boolean isPlayback);

        IjkVideoView getCloudVideoView();

        BasePlayToolFragment getPreviewFragment();
    }
}
