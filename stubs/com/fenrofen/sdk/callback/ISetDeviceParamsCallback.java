// Stand-in for the platform's device SDK: the result of writing a camera parameter.
package com.fenrofen.sdk.callback;

public interface ISetDeviceParamsCallback {

    void onSuccess();

    void onFailed(int code, String msg);
}
