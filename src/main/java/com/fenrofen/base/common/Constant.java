package com.fenrofen.base.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, its short side as width and its long side as height.
 */
public class Constant {

    public static int width;
    public static int height;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        width = Math.min(metrics.widthPixels, metrics.heightPixels);
        height = Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
