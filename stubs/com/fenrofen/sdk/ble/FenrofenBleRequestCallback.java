// Stand-in for the platform's device SDK: the answer to a request sent over Bluetooth LE.
package com.fenrofen.sdk.ble;

public interface FenrofenBleRequestCallback {

    void onSuccess(String data);

    void onFail(int errorCode, String msg);
}
