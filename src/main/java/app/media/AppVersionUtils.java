/*
 * Reads this app's version from its own package entry in PackageManager. Both public readers share
 * getPackageInfo, which turns a failed lookup into null, so callers get 0 or an empty string
 * instead of an exception.
 */
package app.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 功能：应用版本信息工具类
 */
public abstract class AppVersionUtils {

    /**
     * 当前安装包的 versionCode；读取失败时返回 0。
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 当前安装包的 versionName；读取失败时返回空字符串。
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 版本号（versionCode），同 {@link #getVersionCode}。
     */
    public static int getVersion(Context context) {
        return getVersionCode(context);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks only for the basic package entry, which already carries both version
            // fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
