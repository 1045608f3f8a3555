package com.fenrofen.base.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

/**
 * Screen orientation and status bar helpers.
 */
public class DisplayUtil {

    /**
     * Dark status bar icons, for a light status bar.
     */
    public static void statusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static boolean isScreenPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
