package com.fenrofen.base.util;

import android.os.Build;

/**
 * The maker of the phone, for what their systems do differently.
 */
public class RomUtil {

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
