package com.fenrofen.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings that outlive the process (SharedPreferences of the application),
 * such as the language the user picked ("language").
 */
public class SpUtil {

    private static final String FILE_NAME = "sp_util";

    private final SharedPreferences preferences;

    private SpUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance(Context context) {
        return new SpUtil(context);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The value kept under key; "" when there is none.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
