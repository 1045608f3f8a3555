/*
 * Turns each broadcast into exactly one listener call or none: a supplicant-state broadcast only
 * reports failed authentication, and any other broadcast is judged by the active network.
 */
package com.fenrofen.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Tells the listener how the phone's network changed: on a Wi-Fi network (with its info), on
 * mobile data, without a network, or refused by a Wi-Fi network for a wrong password.
 */
public class WifiReceiver extends BroadcastReceiver {

    public interface WifiChangeListener {
        void changeWifi(WifiInfo wifiInfo);

        void connectTraffic();

        void disPwd();

        void disConnected();
    }

    /**
     * Must not be null, since each branch of onReceive calls it without a check.
     */
    private final WifiChangeListener listener;

    public WifiReceiver(WifiChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Supplicant broadcasts end here whatever their error, so they never reach the network
        // checks below.
        if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // A missing error extra reads as 0, which is not ERROR_AUTHENTICATING, so only a
            // failed authentication calls disPwd.
            if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                listener.disPwd();
            }
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as disconnected.
        if (info == null || !info.isConnected()) {
            listener.disConnected();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            listener.changeWifi(wifiManager.getConnectionInfo());
        } else {
            // Any connected network that is not Wi-Fi, such as mobile data, is reported as
            // traffic.
            listener.connectTraffic();
        }
    }
}
