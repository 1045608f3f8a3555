// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): its size helper.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

/**
 * Size conversions for the tabs.
 */
public class UIUtil {

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
