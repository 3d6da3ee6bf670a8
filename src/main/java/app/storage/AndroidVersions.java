/*
 * Maps Android API levels 24 to 30 to short version labels, using an unmodifiable map built once
 * at class load; getVersionName returns null for any level not listed.
 */
package app.storage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Android 版本名称
 */
public abstract class AndroidVersions {

    private static final Map<Integer, String> versionNames;

    static {
        Map<Integer, String> map = new HashMap<>();
        map.put(29, "Android10");
        map.put(30, "Android11");
        map.put(28, "Android9");
        map.put(26, "Android8");
        // Level 27 reuses the label of 26, just as 25 reuses that of 24.
        map.put(27, "Android8");
        map.put(24, "Android7");
        map.put(25, "Android7");
        versionNames = Collections.unmodifiableMap(map);
    }

    /**
     * 获取 Android 版本名称
     *
     * @param apiVersion API 版本号
     * @return 版本名称，若未定义则返回 null
     */
    public static String getVersionName(int apiVersion) {
        return versionNames.get(apiVersion);
    }
}
