// Stand-in for the platform's device SDK: the controller of one device of the user.
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;

public class FenrofenDeviceController {

    /** Whether the SDK's players decode the cameras' pictures in hardware; the app sets it. */
    private static boolean hardDecodingGlobal;

    private final CameraInfo cameraInfo;

    public FenrofenDeviceController(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public static void enableHardDecodingGlobal(boolean enable) {
        hardDecodingGlobal = enable;
    }

    /**
     * The sessions open with the device, one bit each (0x10: two-way talk). This stand-in opens
     * none (the hunting camera talks through PrtpDeviceController), so no bit is set.
     */
    public int getStatus() {
        return 0;
    }
}
