package com.dormelin.listener;

/**
 * Progress of a camera firmware upgrade started with PrtpCameraPlayer.startUpgrade.
 */
public interface FirmwareUpgradeListener {

    void onFail();

    void onStateChanged(int oldState, int newState);

    void onTransferProgress(int percent);

    void onSuccess();
}
