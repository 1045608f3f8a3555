package com.fenrofen.base.util;

import android.content.Context;

/**
 * Screen size conversions.
 */
public class DisplayUtil {

    /**
     * dp to pixels, rounded: 3 dp at density 2 gives 6.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
