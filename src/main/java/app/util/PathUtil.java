/*
 * Returns the absolute path of the app's private internal files directory.
 */
package app.util;

import android.content.Context;

/**
 * 存储路径工具类
 */
public abstract class PathUtil {

    /**
     * 内部存储目录（应用的 files 目录）
     */
    public static String getDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
