package com.fenrofen.base.util;

import android.os.SystemClock;

/**
 * Tells a repeated tap from a new one: a tap within 500 ms of the last accepted tap is a repeat.
 */
public class NoDoubleClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime = 0;

    public static boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
