package com.fenrofen.base.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, its short side as width and its long side as height, and the
 * hunting camera's address on its own Wi-Fi.
 */
public class Constant {

    /**
     * The hunting camera's IP on its access point; the setting hunt.camera.ip points it elsewhere
     * (the build's tests and start point it at this machine).
     */
    public static final String HUNT_CAMERA_IP = System.getProperty("hunt.camera.ip", "192.168.0.1");

    public static int width;
    public static int height;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        width = Math.min(metrics.widthPixels, metrics.heightPixels);
        height = Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
