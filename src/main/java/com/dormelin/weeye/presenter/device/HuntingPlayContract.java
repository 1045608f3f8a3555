package com.dormelin.weeye.presenter.device;

import android.content.Context;
import android.os.Bundle;

import com.dormelin.ppsplayer.PPSGLSurfaceView;

/**
 * The hunting camera's live view and the presenter that drives it.
 */
public interface HuntingPlayContract {

    /**
     * What the presenter and the tool fragments ask of the live-view screen. The presenter calls
     * it on the main thread only.
     */
    interface View {

        /**
         * The surface the camera's picture is drawn on.
         */
        PPSGLSurfaceView getVideoView();

        void changeResolutionSuccess();

        void changeResolutionFailed();

        /**
         * The camera's first picture arrived.
         */
        void playSuccess();

        /**
         * Connecting, logging in or starting the picture failed, or the stream dropped.
         */
        void playFailed();

        /**
         * Hides the tools after a while without a tap.
         */
        void autoHideToolView();

        HuntingPlayPresenter getPresenter();

        /**
         * Opens the camera's PIR settings.
         */
        void pirSetClick();

        /**
         * Whether the microphone may be used for two-way talk.
         */
        boolean onCheckAudioPermissionClick();

        /**
         * Asks the user for the microphone.
         */
        void requestAudioPermissionClick();

        /**
         * Shows whether the camera's sound is muted and whether two-way talk is on.
         */
        void setVoiceTalkView(boolean isMute, boolean isDoubleTalk);

        /**
         * The user mutes (isCanMute true) or unmutes the camera's sound on channel cid.
         */
        void setVoiceView(int cid, boolean isCanMute);

        /**
         * Shows or hides the talk bar with its elapsed time ("mm:ss").
         */
        void showDoubleTalkView(boolean isShow, String time);

        void freshDoubleTalkView(String time);

        /**
         * Shows the recording state on the page at index and on the tools.
         */
        void showPlayRecordView(int index, boolean enable, boolean isShowAnim);

        void showBackView(boolean show);

        /**
         * Switches between portrait and full screen.
         */
        void onChangeScreen();

        /**
         * Shows or hides the blinking REC mark over the picture.
         */
        void showRecordView(boolean enable);

        /**
         * A picture was saved at path: its thumbnail is shown for a while; type 2 marks a video.
         */
        void snapShotSuccess(String path, int type);

        void videoViewStatus(int state);

        /**
         * Shows the sound button as the camera's capability allows.
         */
        void setVoiceIcon();

        /**
         * The user picked another stream (0 main, 1 sub).
         */
        void changePreviewVideo(int streamId);

        void initData(Context context, Bundle bundle);

        void showToast(String msg);
    }
}
