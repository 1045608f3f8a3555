// Stand-in for the platform's device SDK: the camera's capability, as a CameraInfo.
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.CameraInfo;

public interface IGetCapabilityCallback {

    void onSuccess(CameraInfo cameraInfo);

    void onFailed(int code, String msg);
}
