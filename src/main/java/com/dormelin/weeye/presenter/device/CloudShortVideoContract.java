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
 * The alarm message screen and the presenter that plays the message's short video from the cloud.
 */
public interface CloudShortVideoContract {

    /**
     * What the presenter and its play mode ask of the screen, on the main thread. It shares the
     * callbacks of the camera play screens (live view, playback, talk, the camera's switches);
     * those with no part in a cloud short video the screen leaves empty.
     */
    interface View {

        /**
         * The player's state, one of CloudShortVideoActivity's STATUS_LOGIN_FAILED (-1, it failed),
         * STATUS_LOADING (0), STATUS_REFRESH (1, stopped at the end), STATUS_PLAY (2), STATUS_PLAYING
         * (3) and STATUS_NONE (4, nothing to play).
         */
        void videoViewStatus(int videoStatus);

        void showPlayToast(String mess);

        void showPlayToast(int videoType, String mess);

        void addAlarmTime(int videoType, ArrayList<VideoTimeRecord> list);

        void poorTransmission();

        void setPauseView(int videoType, boolean paused);

        void showLoadingView(boolean isShow);

        void onRefreshClick();

        void resetRulerViewRecord();

        void onChangeScreen();

        /**
         * The view the cloud's short video plays in.
         */
        IjkVideoView getCloudVideoView();

        void setEnableProgress(boolean enable);

        BasePlayToolFragment getPreviewFragment();

        boolean isPlaybackPause();

        void showPauseView(boolean isPause);

        void autoHideToolView();

        /**
         * The position reached, time, in milliseconds (allTime: the length, also in milliseconds).
         */
        void freshCurPlayTime(int videoType, int allTime, int buffer, int time);

        void setVideoTime(List<VideoTimeRecord> list, boolean isRefresh);

        /**
         * Mutes or unmutes the play mode of videoType.
         */
        void setVoiceView(int videoType, boolean mute);

        void changePreviewVideo(int currentItem);

        SingleVideoPlayPresenter getPresenter();

        /**
         * The video type the screen shows (2: the cloud's short video).
         */
        int getCurrentPosition();

        void startShowSirenTimeView(int videoType);

        void setTalkVoiceVolume(int volume);

        boolean onCheckAudioPermissionClick();

        void requestAudioPermissionClick();

        void connectFailed(int videoType);

        /**
         * The video's length, in seconds.
         */
        void setDuration(long duration);

        void showCustomToast(String s);

        boolean isBackground();

        void playFailed(int videoType);

        void playSuccess(int videoType);

        void release();

        /**
         * Shows or hides the refresh button; hidden, the player is playing.
         */
        void setRefresh(boolean isShow);

        /**
         * The video is on the phone: it may be shared and saved.
         */
        void setDownload(boolean isShow);

        /**
         * True while playing (the pause icon shows), false while paused.
         */
        void setPauseBottomImage(boolean isPause);

        void finishActivity();

        void startLightSchedule();

        /**
         * The cloud holds the video encrypted: shows the prompt for the video password.
         */
        void showHideCloudVideoEncrypted(boolean show);

        /**
         * The video could not be fetched from the cloud.
         */
        void showLoadVideoFailed(boolean show);

        /**
         * Asks the user for the camera's video password, told to the listener.
         */
        void setCloudVideoPwdDialog(FenrofenSetPwdDeviceListener setPwdDeviceListener);

        void startMusicPlay();

        boolean isRecording(int videoType);

        void hiddenScreenShotImage();

        void initData(Context context, Bundle bundle);

        void initSetView();

        void showScreenShotImage(Uri uri, int videoType);

        void refreshAlarmList(int videoType, ArrayList<VideoTimeRecord> refreshTimestamp);

        void showAlarmList(int videoType, boolean isUpLoadded);

        void seekAlarmVideo(VideoTimeRecord timeRecord, boolean fromAlarmHost);

        void setNetworkStrengthView(int status, String networkStr);

        void setBatteryPercent(boolean isCharging, boolean visible, int percent);

        void setHumidity(int humidity);

        void setTemperature(int temperature);

        void setBitRateView(String bitRate);

        void stopSleepView();

        void setSleepView(int sleep);

        void setMotionView(boolean isOpen, boolean isShow);

        void setTamperAlarmView(boolean isOpen, boolean isShow);

        void setLightSwitchView(boolean isOpen, boolean isShow);

        void setSoundLightSwitchView(boolean isOpen, boolean isShow);

        void setCharmView(boolean isOpen, boolean isShow);

        void setCloseCamera(boolean isOpen, boolean isShow);

        void setPirAlarmView(boolean isOpen, boolean isShow);

        void setNightColorSwitchView(boolean isOpen, boolean isShow);

        void setRgbLightSwitchView(boolean isOpen, boolean isShow);

        void setVoiceTalkView(boolean isOpen, boolean isShow);

        void resetScreen();

        void showBackView(boolean isShow);

        void setNetworkStrengthViewIot(int strength);

        void showSpeedDialog(boolean isShow);

        void showUploadNotComplete(boolean show);

        void showRecordView(boolean show);

        void showPlayRecordView(int videoType, boolean isPlaying, boolean isNeedCache);

        void setDelayedChangeProgressRule();

        void showDoubleTalkView(boolean show, String showTime);

        void freshDoubleTalkView(String showTime);

        void showBottomCall(boolean show);

        void showBottomRecord(boolean show);
    }
}
