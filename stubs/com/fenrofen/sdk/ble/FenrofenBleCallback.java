// Stand-in for the platform's device SDK: the state of a Bluetooth LE link to a device.
package com.fenrofen.sdk.ble;

public interface FenrofenBleCallback {

    void connect();

    /**
     * The token of the link, sent by the device with its access point; optional to hear.
     */
    default void tokenCallback(String token) {
    }

    void disconnect();

    void failed(String msg);
}
