package com.ralvera.ime.App.Utils;

/**
 * 字符串工具类
 */
public class StringUtils {

	// 判断是否为null或空值。 null或空值 返回 true。
	public static boolean isEmpty(CharSequence str) {
		// Text made only of whitespace counts as non-empty.
		return (str == null || str.length() == 0);
	}
}
