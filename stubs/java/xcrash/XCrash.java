// Stand-in for xCrash (xcrash, com.iqiyi.xcrash), served by the registry but native and Android-only:
// Java crashes are caught by an uncaught-exception handler that writes a tombstone file (sections
// "key:\nvalue\n\n") under files/tombstones and tells the Java callback; native crashes are not
// caught here.
package xcrash;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XCrash {

    static File logDir;

    /**
     * Each call wraps the handler set before it, and a null params is not replaced by defaults;
     * xCrash sets up only on its first call and uses default parameters for null.
     */
    public static int init(Context context, InitParameters params) {
        logDir = new File(context.getFilesDir(), "tombstones");
        logDir.mkdirs();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            String path = null;
            String emergency = null;
            try {
                path = writeTombstone(params, thread, throwable);
            } catch (Exception e) {
                emergency = stackTrace(throwable);
            }
            if (params.javaCallback != null) {
                try {
                    params.javaCallback.onCrash(path, emergency);
                } catch (Exception ignored) {
                }
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
        return 0;
    }

    private static String writeTombstone(InitParameters params, Thread thread, Throwable throwable) throws Exception {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        File file = new File(logDir, "tombstone_" + time + ".java.xcrash");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("Crash type:\njava\n\n");
            writer.write("App version:\n" + params.appVersion + "\n\n");
            writer.write("Crash time:\n" + time + "\n\n");
            writer.write("Thread:\n" + thread.getName() + "\n\n");
            writer.write("java stacktrace:\n" + stackTrace(throwable) + "\n\n");
        }
        return file.getAbsolutePath();
    }

    private static String stackTrace(Throwable throwable) {
        StringWriter out = new StringWriter();
        throwable.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    public static class InitParameters {

        String appVersion;
        ICrashCallback javaCallback;
        ICrashCallback nativeCallback;

        public InitParameters setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        /**
         * Ignored here, so no other threads are dumped, while xCrash adds the stacks of other
         * threads to Java tombstones.
         */
        public InitParameters setJavaDumpAllThreadsWhiteList(String[] whiteList) {
            return this;
        }

        public InitParameters setJavaDumpAllThreadsCountMax(int countMax) {
            return this;
        }

        public InitParameters setNativeDumpAllThreadsWhiteList(String[] whiteList) {
            return this;
        }

        public InitParameters setNativeDumpAllThreadsCountMax(int countMax) {
            return this;
        }

        public InitParameters setJavaCallback(ICrashCallback callback) {
            this.javaCallback = callback;
            return this;
        }

        /** Native crashes are not caught by this stand-in, so this callback is never told. */
        public InitParameters setNativeCallback(ICrashCallback callback) {
            this.nativeCallback = callback;
            return this;
        }
    }
}
