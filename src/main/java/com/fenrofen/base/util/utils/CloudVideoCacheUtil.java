package com.fenrofen.base.util.utils;

import java.util.Locale;

/**
 * Video times as the players show them.
 */
public class CloudVideoCacheUtil {

    /**
     * 75 gives "01:15"; an hour or more, "01:00:05".
     */
    public static String secondToTime(int sec) {
        if (sec >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60);
        }
        return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }
}
