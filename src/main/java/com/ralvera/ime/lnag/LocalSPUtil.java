package com.ralvera.ime.lnag;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the language chosen for the app screens ("en" for Uyghur, "zh", "kz" or "kg").
 */
public class LocalSPUtil {

    private static final String SP_NAME = "language_setting";
    private static final String KEY_LANGUAGE = "select_language";
    private static volatile LocalSPUtil instance;

    private final SharedPreferences mSharedPreferences;

    private LocalSPUtil(Context context) {
        mSharedPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static LocalSPUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalSPUtil.class) {
                if (instance == null) {
                    instance = new LocalSPUtil(context);
                }
            }
        }
        return instance;
    }

    public void saveLanguage(String language) {
        mSharedPreferences.edit().putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * "en" (Uyghur) until a language is saved.
     */
    public String getSelectLanguage() {
        return mSharedPreferences.getString(KEY_LANGUAGE, "en");
    }
}
