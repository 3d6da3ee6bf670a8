package com.ralvera.ime.lnag;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Puts the app screens' language into a context's resources.
 */
public class LocalManageUtil {

    /**
     * The locale of an app language: "en" is Uyghur, "zh" Chinese, "kz" Kazakh, "kg" Kirgiz; any
     * other value gives the system's locale.
     */
    public static Locale getSystemLocale(Context context, String language) {
        switch (language) {
            case "en":
                return new Locale("ug");
            case "zh":
                return Locale.SIMPLIFIED_CHINESE;
            case "kz":
                return new Locale("kk");
            case "kg":
                return new Locale("ky");
            default:
                return Resources.getSystem().getConfiguration().locale;
        }
    }

    /**
     * Applies the saved language to the context.
     */
    public static void setLocal(Context context) {
        updateResources(context, getSystemLocale(context, LocalSPUtil.getInstance(context).getSelectLanguage()));
    }

    public static void updateResources(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
