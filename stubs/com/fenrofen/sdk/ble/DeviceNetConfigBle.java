// Stand-in for the platform's device SDK: its Bluetooth LE set-up helper (only the members called).
package com.fenrofen.sdk.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public class DeviceNetConfigBle {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    /**
     * true when the phone has Bluetooth and it is on.
     */
    public static boolean bleEnable() {
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
