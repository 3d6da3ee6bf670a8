/*
 * Hands callers the app-name string resource id, never resolved text.
 */
package com.ralvera.ime.util;

import com.ralvera.ime.R;

/**
 * 小组件标题：应用名称的字符串资源。调用方每次更新时用 context.getString 取文本，
 * 因此标题随当前语言变化。
 */
public abstract class AppTitleHelper {

    public static int getTitleResId() {
        return R.string.app_name;
    }
}
