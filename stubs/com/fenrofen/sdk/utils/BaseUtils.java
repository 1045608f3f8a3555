// Stand-in for the platform's device SDK: its string helpers, here the Base64 decoding.
package com.fenrofen.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class BaseUtils {

    /**
     * The UTF-8 text that the Base64 text encodes; throws IllegalArgumentException when it is not
     * Base64.
     */
    public static String getDecodeString(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
