package com.dormelin.ppsplayer;

/**
 * Progress of PrtpCameraPlayer.downloadSource: start, each chunk with its percent, then success
 * or failure.
 */
public interface PrtpDownloadCallback {

    void onStart();

    void onDataCallback(int progress, byte[] data);

    void onSuccess();

    void onFail(int code, String message);
}
