/*
 * Holds the current UI language code as a synchronized static value that starts as "ug".
 * initLanguage loads the saved language only once, refreshLanguage reloads it on every call, and
 * setLanguage overrides it directly. All three mark the value initialized, so a later initLanguage
 * does nothing.
 */
package com.ralvera.ime.util;

import android.content.Context;

import app.helper.LocaleHelper;

public abstract class LanguageUtils {

    private static String language = "ug";
    private static boolean initialized = false;

    public static synchronized void initLanguage(Context context) {
        if (initialized || context == null) {
            return;
        }
        language = normalizeLanguage(LocaleHelper.getSavedLanguage(context));
        initialized = true;
    }

    public static synchronized String getLanguage() {
        return language;
    }

    public static synchronized void refreshLanguage(Context context) {
        if (context == null) {
            return;
        }
        language = normalizeLanguage(LocaleHelper.getSavedLanguage(context));
        initialized = true;
    }

    /**
     * Any saved value other than "kz", including null, maps to "ug".
     */
    private static String normalizeLanguage(String rawLanguage) {
        if ("kz".equals(rawLanguage)) {
            return "kz";
        }
        return "ug";
    }

    public static synchronized void setLanguage(String lang) {
        // Unlike the saved-language path, this accepts any code that TranslateLanguageUtils
        // supports, not only "kz" or "ug".
        if (TranslateLanguageUtils.isSupportedLanguage(lang)) {
            language = lang;
        } else {
            language = "ug";
        }
        initialized = true;
    }

}
