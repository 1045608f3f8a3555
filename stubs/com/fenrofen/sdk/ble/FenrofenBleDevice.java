// Stand-in for the platform's device SDK: a device reached over Bluetooth LE.
package com.fenrofen.sdk.ble;

import java.io.Serializable;

/**
 * A device's name, MAC address and serial; connecting matches devices by MAC.
 */
public class FenrofenBleDevice implements Serializable {

    final String name;
    final String mac;
    final String sn;

    public FenrofenBleDevice(String name, String mac, String sn) {
        this.name = name;
        this.mac = mac;
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public String getSn() {
        return sn;
    }

    @Override
    public String toString() {
        return "FenrofenBleDevice{name=" + name + ", mac=" + mac + ", sn=" + sn + "}";
    }
}
