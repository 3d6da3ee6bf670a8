/*
 * Static-only wrapper that turns one Locale into the list type AndroidX locale APIs take.
 */
package compat;

import androidx.core.os.LocaleListCompat;

import java.util.Locale;

/**
 * Locale 兼容工具。
 */
public final class LocaleCompat {

    private LocaleCompat() {
    }

    /**
     * 把单个 Locale 包装成只含它一项的 LocaleListCompat。
     */
    public static LocaleListCompat toLocaleList(Locale locale) {
        return LocaleListCompat.create(locale);
    }
}
