/*
 * Shows short toasts from any caller through the application context, so no activity reference is
 * kept; the one eagerly made instance holds no state.
 */
package com.fenrofen.base.util;

import android.widget.Toast;

import com.fenrofen.base.app.FenrofenApplication;

/**
 * Toasts on the app context, through one shared instance.
 */
public class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void showToast(String msg) {
        Toast.makeText(FenrofenApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId is a string resource id.
     */
    public void showToast(int resId) {
        Toast.makeText(FenrofenApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
