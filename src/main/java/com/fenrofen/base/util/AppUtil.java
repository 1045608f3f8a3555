package com.fenrofen.base.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Pictures of the app's views; empty texts.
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
     * True when the text is null or empty.
     */
    public static boolean isNull2(String text) {
        return text == null || text.isEmpty();
    }
}
