// Stand-in for the platform's device SDK: a camera reached over Bluetooth LE.
package com.fenrofen.sdk.ble;

public class FenrofenBleDevice {

    final String name;
    final String mac;
    final String sn;

    public FenrofenBleDevice(String name, String mac, String sn) {
        this.name = name;
        this.mac = mac;
        this.sn = sn;
    }
}
