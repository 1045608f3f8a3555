// Stand-in for the platform's device SDK: the outcome of an operation sent over Bluetooth LE.
package com.fenrofen.sdk.ble;

public interface FenrofenBleOpCallback {

    void onSuccess();

    void onFail(int errorCode, String msg);
}
