package com.dormelin.ppsplayer;

/**
 * Listener handed to PrtpCameraPlayer.startRecordMp4; the player reports through its
 * CameraPlayerListener, so this has no callbacks.
 */
public interface CameraPlayerRecordMp4Listener {
}
