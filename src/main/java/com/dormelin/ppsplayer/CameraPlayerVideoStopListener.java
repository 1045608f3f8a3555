package com.dormelin.ppsplayer;

/**
 * Told when a preview or playback stream stops; modeType is PrtpCameraPlayer.MODE_PREVIEW or
 * MODE_PLAYBACK.
 */
public interface CameraPlayerVideoStopListener {

    void onCameraPlayerVideoClosed(int modeType);
}
