package app.settings;

/**
 * 运行时标志位
 */
public abstract class RuntimeFlags {
    
    /**
     * 是否已启用
     */
    public static boolean enabled = false;
}
