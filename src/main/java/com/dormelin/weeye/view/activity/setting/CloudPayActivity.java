package com.dormelin.weeye.view.activity.setting;

import android.widget.RelativeLayout;

/**
 * The earlier order screen: the same order, channel and payment as CloudPayNewActivity, with the
 * amount's row bound as well (layout_order_amount). CloudPayActivity_ViewBinding binds its views
 * and its pay button to onPayCheckOut.
 */
public class CloudPayActivity extends CloudPayNewActivity {

    RelativeLayout layout_order_amount;
}
