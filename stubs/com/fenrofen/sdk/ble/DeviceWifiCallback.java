// Stand-in for the platform's device SDK: the Wi-Fi networks a device sees.
package com.fenrofen.sdk.ble;

import java.util.Set;

public interface DeviceWifiCallback {

    void callback(Set<DeviceWifi> networks);
}
