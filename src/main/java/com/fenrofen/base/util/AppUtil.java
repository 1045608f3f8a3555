package com.fenrofen.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Pictures of the app's views, the app's name and empty texts.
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
     * The app's name, as the launcher shows it.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * True for null or empty text.
     */
    public static boolean isNull(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * True when the text is null or empty.
     */
    public static boolean isNull2(String text) {
        return isNull(text);
    }
}
