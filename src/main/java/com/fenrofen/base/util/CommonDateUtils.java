package com.fenrofen.base.util;

import android.content.Context;
import android.text.format.DateFormat;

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
     * The day of that moment (ms since 1970), in the phone's date format.
     */
    public static String paserTimeToYMD(Context context, long millis) {
        return DateFormat.getDateFormat(context).format(new Date(millis));
    }
}
