package com.fenrofen.base.util;

import android.content.Context;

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

    /**
     * The day of a time (ms since 1970) as "yyyy-MM-dd", in the phone's time zone and in the
     * context's language's digits.
     */
    public static String paserTimeToYMD(Context context, long millis) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return new SimpleDateFormat("yyyy-MM-dd", locale).format(new Date(millis));
    }
}
