// Stand-in for the platform's device SDK: its Bluetooth LE set-up helper, which hands a device the
// Wi-Fi network to join.
package com.fenrofen.sdk.ble;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The Bluetooth LE client of FenrofenBleCommon, plus the Wi-Fi set-up of the linked device. The
 * device stands next to the phone, so it sees the Wi-Fi networks the phone's last scan found
 * (Android's WifiManager.getScanResults()). A Wi-Fi scan of the device takes a second; the other
 * answers come at once, through the main looper.
 */
public class DeviceNetConfigBle extends FenrofenBleCommon {

    static final int ERROR_NETWORK_NOT_SEEN = -2;
    static final int ERROR_NO_PASSWORD = -3;
    static final int ERROR_NO_TOKEN = -4;
    private static final int WIFI_SCAN_MS = 1000;

    /** The running Wi-Fi scan, or null. */
    private Run wifiScan;

    public void setScanDeviceTimeoutMs(int timeoutMs) {
        scanTimeoutMs = timeoutMs;
    }

    /**
     * The linked device scans for Wi-Fi: wifiCallback hears the networks it sees, then
     * opCallback onSuccess(); without a link, opCallback hears onFail(-1).
     */
    public void startDeviceWifiScan(FenrofenBleOpCallback opCallback, DeviceWifiCallback wifiCallback) {
        if (linkedDevice() == null) {
            post(() -> opCallback.onFail(ERROR_NOT_CONNECTED, "No device connected"));
            return;
        }
        Run run = new Run();
        wifiScan = run;
        postDelayed(() -> {
            if (wifiScan != run) {
                return;
            }
            wifiScan = null;
            wifiCallback.callback(networksInSight());
            opCallback.onSuccess();
        }, WIFI_SCAN_MS);
    }

    /**
     * The running Wi-Fi scan reports nothing more.
     */
    public void stopDeviceWifiScan() {
        wifiScan = null;
    }

    /**
     * The linked device takes the network to join and the account token to join with. It fails
     * without a link (-1), for a network it does not see (-2), without a password for a secured
     * network (-3) and without a token (-4).
     */
    public void setWifiInfo(String ssid, String pwd, String token, FenrofenBleOpCallback callback) {
        post(() -> {
            DeviceWifi network = null;
            for (DeviceWifi each : networksInSight()) {
                if (each.getSsid().equals(ssid)) {
                    network = each;
                }
            }
            if (linkedDevice() == null) {
                callback.onFail(ERROR_NOT_CONNECTED, "No device connected");
            } else if (network == null) {
                callback.onFail(ERROR_NETWORK_NOT_SEEN, "The device sees no network " + ssid);
            } else if (network.getSecurity() != 0 && TextUtils.isEmpty(pwd)) {
                callback.onFail(ERROR_NO_PASSWORD, ssid + " needs a password");
            } else if (TextUtils.isEmpty(token)) {
                callback.onFail(ERROR_NO_TOKEN, "No account token");
            } else {
                callback.onSuccess();
            }
        });
    }

    private static Set<DeviceWifi> networksInSight() {
        WifiManager wifi = (WifiManager) application().getSystemService(Context.WIFI_SERVICE);
        Set<DeviceWifi> networks = new LinkedHashSet<>();
        for (ScanResult result : wifi.getScanResults()) {
            if (!TextUtils.isEmpty(result.SSID)) {
                networks.add(new DeviceWifi(result.SSID, security(result.capabilities), result.level));
            }
        }
        return networks;
    }

    /**
     * 0 open, 1 WEP, 2 WPA/WPA2/WPA3, from a scan result's capabilities such as "[WPA2-PSK-CCMP][ESS]".
     */
    private static int security(String capabilities) {
        if (capabilities == null) {
            return 0;
        }
        if (capabilities.contains("WPA") || capabilities.contains("SAE")) {
            return 2;
        }
        return capabilities.contains("WEP") ? 1 : 0;
    }
}
