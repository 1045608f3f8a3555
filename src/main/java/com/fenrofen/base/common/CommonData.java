package com.fenrofen.base.common;

import android.content.Context;

/**
 * Data the modules share while the app runs.
 */
public class CommonData {

    /**
     * The app's context, for reading resources where no screen is at hand; set when the app starts.
     */
    public static Context mNowContext;
}
