package com.fenrofen.base.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Pictures of the app's views.
 */
public class AppUtil {

    /**
     * Draws the laid-out view, at its size, into a new bitmap.
     */
    public static Bitmap createViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * True for null or empty text.
     */
    public static boolean isNull(String text) {
        return text == null || text.isEmpty();
    }
}
