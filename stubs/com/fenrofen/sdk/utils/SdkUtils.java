// Stand-in for the platform's device SDK: reading the device QR codes.
package com.fenrofen.sdk.utils;

import android.content.Context;
import android.net.Uri;

import java.util.regex.Pattern;

/**
 * A device's QR code carries its UID (its serial number), 8 to 20 capital letters and digits, in
 * one of two formats: the new one is a link of the SDK's scheme, fenrofen://device?uid=FF4G000001,
 * the old one the bare UID, FF4G000001.
 */
public class SdkUtils {

    private static final String NEW_CODE_PREFIX = "fenrofen://device?";
    private static final Pattern UID = Pattern.compile("[0-9A-Z]{8,20}");

    /**
     * The UID in a scanned text of either format, or "" when the text is no device code.
     */
    public static String dealUUiD(String code) {
        String text = code.trim();
        String uid = dealUUiDisNew(text) ? Uri.parse(text).getQueryParameter("uid") : text;
        return uid != null && UID.matcher(uid).matches() ? uid : "";
    }

    /**
     * Whether a scanned text is in the new format.
     */
    public static boolean dealUUiDisNew(String code) {
        return code.trim().startsWith(NEW_CODE_PREFIX);
    }

    /**
     * The language of the phone, as the platform names it ("zh", "en", ...).
     */
    public static String getLangType(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
