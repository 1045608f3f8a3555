// Stand-in for the platform's device SDK: a Wi-Fi network a device sees.
package com.fenrofen.sdk.ble;

import java.util.Objects;

public class DeviceWifi {

    private final String ssid;
    private final int security;
    private final int rssi;

    /**
     * security: 0 open, 1 WEP, 2 WPA/WPA2/WPA3; rssi in dBm.
     */
    public DeviceWifi(String ssid, int security, int rssi) {
        this.ssid = ssid;
        this.security = security;
        this.rssi = rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public int getSecurity() {
        return security;
    }

    /**
     * One network by name and security, whatever its signal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeviceWifi)) {
            return false;
        }
        DeviceWifi other = (DeviceWifi) o;
        return security == other.security && Objects.equals(ssid, other.ssid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ssid, security);
    }
}
