package com.fenrofen.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrofen.base.app.FenrofenApplication;

/**
 * The user's display choices, kept in SharedPreferences: the privacy mode of each camera (or NVR
 * channel, keyed deviceID-channel) and whether the doorbell's lock-screen guide is still shown.
 */
public class PreferenceUtils {

    private static final String FILE_NAME = "preference_utils";
    private static final String KEY_PRIVACY = "privacy_status_";
    private static final String KEY_DOOR_BELL_LOCK_SCREEN_GUIDE = "show_door_bell_lock_screen_guide";
    private static final String KEY_OPEN_12_HOUR_FORMAT = "open_12_hour_format";
    private static final PreferenceUtils INSTANCE = new PreferenceUtils();

    private SharedPreferences preferences;

    public static PreferenceUtils getInstance() {
        return INSTANCE;
    }

    public PreferenceUtils init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return this;
    }

    /**
     * 1 when the camera is in privacy mode (its picture hidden), else 0.
     */
    public int getPrivacyStatus(String key) {
        return preferences.getInt(KEY_PRIVACY + key, 0);
    }

    public void setShowDoorBellLockScreenGuide(boolean show) {
        preferences.edit().putBoolean(KEY_DOOR_BELL_LOCK_SCREEN_GUIDE, show).apply();
    }

    /**
     * 1 when the user chose the 12-hour clock for event times, else 0; read from the app's
     * preferences even before any init.
     */
    public int getOpen12HourFormat() {
        return init(FenrofenApplication.getInstance()).preferences.getInt(KEY_OPEN_12_HOUR_FORMAT, 0);
    }
}
