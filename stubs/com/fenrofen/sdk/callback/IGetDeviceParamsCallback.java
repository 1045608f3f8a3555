// Stand-in for the platform's device SDK: the result of reading the camera's parameters.
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.DeviceParams;

public interface IGetDeviceParamsCallback {

    void onSuccess(DeviceParams deviceParams);

    void onFailed(int code, String msg);
}
