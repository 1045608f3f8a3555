package com.fenrofen.base.common;

import android.content.res.Resources;

/**
 * Values the screens share.
 */
public class Constant {

    /**
     * The screen's width and height in pixels, as the app starts.
     */
    public static int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int height = Resources.getSystem().getDisplayMetrics().heightPixels;
}
