package com.fenrofen.base.statistic;

import com.fenrofen.sdk.utils.Logger;

/**
 * The add-device flow's analytics events. They are written to the log; this build has no
 * analytics server to send them to.
 */
public class EventRecorder {

    private static final String TAG = "EventRecorder";

    public static void recordEnterDeviceAdd1() {
        record("enter_device_add_1");
    }

    public static void recordEnterSelectDeviceToAdd() {
        record("enter_select_device_to_add");
    }

    public static void recordEnterResetDevice() {
        record("enter_reset_device");
    }

    /**
     * A device that could not be added: its id (null when unknown), how it was added, the error.
     */
    public static void recordActionAddDevice1(String deviceId, String way, int errorCode) {
        record("action_add_device_1 deviceId=" + deviceId + " way=" + way + " error=" + errorCode);
    }

    /**
     * A scanned QR code and the device id read from it (empty when it holds none).
     */
    public static void recordActionScanDeviceCode(String code, String deviceId) {
        record("action_scan_device_code code=" + code + " deviceId=" + deviceId);
    }

    /**
     * The cloud's answer, or error, to the status query of a scanned 4G device.
     */
    public static void recordAction4GDeviceStatus(String deviceId, String result) {
        record("action_4g_device_status deviceId=" + deviceId + " result=" + result);
    }

    private static void record(String event) {
        Logger.i(TAG, event);
    }
}
