// Stand-in for the platform's device SDK: the result of connecting to, binding or logging in to a camera.
package com.fenrofen.sdk.listener;

public interface FenrofenDeviceListener {

    void onSuccess(String data);

    void onFailed(String msg);
}
