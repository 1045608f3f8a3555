/*
 * Keeps one lazily created, process-wide DeviceNetConfigBle and a main-thread timer that stops its
 * connection. Each call to getDeviceNetConfigBle resets the timer, so stopConnect runs only once
 * 130 seconds pass with no further call.
 */
package com.elvifen.module_add_device.utils;

import android.os.Handler;
import android.os.Looper;

import com.fenrofen.sdk.ble.DeviceNetConfigBle;

public class DeviceBleHelper {
    /**
     * 100 000 + 30 000 = 130 000 ms, that is 130 seconds.
     */
    public static final int AUTO_CLOSE_BLE_TIME_MS = 100 * 1000 + 30 * 1000;
    private final Handler closeHandler = new Handler(Looper.getMainLooper());
    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            deviceNetConfigBle.stopConnect();
        }
    };
    private final DeviceNetConfigBle deviceNetConfigBle = new DeviceNetConfigBle() {
        @Override
        public void stopConnect() {
            super.stopConnect();
        }
    };

    private static volatile DeviceBleHelper helper;

    private DeviceBleHelper() {
    }

    public static DeviceBleHelper getInstance() {
        if (helper == null) {
            synchronized (DeviceBleHelper.class) {
                if (helper == null) {
                    helper = new DeviceBleHelper();
                }
            }
        }
        return helper;
    }


    public DeviceNetConfigBle getDeviceNetConfigBle() {
        // Removing before posting keeps at most one stop pending; otherwise the stop queued by the
        // first call would still fire 130 s after that call.
        closeHandler.removeCallbacks(closeRunnable);
        closeHandler.postDelayed(closeRunnable, AUTO_CLOSE_BLE_TIME_MS);
        return deviceNetConfigBle;
    }
}
