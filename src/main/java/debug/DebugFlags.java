package debug;

/**
 * 调试开关：打开时输出日志、开启第三方 SDK 的调试模式和仅供调试的操作。
 * 发布版默认关闭，ImeApplication 启动时也会强制关闭。
 */
public final class DebugFlags {

    public static boolean enabled = false;

    private DebugFlags() {
    }
}
