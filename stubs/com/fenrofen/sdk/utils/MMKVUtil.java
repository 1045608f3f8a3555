// Stand-in for the platform's device SDK: its MMKV key-value store, kept here in SharedPreferences.
package com.fenrofen.sdk.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values are stored as text, in the app's SharedPreferences file "mmkv".
 */
public class MMKVUtil {

    /** Cleared (false) by the add-device flow when it sends the user back home. */
    public static final String ENTER_CODE_REFRESH = "enter_code_refresh";

    public static void setData(String key, Object value) {
        preferences().edit().putString(key, String.valueOf(value)).apply();
    }

    /**
     * The text stored under key, "" when there is none.
     */
    public static String getData(String key) {
        return preferences().getString(key, "");
    }

    private static SharedPreferences preferences() {
        return ActivityThread.currentApplication().getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }
}
