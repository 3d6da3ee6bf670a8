/*
 * Lists the three theme modes, each with a numeric value and a display name. The numbers equal
 * AppCompatDelegate's night-mode constants.
 */
package app.settings2;

/**
 * 主题模式枚举
 */
public enum ThemeMode {
    FOLLOW_SYSTEM(-1, "跟随系统"),
    DARK(2, "夜间模式"),
    LIGHT(1, "白天模式");
    
    private final int modeValue;
    private final String displayName;
    
    ThemeMode(int modeValue, String displayName) {
        this.modeValue = modeValue;
        this.displayName = displayName;
    }
    
    public int getModeValue() {
        return modeValue;
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    /**
     * An unknown value, such as 3, maps to FOLLOW_SYSTEM.
     */
    public static ThemeMode fromModeValue(int modeValue) {
        for (ThemeMode mode : values()) {
            if (mode.modeValue == modeValue) {
                return mode;
            }
        }
        return FOLLOW_SYSTEM;
    }
}
