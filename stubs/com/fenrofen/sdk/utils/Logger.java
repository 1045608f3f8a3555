// Stand-in for the platform's device SDK: its logger, writing to android.util.Log.
package com.fenrofen.sdk.utils;

import android.util.Log;

public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String where, String msg) {
        Log.i(tag, where + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
