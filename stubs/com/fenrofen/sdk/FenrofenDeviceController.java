// Stand-in for the platform's device SDK: the controller of one device of the user.
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;

public class FenrofenDeviceController {

    private final CameraInfo cameraInfo;

    public FenrofenDeviceController(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }
}
