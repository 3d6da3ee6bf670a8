/*
 * Holds string helpers; containsEmpty scans a list and reports whether any element is null or
 * empty, using isNullOrEmpty for each test.
 */
package app.util;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 文本处理相关工具类
 */
public abstract class TextUtil {

    // 匹配一个或多个数字的正则表达式
    private static final Pattern digitPattern = Pattern.compile("\\d+");

    // 仅允许字母、数字、点、下划线、短横线
    private static final Pattern validTokenPattern = Pattern.compile("^[.0-9a-zA-Z_-]{1,}$");

    /**
     * 检查字符串列表中是否包含空字符串
     *
     * @param strList 字符串列表
     * @return 如果列表中包含空字符串（包括空字符串和null），返回true；否则返回false
     */
    public static boolean containsEmpty(List<String> strList) {
        // A null or empty list returns false, since it has no element that could be empty.
        if (strList == null || strList.isEmpty()) {
            return false;
        }
        for (String str : strList) {
            // Returns at the first null or empty element; for ["a", "", null] the scan stops at
            // the second element.
            if (isNullOrEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查字符串是否为null或空字符串
     *
     * @param str 待检查的字符串
     * @return 如果字符串为null或空字符串，返回true；否则返回false
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

}
