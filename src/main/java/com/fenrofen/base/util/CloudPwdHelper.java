package com.fenrofen.base.util;

import android.content.Context;

import com.fenrofen.base.app.FenrofenApplication;

/**
 * The device video passwords the user has entered, by device S/N: the device's cloud recordings
 * are encrypted with the same password.
 */
public class CloudPwdHelper {

    private static final String FILE = "cloud_pwd";

    public static void savePwd(String sn, String pwd) {
        FenrofenApplication.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(sn, pwd).apply();
    }
}
