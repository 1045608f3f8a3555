package com.fenrofen.base.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app's language: the one the user picked (SpUtil "language", a language tag such as "de",
 * "zh-HK" or "pt-BR"), else the phone's.
 */
public class LanguageUtil {

    private static final String KEY_LANGUAGE = "language";

    /**
     * Puts the context's resources into the language at once (phones before Android 7, whose
     * screens share the application's resources).
     */
    public static void changeAppLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(Locale.forLanguageTag(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The base context for a screen: in the language the user picked, or the context itself when
     * none was picked.
     */
    public static Context attachBaseContext(Context context) {
        String language = SpUtil.getInstance(context).getString(KEY_LANGUAGE);
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(language));
        return context.createConfigurationContext(configuration);
    }
}
