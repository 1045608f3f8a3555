package com.fenrofen.base.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrofen.base.app.FenrofenApplication;
import com.fenrofen.sdk.bean.FenrofenFamily;
import com.fenrofen.sdk.bean.VersionInfo;
import com.fenrofen.sdk.utils.GsonUtil;

/**
 * The app's stored settings, kept in SharedPreferences so they outlive the process.
 */
public class Preference {

    private static final String FILE_NAME = "fenrofen_preference";
    private static final String KEY_PLAY = "is_play";
    private static final String KEY_CURRENT_FAMILY = "current_family";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_VERSION_INFO = "version_info";

    private static final Preference PREFERENCE = new Preference();

    public static Preference getPreference() {
        return PREFERENCE;
    }

    /**
     * Whether the add-device guide plays its voice prompt; off until the user turns it on.
     */
    public boolean isPlay() {
        return sp().getBoolean(KEY_PLAY, false);
    }

    public void setPlay(boolean play) {
        sp().edit().putBoolean(KEY_PLAY, play).apply();
    }

    /**
     * The family the home list shows, as last loaded; null before the first load.
     */
    public FenrofenFamily getCurrentFamily() {
        String family = sp().getString(KEY_CURRENT_FAMILY, null);
        return family == null ? null : GsonUtil.fromJson(family, FenrofenFamily.class);
    }

    public void setCurrentFamily(FenrofenFamily family) {
        sp().edit().putString(KEY_CURRENT_FAMILY, GsonUtil.toJson(family)).apply();
    }

    /**
     * The cloud's set-up token handed to the device being set up over Bluetooth; null before one.
     */
    public String getToken() {
        return sp().getString(KEY_TOKEN, null);
    }

    public void setToken(String token) {
        sp().edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * The app's current release as the cloud last told it; null before the first version check.
     */
    public VersionInfo getmVersionInfo() {
        String versionInfo = sp().getString(KEY_VERSION_INFO, null);
        return versionInfo == null ? null : GsonUtil.fromJson(versionInfo, VersionInfo.class);
    }

    public void setmVersionInfo(VersionInfo versionInfo) {
        sp().edit().putString(KEY_VERSION_INFO, GsonUtil.toJson(versionInfo)).apply();
    }

    private SharedPreferences sp() {
        return FenrofenApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
