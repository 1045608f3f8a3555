package com.fenrofen.base.util.statistic;

import com.fenrofen.sdk.utils.Logger;

/**
 * Usage statistics by event code. They are written to the log; this build has no statistics
 * server to send them to.
 */
public class StatInterface {

    private static final String TAG = "StatInterface";
    private static final StatInterface INSTANCE = new StatInterface();

    public static StatInterface getInstance() {
        return INSTANCE;
    }

    /**
     * Records the event code, with its data (may be null).
     */
    public void addData(Object data, String code) {
        Logger.i(TAG, "code=" + code + " data=" + data);
    }
}
