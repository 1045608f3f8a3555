// Stand-in for the platform's device SDK: its MMKV key-value store, kept here in SharedPreferences.
package com.fenrofen.sdk.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

/**
 * Values are stored as text, in the app's SharedPreferences file "mmkv".
 */
public class MMKVUtil {

    /** Cleared (false) by the add-device flow when it sends the user back home. */
    public static final String ENTER_CODE_REFRESH = "enter_code_refresh";
    /** After the user ID: the hunting cameras of that user, a JSON array of CameraInfo. */
    public static final String MMKV_HUNTING = "mmkv_hunting";
    /** After the user ID and device ID: the token the hunting camera gave when it was bound. */
    public static final String MMKV_TOKEN_HUNTING = "mmkv_token_hunting";
    /** Before the user ID and device ID: until when (ms) the device's alarms come too often. */
    public static final String MMKV_MQTT_ALARM_FREQUENTLY = "mmkv_mqtt_alarm_frequently";
    /** The device ID the cloud storage introduction was last opened for. */
    public static final String CLOUD_INTO = "cloud_into";
    /** Before the device's S/N: the video password the user entered for it. */
    public static final String DEVICE_VIDEO_PASSWORD = "device_video_password";
    /** The keys that hold the signed-in user's own data, separated by commas. */
    private static final String DELETE_LIST = "delete_list";

    public static void setData(String key, Object value) {
        preferences().edit().putString(key, String.valueOf(value)).apply();
    }

    /**
     * The text stored under key, "" when there is none.
     */
    public static String getData(String key) {
        return preferences().getString(key, "");
    }

    /**
     * The number stored under key, 0 when there is none.
     */
    public static long getLongData(String key) {
        String value = getData(key);
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    /**
     * Notes the key among those that hold the signed-in user's own data.
     */
    public static void addDeleteList(String key) {
        String list = getData(DELETE_LIST);
        if (!Arrays.asList(list.split(",")).contains(key)) {
            setData(DELETE_LIST, list.isEmpty() ? key : list + "," + key);
        }
    }

    private static SharedPreferences preferences() {
        return ActivityThread.currentApplication().getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }
}
