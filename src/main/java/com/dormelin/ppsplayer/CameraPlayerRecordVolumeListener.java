package com.dormelin.ppsplayer;

/**
 * Listener handed to PrtpCameraPlayer.startVoiceTalkForVQE; the player reports through its
 * CameraPlayerListener, so this has no callbacks.
 */
public interface CameraPlayerRecordVolumeListener {
}
