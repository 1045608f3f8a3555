// Stand-in for the lib_zxing scanner library: its CameraManager, here only the full-screen switch.
package com.uuzuche.lib_zxing.camera;

public class CameraManager {

    /** Whether the screen lays the scanner out over the whole screen (there is no preview here). */
    public static boolean isFullScreen;
}
