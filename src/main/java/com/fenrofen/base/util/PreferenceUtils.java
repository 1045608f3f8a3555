package com.fenrofen.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrofen.base.app.FenrofenApplication;

/**
 * The user's display choices, kept in SharedPreferences: the privacy mode of each camera (or NVR
 * channel, keyed deviceID-channel), whether the doorbell's lock-screen guide is still shown, and
 * the app settings (decoding, doorbell call ring, keep-alive, message pop-up, fingerprint lock,
 * floating preview window).
 */
public class PreferenceUtils {

    private static final String FILE_NAME = "preference_utils";
    private static final String KEY_PRIVACY = "privacy_status_";
    private static final String KEY_DOOR_BELL_LOCK_SCREEN_GUIDE = "show_door_bell_lock_screen_guide";
    private static final String KEY_HARD_DECODING = "hard_decoding";
    private static final String KEY_HAVE_BELL = "have_bell";
    private static final String KEY_OPEN_CALL_RING = "open_call_ring";
    private static final String KEY_FORCE_KEEP_ALIVE = "force_keep_alive";
    private static final String KEY_POP_MESSAGE = "pop_message_switch";
    private static final String KEY_FINGERPRINT_LOCK = "fingerprint_lock";
    private static final String KEY_OPEN_WINDOW = "open_window";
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

    public boolean getHardDecoding(boolean defaultValue) {
        return preferences.getBoolean(KEY_HARD_DECODING, defaultValue);
    }

    public void setHardDecoding(boolean open) {
        preferences.edit().putBoolean(KEY_HARD_DECODING, open).apply();
    }

    /**
     * True when the account has a doorbell (its call ring can be set).
     */
    public boolean getHaveBell() {
        return preferences.getBoolean(KEY_HAVE_BELL, false);
    }

    public void setHaveBell(boolean haveBell) {
        init(FenrofenApplication.getInstance()).preferences.edit().putBoolean(KEY_HAVE_BELL, haveBell).apply();
    }

    public boolean getOpenCallRing() {
        return preferences.getBoolean(KEY_OPEN_CALL_RING, false);
    }

    public void setOpenCallRing(boolean open) {
        preferences.edit().putBoolean(KEY_OPEN_CALL_RING, open).apply();
    }

    public boolean getForceKeepAlive() {
        return preferences.getBoolean(KEY_FORCE_KEEP_ALIVE, false);
    }

    public void setForceKeepAlive(boolean open) {
        preferences.edit().putBoolean(KEY_FORCE_KEEP_ALIVE, open).apply();
    }

    /**
     * Whether a pushed alarm message pops up over the app.
     */
    public boolean getPopMessageSwitch() {
        return preferences.getBoolean(KEY_POP_MESSAGE, false);
    }

    public void setPopMessageSwitch(boolean open) {
        preferences.edit().putBoolean(KEY_POP_MESSAGE, open).apply();
    }

    public boolean getFingerprintLock() {
        return preferences.getBoolean(KEY_FINGERPRINT_LOCK, false);
    }

    public void setFingerprintLock(boolean open) {
        preferences.edit().putBoolean(KEY_FINGERPRINT_LOCK, open).apply();
    }

    /**
     * Whether a camera's preview goes on in a floating window over other apps.
     */
    public boolean getOpenWindow() {
        return preferences.getBoolean(KEY_OPEN_WINDOW, false);
    }

    public void setOpenWindow(boolean open) {
        preferences.edit().putBoolean(KEY_OPEN_WINDOW, open).apply();
    }

    /**
     * 1 when the user chose the 12-hour clock for event times, else 0; read from the app's
     * preferences even before any init.
     */
    public int getOpen12HourFormat() {
        return init(FenrofenApplication.getInstance()).preferences.getInt(KEY_OPEN_12_HOUR_FORMAT, 0);
    }
}
