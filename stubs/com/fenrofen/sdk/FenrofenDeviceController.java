// Stand-in for the platform's device SDK: the controller of one device of the user.
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;

public class FenrofenDeviceController {

    private final CameraInfo cameraInfo;

    public FenrofenDeviceController(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    /**
     * The sessions open with the device, one bit each (0x10: two-way talk). This stand-in opens
     * none (the hunting camera talks through PrtpDeviceController), so no bit is set.
     */
    public int getStatus() {
        return 0;
    }
}
