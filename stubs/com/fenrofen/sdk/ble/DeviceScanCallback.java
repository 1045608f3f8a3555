// Stand-in for the platform's device SDK: the reports of a Bluetooth LE scan.
package com.fenrofen.sdk.ble;

import java.util.Set;

public interface DeviceScanCallback {

    /**
     * false when no scan could start (the phone's Bluetooth is off, or a scan runs already).
     */
    void onScanStarted(boolean success);

    void scanning(FenrofenBleDevice device);

    /**
     * The scan's time is up: every device it found.
     */
    void finish(Set<FenrofenBleDevice> devices);
}
