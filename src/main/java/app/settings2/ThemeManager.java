/*
 * Keeps the chosen ThemeMode in the private preferences file "theme_settings" under the key
 * "theme_mode", and applies a mode through AppCompatDelegate's process-wide default night mode.
 * setThemeMode stores the mode first and then applies it. getThemeMode falls back to FOLLOW_SYSTEM
 * when nothing is stored. isDarkMode resolves FOLLOW_SYSTEM against the night bits of the current
 * configuration.
 */
package app.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * 主题管理器，用于管理和应用主题设置
 */
public class ThemeManager {
    
    private static ThemeManager instance;
    private final Context appContext;
    private final SharedPreferences preferences;
    
    private ThemeManager(Context context) {
        appContext = context;
        preferences = context.getSharedPreferences(
                "theme_settings", Context.MODE_PRIVATE);
    }
    
    public static ThemeManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the long-lived instance keeps no Activity
            // alive; later calls ignore the context they pass.
            instance = new ThemeManager(context.getApplicationContext());
        }
        return instance;
    }
    
    /**
     * 检查系统是否处于夜间模式
     */
    public static boolean isSystemDarkMode(Context context) {
        // The mask drops the UI-type bits of uiMode, keeping only the night bits.
        int currentNightMode = context.getResources().getConfiguration().uiMode & 
                Configuration.UI_MODE_NIGHT_MASK;
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
    }
    
    /**
     * 应用主题模式
     */
    public void applyThemeMode(ThemeMode mode) {
        int nightMode;
        switch (mode) {
            case DARK:
                nightMode = AppCompatDelegate.MODE_NIGHT_YES;
                break;
            case LIGHT:
                nightMode = AppCompatDelegate.MODE_NIGHT_NO;
                break;
            case FOLLOW_SYSTEM:
            default:
                // Any value other than DARK or LIGHT follows the system.
                nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                break;
        }
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }
    
    /**
     * 获取当前主题模式
     */
    public ThemeMode getThemeMode() {
        String mode = preferences.getString("theme_mode", 
                ThemeMode.FOLLOW_SYSTEM.name());
        // The value is written with name(), so it reads back with valueOf; a stored string that
        // names no constant makes valueOf throw IllegalArgumentException.
        return ThemeMode.valueOf(mode);
    }
    
    /**
     * 设置主题模式
     */
    public void setThemeMode(ThemeMode mode) {
        // apply() writes to disk in the background, but getThemeMode sees the new value at once.
        preferences.edit()
                .putString("theme_mode", mode.name())
                .apply();
        applyThemeMode(mode);
    }
    
    /**
     * 获取是否为深色模式
     */
    public boolean isDarkMode() {
        ThemeMode mode = getThemeMode();
        if (mode == ThemeMode.FOLLOW_SYSTEM) {
            // Follow-system mode is resolved against the application context's current
            // configuration.
            return isSystemDarkMode(appContext);
        }
        return mode == ThemeMode.DARK;
    }
}
