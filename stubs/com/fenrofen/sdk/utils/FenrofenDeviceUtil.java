// Stand-in for the platform's device SDK: what a device of the user can do, from its CameraInfo.
package com.fenrofen.sdk.utils;

import com.fenrofen.sdk.bean.CameraInfo;

public class FenrofenDeviceUtil {

    /**
     * True for a device that runs on batteries and sleeps between uses (it must be woken to watch).
     */
    public static boolean isLowPowerDevice(CameraInfo cameraInfo) {
        return cameraInfo.isLowPower();
    }

    /**
     * True for a device on the platform's IoT hub, which the cloud can switch on and off.
     */
    public static boolean isIothub(CameraInfo cameraInfo) {
        return cameraInfo.isIothub();
    }

    /**
     * True when the device records to cloud storage, so there is cloud video to play.
     */
    public static boolean canPlayCloudVideo(CameraInfo cameraInfo) {
        return cameraInfo.getCloudStatus() == 1;
    }
}
