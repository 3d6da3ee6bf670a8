/*
 * Filters log messages by android.util.Log priority against one process-wide minimum level and
 * writes the rest through Log.println. Every static helper and every Tagged method ends in
 * println, which checks the level first and then appends any throwable's stack trace. Calls
 * without a tag use DEFAULT_TAG; Tagged objects use the tag they were created with. Changing the
 * level affects all tags at once.
 */
package logging;

import android.util.Log;

/**
 * 应用日志工具：按 android.util.Log 的优先级输出，低于当前级别的日志直接丢弃。
 *
 * <p>级别取 {@link Log#VERBOSE} … {@link Log#ERROR}；setLevel(Integer.MAX_VALUE) 关闭全部输出，
 * setLevel(Integer.MIN_VALUE) 全部输出。不带标签的方法使用 {@link #DEFAULT_TAG}。</p>
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Logger";

    /**
     * It is volatile, so a setLevel on one thread is seen by logging calls on other threads. It
     * starts at VERBOSE, so everything is printed until the level is changed.
     */
    private static volatile int level = Log.VERBOSE;

    private Logger() {
    }

    /**
     * 设置最低输出级别（android.util.Log 的优先级），低于它的日志不再输出。
     */
    public static void setLevel(int minLevel) {
        // No range check is done: Integer.MAX_VALUE drops every message and Integer.MIN_VALUE lets
        // every message through.
        level = minLevel;
    }

    /**
     * 返回使用指定标签输出的日志对象。
     */
    public static Tagged tag(String tag) {
        // Each call creates a new Tagged object; none are cached.
        return new Tagged(tag);
    }

    public static Tagged withTag(String tag) {
        return tag(tag);
    }

    static boolean isLoggable(int priority) {
        // For example, after setLevel(Log.WARN), which is 5, a DEBUG call (3) fails this test and
        // is dropped, while ERROR (6) passes.
        return priority >= level;
    }

    static void println(int priority, String tag, String msg, Throwable t) {
        // The level is checked before any stack trace is built, so dropped messages do not pay for
        // the trace text.
        if (!isLoggable(priority)) {
            return;
        }
        if (t != null) {
            // With a null message only the stack trace is written; otherwise the message, a
            // newline, then the trace.
            msg = msg == null ? Log.getStackTraceString(t) : msg + '\n' + Log.getStackTraceString(t);
        }
        // String.valueOf turns a null message with no throwable into the text "null" instead of
        // passing null to Log.
        Log.println(priority, tag, String.valueOf(msg));
    }

    // ---- 不带标签的输出 ----

    public static void d(String msg) {
        println(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void log(String tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void print(Object msg) {
        d(String.valueOf(msg));
    }

    public static void printf(String format, Object... args) {
        // String.format runs before the level check in println, so the formatting work is done
        // even when DEBUG output is turned off.
        d(String.format(format, args));
    }

    public static void i(String msg) {
        println(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg, null);
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void warn(String msg) {
        println(Log.WARN, DEFAULT_TAG, msg, null);
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg, null);
    }

    public static void e(String msg, Throwable t) {
        println(Log.ERROR, DEFAULT_TAG, msg, t);
    }

    public static void error(String msg) {
        println(Log.ERROR, DEFAULT_TAG, msg, null);
    }

    public static void error(Throwable t) {
        // Passing null as the message makes println write only the stack trace of t.
        println(Log.ERROR, DEFAULT_TAG, null, t);
    }

    public static void error(String msg, Throwable t) {
        e(msg, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        println(Log.ERROR, tag, msg, t);
    }

    public static void exception(String msg, Throwable t) {
        e(msg, t);
    }

    /**
     * 以固定标签输出的日志对象，级别同样受 {@link #setLevel} 控制。
     */
    public static final class Tagged {

        /**
         * The tag is fixed when the object is built; every method of this object logs under it.
         */
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void v(String msg) {
            println(Log.VERBOSE, tag, msg, null);
        }

        public void debug(String msg) {
            println(Log.DEBUG, tag, msg, null);
        }

        public void log(String msg) {
            debug(msg);
        }

        public void i(String msg) {
            println(Log.INFO, tag, msg, null);
        }

        public void info(String msg) {
            i(msg);
        }

        public void w(String msg) {
            println(Log.WARN, tag, msg, null);
        }

        public void warn(String msg) {
            w(msg);
        }

        public void warn(String msg, Throwable t) {
            println(Log.WARN, tag, msg, t);
        }

        public void e(String msg) {
            println(Log.ERROR, tag, msg, null);
        }

        public void error(String msg) {
            e(msg);
        }

        public void error(String msg, Throwable t) {
            println(Log.ERROR, tag, msg, t);
        }
    }
}
