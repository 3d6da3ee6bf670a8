/*
 * Switches the launcher icon by enabling the activity-alias mapped to the chosen id and disabling
 * all the others listed in aliasMap. switchIcon walks the map, builds each component name from the
 * app's package, and writes a new enabled state only when it differs from the target.
 * applyCurrentIcon supplies the id stored in AppPreferences, and unknown ids fall back to
 * "icon_0".
 */
package com.ralvera.ime.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.settings.AppPreferences;

import logging.Logger;

/**
 * 应用图标切换工具
 * 通过启用或禁用别名组件来切换桌面图标
 */
public abstract class AppInitializer {
    /**
     * The LinkedHashMap keeps insertion order, so aliases are visited from icon_0 to icon_11; the
     * unmodifiable wrapper stops callers changing the set of aliases.
     */
    private static final Map<String, String> aliasMap;
    static {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("icon_0", ".alias.AppIconAlias0");
        map.put("icon_1", ".alias.AppIconAlias1");
        map.put("icon_2", ".alias.AppIconAlias2");
        map.put("icon_3", ".alias.AppIconAlias3");
        map.put("icon_4", ".alias.AppIconAlias4");
        map.put("icon_5", ".alias.AppIconAlias5");
        map.put("icon_6", ".alias.AppIconAlias6");
        map.put("icon_7", ".alias.AppIconAlias7");
        map.put("icon_8", ".alias.AppIconAlias8");
        map.put("icon_9", ".alias.AppIconAlias9");
        map.put("icon_10", ".alias.AppIconAlias10");
        map.put("icon_11", ".alias.AppIconAlias11");
        aliasMap = Collections.unmodifiableMap(map);
    }

    public static void switchIcon(Context context, String selectedIconId) {
        if (context == null) {
            return;
        }
        // Any id not in the map, including null, falls back to icon_0, so one alias is still
        // targeted for enabling.
        if (!aliasMap.containsKey(selectedIconId)) {
            selectedIconId = "icon_0";
        }
        PackageManager packageManager = context.getPackageManager();
        for (Map.Entry<String, String> entry : aliasMap.entrySet()) {
            String iconId = entry.getKey();
            String aliasClassName = entry.getValue();
            ComponentName componentName = toComponentName(context, aliasClassName);
            int targetState = iconId.equals(selectedIconId) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            try {
                // Writes only when the current state differs, so repeated calls with the same id
                // change nothing; DONT_KILL_APP keeps the process running after the change.
                if (packageManager.getComponentEnabledSetting(componentName) != targetState) {
                    packageManager.setComponentEnabledSetting(componentName, targetState, PackageManager.DONT_KILL_APP);
                }
            } catch (Exception e) {
                // A failure on one alias is logged and the loop goes on with the rest, so the
                // others are still updated.
                Logger.error("AppIconManager", "Failed to update alias: " + aliasClassName, e);
            }
        }
    }
    private static ComponentName toComponentName(Context context, String aliasClassName) {
        // A leading dot means a class relative to the app package. For example, with package name
        // pkg, ".alias.AppIconAlias3" becomes "pkg.alias.AppIconAlias3"; names without the dot are
        // used as they are.
        String className = aliasClassName.startsWith(".") ? context.getPackageName() + aliasClassName : aliasClassName;
        return new ComponentName(context, className);
    }
    public static void applyCurrentIcon(Context context) {
        if (context == null) {
            return;
        }
        // Reapplies the stored choice, so the enabled aliases match the saved preference.
        switchIcon(context, AppPreferences.getInstance(context).getSelectedAppIconId());
    }
}
