// Stand-in for the brand configuration library: the features this brand of the app offers.
package com.fenrofen.cloudconfig;

import android.content.Context;

public class ConfigUtils {

    private static final ConfigUtils INSTANCE = new ConfigUtils();

    public static ConfigUtils getInstance() {
        return INSTANCE;
    }

    /**
     * This brand takes feedback from its users.
     */
    public boolean isSupportFeedBack(Context context) {
        return true;
    }

    /**
     * This brand has customer service for its products.
     */
    public boolean isSupportCustomerService(Context context) {
        return true;
    }
}
