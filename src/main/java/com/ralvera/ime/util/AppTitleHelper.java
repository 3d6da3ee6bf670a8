package com.ralvera.ime.util;

import com.ralvera.ime.ImeApplication;
import com.ralvera.ime.R;

import app.settings.AppPreferences;

/**
 * 小部件标题：用户在“应用图标”里选中的图标对应的名称（app_icon_title_0 … 11）。
 */
public final class AppTitleHelper {

    /**
     * 与 AppIconUtils 相同的顺序，"icon_0" 对应 app_icon_title_0。
     */
    private static final int[] TITLE_RES_IDS = {
            R.string.app_icon_title_0,
            R.string.app_icon_title_1,
            R.string.app_icon_title_2,
            R.string.app_icon_title_3,
            R.string.app_icon_title_4,
            R.string.app_icon_title_5,
            R.string.app_icon_title_6,
            R.string.app_icon_title_7,
            R.string.app_icon_title_8,
            R.string.app_icon_title_9,
            R.string.app_icon_title_10,
            R.string.app_icon_title_11
    };

    private AppTitleHelper() {
    }

    /**
     * 当前图标的标题字符串资源；未知的图标 id 按 icon_0 处理。
     */
    public static int getTitleResId() {
        String iconId = AppPreferences.getInstance(ImeApplication.getInstance()).getSelectedAppIconId();
        int index = 0;
        try {
            index = Integer.parseInt(iconId.substring("icon_".length()));
        } catch (RuntimeException ignored) {
        }
        if (index < 0 || index >= TITLE_RES_IDS.length) {
            index = 0;
        }
        return TITLE_RES_IDS[index];
    }
}
