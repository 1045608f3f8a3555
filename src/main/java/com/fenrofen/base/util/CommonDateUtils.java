package com.fenrofen.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The phone's date and time as text.
 */
public class CommonDateUtils {

    /**
     * Now, as "yyyy-MM-dd HH:mm:ss" in the phone's time zone.
     */
    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
