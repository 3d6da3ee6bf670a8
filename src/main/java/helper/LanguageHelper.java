package helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 把应用内保存的语言直接套用到指定 Context 的 Resources 上，
 * 供桌面小部件等没有 Activity 的场景在 getString 之前调用。
 */
public final class LanguageHelper {

    private LanguageHelper() {
    }

    /**
     * 读取保存的语言（与 app.helper.LocaleHelper 同一份 "locate_settings" 设置，默认 ug / CN），
     * 更新 context 的 Resources 配置，之后通过它读取的字符串即为该语言。
     */
    public static void applyLanguage(Context context) {
        SharedPreferences sp = context.getSharedPreferences("locate_settings", Context.MODE_PRIVATE);
        Locale locale = new Locale(sp.getString("language", "ug"), sp.getString("country", "CN"));
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    // 调用方使用的其他写法，行为与 applyLanguage 相同

    public static void updateLocale(Context context) {
        applyLanguage(context);
    }

    public static void applyAppLanguage(Context context) {
        applyLanguage(context);
    }
}
