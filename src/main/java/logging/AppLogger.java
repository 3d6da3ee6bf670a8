/*
 * Static entry point that hands out Logger.Tagged objects; it adds no behaviour of its own.
 */
package logging;

/**
 * 按标签输出日志的入口，输出与级别控制都交给 {@link Logger}。
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static Logger.Tagged tag(String tag) {
        return Logger.tag(tag);
    }
}
