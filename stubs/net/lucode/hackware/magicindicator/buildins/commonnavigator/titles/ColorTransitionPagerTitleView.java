// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): a tab's text changing colour.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * A tab's text that takes the selected colour with its tab (the pager here is not swiped, so there
 * is no colour between the two).
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
