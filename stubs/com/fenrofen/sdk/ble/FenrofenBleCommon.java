// Stand-in for the platform's device SDK: its Bluetooth LE link to a hunting camera, answered as the
// stand-in hunting camera would.
package com.fenrofen.sdk.ble;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;

/**
 * Connects to a camera by its MAC address, then asks it over Bluetooth to open its own Wi-Fi access
 * point. Answers reach the callbacks on the main thread, as the phone's Bluetooth stack delivers
 * them.
 */
public class FenrofenBleCommon {

    /** The access point the camera opens when asked: its factory Wi-Fi. */
    private static final String AP_SSID = "HC-CAMERA";
    private static final String AP_PASSWORD = "12345678";
    private static final int RSP_OK = 200;

    private static Application application;

    private FenrofenBleCallback stateCallback;
    private FenrofenBleDevice connected;

    public static void init(Application app) {
        application = app;
    }

    public void registerBlueStateCallback(FenrofenBleCallback callback) {
        stateCallback = callback;
    }

    /**
     * callback (the registered one when null) hears connect(), or failed() when the phone's
     * Bluetooth is off or the device has no address.
     */
    public void startConnectByDevice(FenrofenBleDevice device, FenrofenBleCallback callback) {
        FenrofenBleCallback listener = callback != null ? callback : stateCallback;
        post(() -> {
            BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager == null || manager.getAdapter() == null || !manager.getAdapter().isEnabled()) {
                listener.failed("Bluetooth is off");
            } else if (TextUtils.isEmpty(device.mac)) {
                listener.failed("The device has no Bluetooth address");
            } else {
                connected = device;
                listener.connect();
            }
        });
    }

    /**
     * The connected camera opens its access point and answers {"rsp":200,"s":ssid,"p":password}.
     */
    public void getDeviceApWifiInfo(FenrofenBleRequestCallback callback) {
        post(() -> {
            if (connected == null) {
                callback.onFail(-1, "No device connected");
                return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("rsp", RSP_OK);
            answer.addProperty("s", AP_SSID);
            answer.addProperty("p", AP_PASSWORD);
            callback.onSuccess(answer.toString());
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
