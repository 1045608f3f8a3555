// Stand-in for the platform's device SDK: the state of a Bluetooth LE link to a camera.
package com.fenrofen.sdk.ble;

public interface FenrofenBleCallback {

    void connect();

    void tokenCallback(String token);

    void disconnect();

    void failed(String msg);
}
