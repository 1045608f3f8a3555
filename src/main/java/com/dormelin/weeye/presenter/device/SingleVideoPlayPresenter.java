package com.dormelin.weeye.presenter.device;

import android.util.SparseArray;

import com.dormelin.weeye.play.PlayVideoMode;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.bean.CameraInfo;

/**
 * Base of the camera play screens' presenters: the camera shown, its SDK controller and the
 * screen's play modes, one per video type (2: the cloud's short video of an alarm).
 */
public class SingleVideoPlayPresenter {

    private final SparseArray<PlayVideoMode> playVideoModes = new SparseArray<>();
    protected CameraInfo cameraInfo;
    protected FenrofenDeviceController deviceController;

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public FenrofenDeviceController getDeviceController() {
        return deviceController;
    }

    /**
     * The play mode of this video type, null when the screen has none.
     */
    public PlayVideoMode getPlayVideoMode(int videoType) {
        return playVideoModes.get(videoType);
    }

    /**
     * The play mode of the screen's page at this position; each page plays one video type.
     */
    public PlayVideoMode getCurPlayMode(int position) {
        return getPlayVideoMode(position);
    }

    protected void addPlayVideoMode(int videoType, PlayVideoMode playVideoMode) {
        playVideoModes.put(videoType, playVideoMode);
    }
}
