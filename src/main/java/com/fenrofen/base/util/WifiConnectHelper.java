package com.fenrofen.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.fenrofen.sdk.utils.Logger;

/**
 * The phone's Wi-Fi, for screens that reach a camera over the camera's own access point.
 */
public class WifiConnectHelper {

    private static final String TAG = "WifiConnectHelper";

    private final Context context;
    private final WifiManager wifiManager;

    public WifiConnectHelper(Context context) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Turns the phone's Wi-Fi on when it is off.
     */
    public void openWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    /**
     * Logs each network the phone's Wi-Fi joins or leaves.
     */
    public void registerWifiChange() {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    Logger.i(TAG, "Wi-Fi " + info.getState() + ": " + wifiManager.getConnectionInfo().getSSID());
                }
            }
        }, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }
}
