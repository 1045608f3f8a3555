package com.fenrofen.base.util;

import android.text.TextUtils;

/**
 * Text checks.
 */
public class StringUtil {

    /**
     * True for text that is neither null nor empty.
     */
    public static boolean isNotNull(String text) {
        return !TextUtils.isEmpty(text);
    }
}
