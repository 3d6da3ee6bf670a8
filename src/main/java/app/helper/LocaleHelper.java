package app.helper;

import android.app.LocaleManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import androidx.appcompat.app.AppCompatDelegate;

import compat.LocaleCompat;

import com.ralvera.ime.util.LanguageUtils;

import java.util.Locale;

public abstract class LocaleHelper {

    /**
     * 应用语言设置：Android 13 及以上优先使用系统 LocaleManager，否则交由 AppCompat 处理。
     */
    public static void applyLocale(Context context, Locale locale) {
        // On Android 13 and later the system LocaleManager is used. If that service is null,
        // control falls through to the AppCompat call below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            LocaleManager localeManager = context.getSystemService(LocaleManager.class);
            if (localeManager != null) {
                localeManager.setApplicationLocales(LocaleList.forLanguageTags(locale.toLanguageTag()));
                return;
            }
        }
        // 统一兜底
        AppCompatDelegate.setApplicationLocales(LocaleCompat.toLocaleList(locale));
    }

    /**
     * 读取已保存的语言并应用。
     */
    public static void applySavedLocale(Context context) {
        applyLocale(context, getSavedLocale(context));
    }

    /**
     * 获取当前保存的语言代码，默认为 ug
     */
    public static String getSavedLanguage(Context context) {
        // The file name, key and "ug" default must stay the same as in getSavedLocale, or the two
        // methods will disagree.
        SharedPreferences sp = context.getSharedPreferences("locate_settings", Context.MODE_PRIVATE);
        return sp.getString("language", "ug");
    }

    /**
     * 根据语言 ID 返回对应的 country 标签
     */
    private static String countryForLanguage(String language) {
        // kz maps to KZ and kg maps to KG. Every other language, including ug and zh, maps to CN,
        // which matches the pairs passed by setUyghur and setChinese.
        if ("kz".equals(language)) return "KZ";
        if ("kg".equals(language)) return "KG";
        return "CN";
    }

    /**
     * 读取已保存的语言和国家并返回对应的 Locale 对象。
     */
    public static Locale getSavedLocale(Context context) {
        SharedPreferences sp = context.getSharedPreferences("locate_settings", Context.MODE_PRIVATE);
        String language = sp.getString("language", "ug");
        // The CN default only applies when no country has been stored; saveLocale always writes
        // the language and country together.
        String country  = sp.getString("country", "CN");
        return new Locale(language, country);
    }

    // =========================================================================
    // 指定语言获取字符串
    // =========================================================================

    /**
     * 临时以指定语言读取字符串内容，无需切换全局语言设置。
     *
     * <p>实现原理：根据 {@code language} 得到对应的 country，构造 Locale 后交给
     * {@link #getStringForLocale} 读取，当前系统语言保持不变。</p>
     *
     * @param context  当前 Context（任意，不会修改其语言设置）
     * @param strResId 字符串资源 ID
     * @param language 目标语言 ID，为空时退回当前语言
     * @return 该语言下对应的字符串内容
     */
    public static String getLocalizedString(Context context, int strResId, String language) {
        // A null or empty language reads the string in the context's current locale.
        if (language == null || language.isEmpty()) {
            return context.getString(strResId);
        }
        String country = countryForLanguage(language);
        Locale targetLocale = new Locale(language, country);
        return getStringForLocale(context, strResId, targetLocale);
    }

    /**
     * 以指定 Locale 读取字符串，通过 {@link Context#createConfigurationContext createConfigurationContext}
     * 生成临时 Context。
     *
     * @param context  当前 Context
     * @param strResId 字符串资源 ID
     * @param locale   目标语言 Locale，为 null 时退回当前语言
     * @return 该语言下对应的字符串内容
     */
    public static String getStringForLocale(Context context, int strResId, Locale locale) {
        if (locale == null) {
            return context.getString(strResId);
        }
        // Copy the configuration so that the caller's own Resources are never modified.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        // 同时设置布局方向
        config.setLayoutDirection(locale);
        Context localizedContext = context.createConfigurationContext(config);
        return localizedContext.getString(strResId);
    }

    /**
     * 判断是否为目标语言（kz / kg / ug）。
     */
    public static boolean isSpecialLanguage(String language) {
        // zh is deliberately not in this set.
        return "ug".equals(language) || "kz".equals(language) || "kg".equals(language);
    }

    /**
     * 保存语言设置到 SharedPreferences，调用 LanguageUtils 刷新语言，并应用新的 Locale。
     *
     * @param context Context
     * @param language 语言代码（如 "zh", "ug", "kz"）
     * @param country 国家代码（如 "CN", "KZ"）
     */
    public static void saveLocale(Context context, String language, String country) {
        SharedPreferences sp = context.getSharedPreferences("locate_settings", Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously, but reads of the same file in this process see
        // the new values at once.
        sp.edit()
                .putString("language", language)
                .putString("country", country)
                .apply();
        LanguageUtils.refreshLanguage(context);
        // 同时更新默认 Locale
        Locale locale = new Locale(language, country);
        // Changing the JVM default locale also affects Locale-dependent formatting across the
        // process.
        Locale.setDefault(locale);
        applyLocale(context, locale);
    }

    /**
     * 设置哈萨克语。
     */
    public static void setKazakh(Context context) {
        saveLocale(context, "kz", "KZ");
    }

    /**
     * 设置克尔克孜语。
     */
    public static void setKyrgyz(Context context) {
        saveLocale(context, "kg", "KG");
    }

    public static void setUyghur(Context context) {
        saveLocale(context, "ug", "CN");
    }

    public static void setChinese(Context context) {
        saveLocale(context, "zh", "CN");
    }
}
