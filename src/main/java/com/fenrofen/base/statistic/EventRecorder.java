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

    /**
     * The result of a cloud storage payment ("ok", the pay channel's status or "error") and the channel.
     */
    public static void recordActionPayResultCloudStorage(String result, String channel) {
        record("action_pay_result_cloud_storage result=" + result + " channel=" + channel);
    }

    /**
     * A cloud storage order asked of the cloud: channel (2 Alipay, 1 PayPal), amount, first
     * device, the cloud's answer (1001 created, else its error).
     */
    public static void recordActionCreateOrderCloudStorage(int channel, String money, String deviceId, int code) {
        record("action_create_order_cloud_storage channel=" + channel + " money=" + money + " deviceId=" + deviceId
                + " code=" + code);
    }

    /**
     * A cloud storage payment handed to its channel: the PayPal nonce or the Alipay order text.
     */
    public static void recordActionPayCloudStorageOrder(String channel, String nonce, String url, String extra) {
        record("action_pay_cloud_storage_order channel=" + channel + " nonce=" + nonce + " url=" + url
                + " extra=" + extra);
    }

    /**
     * An activation code redeemed for a device, and the cloud's answer (1001 done, else its error).
     */
    public static void recordActionActiveCloudStorage(String code, String deviceId, int result) {
        record("action_active_cloud_storage code=" + code + " deviceId=" + deviceId + " result=" + result);
    }

    private static void record(String event) {
        Logger.i(TAG, event);
    }
}
