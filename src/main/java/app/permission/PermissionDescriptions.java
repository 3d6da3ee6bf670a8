/*
 * Maps each permission to a localized title and each title to a description, both held as string
 * resource ids in two static maps filled once when the class loads. A lookup goes from the
 * permission to a title id, trying the permission name first and then its group key, and from that
 * title id to a description id. Permissions that resolve to the same title therefore also share
 * one description. The public methods turn lists of IPermission into deduplicated summary lines
 * (title, the colon string, then the description) joined by newlines, or into deduplicated titles
 * joined by a localized comma, skipping permissions that resolve to no title. Because descriptions
 * are keyed by title id, a later put for the same title replaces the earlier description.
 */
package app.permission;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.hjq.permissions.permission.base.IPermission;
import com.ralvera.ime.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 权限描述映射
public abstract class PermissionDescriptions {

    // 权限组标题映射
    private static final Map<String, Integer> permissionGroupTitles = new HashMap<>();

    // 权限标题到描述的映射
    private static final Map<Integer, Integer> titleToDescription = new HashMap<>();

    // 初始化权限组标题映射
    static {
        // 存储权限
        permissionGroupTitles.put("storage_group", R.string.common_permission_storage);
        // The title id is also the key into titleToDescription, so every permission key that maps
        // to this title gets this one description.
        titleToDescription.put(R.string.common_permission_storage, R.string.common_permission_storage_description);

        // 图片和视频权限
        permissionGroupTitles.put("image_and_video_media_group", R.string.common_permission_image_and_video);
        titleToDescription.put(R.string.common_permission_image_and_video, R.string.common_permission_image_and_video_description);

        // Keys mix single permission names and group keys; getTitleResId tries the name before the
        // group, so either kind of key can match.
        permissionGroupTitles.put("android.permission.READ_MEDIA_AUDIO", R.string.common_permission_music_and_audio);
        titleToDescription.put(R.string.common_permission_music_and_audio, R.string.common_permission_music_and_audio_description);

        // 相机权限
        permissionGroupTitles.put("android.permission.CAMERA", R.string.common_permission_camera);
        titleToDescription.put(R.string.common_permission_camera, R.string.common_permission_camera_description);

        // 麦克风权限
        permissionGroupTitles.put("android.permission.RECORD_AUDIO", R.string.common_permission_microphone);
        titleToDescription.put(R.string.common_permission_microphone, R.string.common_permission_microphone_description);

        // 附近设备权限
        permissionGroupTitles.put("nearby_devices_group", R.string.common_permission_nearby_devices);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            titleToDescription.put(R.string.common_permission_nearby_devices, R.string.common_permission_nearby_devices_description);
        } else {
            titleToDescription.put(R.string.common_permission_nearby_devices, R.string.common_permission_nearby_devices_description);
        }

        // 位置权限
        permissionGroupTitles.put("location_group", R.string.common_permission_location);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            titleToDescription.put(R.string.common_permission_location, R.string.common_permission_location_description);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            titleToDescription.put(R.string.common_permission_location, R.string.common_permission_location_description);
        } else {
            titleToDescription.put(R.string.common_permission_location, R.string.common_permission_location_description);
        }

        // 后台位置权限
        permissionGroupTitles.put("android.permission.ACCESS_BACKGROUND_LOCATION", R.string.common_permission_location_background);
        titleToDescription.put(R.string.common_permission_location_background, R.string.common_permission_location_background_description);

        // 传感器权限
        permissionGroupTitles.put("sensors_group", R.string.common_permission_health_data);
        // This entry is replaced further down when the health group puts the same title id, so
        // sensor permissions end up with the health-data description.
        titleToDescription.put(R.string.common_permission_health_data, R.string.common_permission_body_sensors_description);

        // 后台传感器权限
        permissionGroupTitles.put("android.permission.BODY_SENSORS_BACKGROUND", R.string.common_permission_health_data_background);
        // This entry is likewise replaced by the later put for background health-data reading,
        // which uses the same title id.
        titleToDescription.put(R.string.common_permission_health_data_background, R.string.common_permission_body_sensors_background_description);

        // 健康权限组（覆盖上面传感器标题对应的描述）
        permissionGroupTitles.put("health_group", R.string.common_permission_health_data);
        titleToDescription.put(R.string.common_permission_health_data, R.string.common_permission_health_data_description);

        // 后台读取健康数据
        permissionGroupTitles.put("android.permission.health.READ_HEALTH_DATA_IN_BACKGROUND", R.string.common_permission_health_data_background);
        titleToDescription.put(R.string.common_permission_health_data_background, R.string.common_permission_health_data_background_description);

        // 读取历史健康数据
        permissionGroupTitles.put("android.permission.health.READ_HEALTH_DATA_HISTORY", R.string.common_permission_health_data_past);
        titleToDescription.put(R.string.common_permission_health_data_past, R.string.common_permission_health_data_past_description);

        // 通话记录权限
        permissionGroupTitles.put("call_log_group", R.string.common_permission_call_logs);
        titleToDescription.put(R.string.common_permission_call_logs, R.string.common_permission_call_logs_description);

        // 电话权限
        permissionGroupTitles.put("phone_group", R.string.common_permission_phone);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            titleToDescription.put(R.string.common_permission_phone, R.string.common_permission_phone_description);
        } else {
            titleToDescription.put(R.string.common_permission_phone, R.string.common_permission_phone_description);
        }

        // 通讯录权限
        permissionGroupTitles.put("contacts_group", R.string.common_permission_contacts);
        titleToDescription.put(R.string.common_permission_contacts, R.string.common_permission_contacts_description);

        // 日历权限
        permissionGroupTitles.put("calendar_group", R.string.common_permission_calendar);
        titleToDescription.put(R.string.common_permission_calendar, R.string.common_permission_calendar_description);

        // 活动识别权限
        int resId;
        // API 30 (R) and above get the api30 title and lower levels get the api29 title; the
        // choice is made once, at class load, for the running device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            resId = R.string.common_permission_activity_recognition_api30;
        } else {
            resId = R.string.common_permission_activity_recognition_api29;
        }
        permissionGroupTitles.put("android.permission.ACTIVITY_RECOGNITION", resId);
        // The description is keyed by whichever title was chosen above, so the lookup works on
        // either branch.
        titleToDescription.put(resId, R.string.common_permission_activity_recognition_description);

        // 媒体位置权限
        permissionGroupTitles.put("android.permission.ACCESS_MEDIA_LOCATION", R.string.common_permission_access_media_location_information);
        titleToDescription.put(R.string.common_permission_access_media_location_information, R.string.common_permission_access_media_location_information_description);

        // 短信权限
        permissionGroupTitles.put("sms_group", R.string.common_permission_sms);
        titleToDescription.put(R.string.common_permission_sms, R.string.common_permission_sms_description);

        // 读取应用列表权限
        permissionGroupTitles.put("com.android.permission.GET_INSTALLED_APPS", R.string.common_permission_get_installed_apps);
        titleToDescription.put(R.string.common_permission_get_installed_apps, R.string.common_permission_get_installed_apps_description);

        // 所有文件访问权限
        permissionGroupTitles.put("android.permission.MANAGE_EXTERNAL_STORAGE", R.string.common_permission_all_file_access);
        titleToDescription.put(R.string.common_permission_all_file_access, R.string.common_permission_all_file_access_description);

        // 安装未知应用权限
        permissionGroupTitles.put("android.permission.REQUEST_INSTALL_PACKAGES", R.string.common_permission_install_unknown_apps);
        titleToDescription.put(R.string.common_permission_install_unknown_apps, R.string.common_permission_install_unknown_apps_description);

        // 悬浮窗权限
        permissionGroupTitles.put("android.permission.SYSTEM_ALERT_WINDOW", R.string.common_permission_display_over_other_apps);
        titleToDescription.put(R.string.common_permission_display_over_other_apps, R.string.common_permission_display_over_other_apps_description);

        // 修改系统设置权限
        permissionGroupTitles.put("android.permission.WRITE_SETTINGS", R.string.common_permission_modify_system_settings);
        titleToDescription.put(R.string.common_permission_modify_system_settings, R.string.common_permission_modify_system_settings_description);

        // 通知权限
        permissionGroupTitles.put("android.permission.NOTIFICATION_SERVICE", R.string.common_permission_allow_notifications);
        titleToDescription.put(R.string.common_permission_allow_notifications, R.string.common_permission_allow_notifications_description);

        // 发送通知权限
        permissionGroupTitles.put("android.permission.POST_NOTIFICATIONS", R.string.common_permission_post_notifications);
        titleToDescription.put(R.string.common_permission_post_notifications, R.string.common_permission_post_notifications_description);

        // 通知监听权限
        permissionGroupTitles.put("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE", R.string.common_permission_allow_notifications_access);
        titleToDescription.put(R.string.common_permission_allow_notifications_access, R.string.common_permission_allow_notifications_access_description);

        // 查看应用使用情况权限
        permissionGroupTitles.put("android.permission.PACKAGE_USAGE_STATS", R.string.common_permission_apps_with_usage_access);
        titleToDescription.put(R.string.common_permission_apps_with_usage_access, R.string.common_permission_apps_with_usage_access_description);

        // 闹钟和提醒权限
        permissionGroupTitles.put("android.permission.SCHEDULE_EXACT_ALARM", R.string.common_permission_alarms_reminders);
        titleToDescription.put(R.string.common_permission_alarms_reminders, R.string.common_permission_alarms_reminders_description);

        // 修改勿扰设置权限
        permissionGroupTitles.put("android.permission.ACCESS_NOTIFICATION_POLICY", R.string.common_permission_do_not_disturb_access);
        titleToDescription.put(R.string.common_permission_do_not_disturb_access, R.string.common_permission_do_not_disturb_access_description);

        // 忽略电池优化权限
        permissionGroupTitles.put("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", R.string.common_permission_ignore_battery_optimize);
        titleToDescription.put(R.string.common_permission_ignore_battery_optimize, R.string.common_permission_ignore_battery_optimize_description);

        // VPN 服务权限
        permissionGroupTitles.put("android.permission.BIND_VPN_SERVICE", R.string.common_permission_vpn);
        titleToDescription.put(R.string.common_permission_vpn, R.string.common_permission_vpn_description);

        // 画中画模式权限
        permissionGroupTitles.put("android.permission.PICTURE_IN_PICTURE", R.string.common_permission_picture_in_picture);
        titleToDescription.put(R.string.common_permission_picture_in_picture, R.string.common_permission_picture_in_picture_description);

        // 全屏通知权限
        permissionGroupTitles.put("android.permission.USE_FULL_SCREEN_INTENT", R.string.common_permission_full_screen_notifications);
        titleToDescription.put(R.string.common_permission_full_screen_notifications, R.string.common_permission_full_screen_notifications_description);

        // 设备管理器权限
        permissionGroupTitles.put("android.permission.BIND_DEVICE_ADMIN", R.string.common_permission_device_admin);
        titleToDescription.put(R.string.common_permission_device_admin, R.string.common_permission_device_admin_description);

        // 无障碍服务权限
        permissionGroupTitles.put("android.permission.BIND_ACCESSIBILITY_SERVICE", R.string.common_permission_accessibility_service);
        titleToDescription.put(R.string.common_permission_accessibility_service, R.string.common_permission_accessibility_service_description);

        // 媒体管理权限
        permissionGroupTitles.put("android.permission.MANAGE_MEDIA", R.string.common_permission_manage_media);
        titleToDescription.put(R.string.common_permission_manage_media, R.string.common_permission_manage_media_description);
    }

    /**
     * Resolves the title id, then the description id keyed by that title, and joins the title, the
     * colon string and the description. With no title it returns an empty string; with a title but
     * no description it returns the title followed by the colon alone.
     */
    public static String getPermissionSummary(Context context, IPermission permission) {
        // 尝试获取权限标题资源ID
        Integer titleResId = getTitleResId(context, permission);
        // Null or 0 means there is no usable mapping, and passing 0 to getString would throw, so
        // the method returns early.
        if (titleResId == null || titleResId == 0) {
            return "";
        }

        // 获取标题
        String title = context.getString(titleResId);

        // 获取描述资源ID
        Integer descriptionResId = getDescriptionResId(titleResId);
        // A missing description leaves an empty tail, so the text "null" never ends up in the
        // summary.
        String description = (descriptionResId != null && descriptionResId != 0) ? context.getString(descriptionResId) : "";

        return title + context.getString(R.string.common_permission_colon) + description;
    }

    /**
     * Builds one line per permission, keeps only the first occurrence of each text and preserves
     * input order; permissions that resolve to the same title produce identical lines and collapse
     * into one. Empty results are dropped.
     */
    public static List<String> getPermissionSummaries(Context context, List<IPermission> permissions) {
        List<String> summaries = new ArrayList<>();
        for (IPermission permission : permissions) {
            String summary = getPermissionSummary(context, permission);
            // contains is a linear scan of the list built so far, so the deduplication cost grows
            // with the square of the input length.
            if (!TextUtils.isEmpty(summary) && !summaries.contains(summary)) {
                summaries.add(summary);
            }
        }
        return summaries;
    }

    /**
     * 获取权限概要文本
     *
     * @param context     上下文
     * @param permissions 权限列表
     * @return 组合后的权限概要字符串
     */
    public static String getSummaryText(Context context, List<IPermission> permissions) {
        List<String> summaries = PermissionDescriptions.getPermissionSummaries(context, permissions);
        StringBuilder builder = new StringBuilder();
        for (String summary : summaries) {
            if (TextUtils.isEmpty(summary)) {
                continue;
            }
            // The first line is appended bare and each later line after a newline, so the result
            // has no leading or trailing line break; an empty input list yields an empty string.
            if (builder.length() == 0) {
                builder.append(summary);
            } else {
                builder.append("\n").append(summary);
            }
        }
        return builder.toString();
    }

    /**
     * Returns the localized title, or an empty string when getTitleResId gives null or 0.
     */
    public static String getPermissionTitle(Context context, IPermission permission) {
        // 尝试获取权限标题资源ID
        Integer titleResId = getTitleResId(context, permission);
        if (titleResId != null && titleResId != 0) {
            return context.getString(titleResId); // 返回权限标题
        }
        return ""; // 未找到映射时返回空
    }

    /**
     * 获取权限标题列表
     *
     * @param context      上下文
     * @param permissions  权限列表
     * @param ignoreNoNeed 是否忽略当前系统版本不需要的权限
     * @return 权限标题列表
     */
    public static List<String> getPermissionTitles(Context context, List<IPermission> permissions, boolean ignoreNoNeed) {
        // Same deduplication as getPermissionSummaries but applied to titles alone, so two
        // permissions mapped to the location title produce a single entry.
        List<String> summaries = new ArrayList<>();
        for (IPermission permission : permissions) {
            // 忽略系统版本不需要的权限
            if (ignoreNoNeed && permission.getFromAndroidVersion(context) > Build.VERSION.SDK_INT) {
                continue;
            }
            String summary = getPermissionTitle(context, permission);
            if (!TextUtils.isEmpty(summary) && !summaries.contains(summary)) {
                summaries.add(summary);
            }
        }
        return summaries;
    }

    /**
     * Joins the remaining titles with the localized comma string and falls back to the
     * common_permission_unknown string when no title resolves.
     */
    public static String getTitlesText(Context context, List<IPermission> permissions) {
        // Passing true leaves out permissions whose getFromAndroidVersion(context) is above the device API level.
        List<String> summaries = PermissionDescriptions.getPermissionTitles(context, permissions, true);
        StringBuilder builder = new StringBuilder();
        for (String summary : summaries) {
            if (TextUtils.isEmpty(summary)) {
                continue;
            }
            if (builder.length() == 0) {
                builder.append(summary);
            } else {
                // The separator is read from resources, so it can differ from one locale to
                // another.
                builder.append(context.getString(R.string.common_permission_comma)).append(summary);
            }
        }
        if (builder.length() == 0) {
            return context.getString(R.string.common_permission_unknown);
        } else {
            return builder.toString();
        }
    }

    /**
     * Returns null when the title id has no description; getPermissionSummary treats null and 0
     * alike as no description.
     */
    public static Integer getDescriptionResId(int titleResId) {
        return titleToDescription.get(titleResId);
    }

    public static Integer getTitleResId(Context context, IPermission permission) {
        // 先通过 getPermissionName() 查找，找不到再尝试 getPermissionGroup()
        String groupKey = permission.getPermissionName();
        // getPermissionGroup(context) is evaluated even when the name key already matches.
        String groupName = permission.getPermissionGroup(context);

        // A name match wins: android.permission.CAMERA maps straight to the camera title, whatever
        // group the permission reports.
        Integer titleResId = permissionGroupTitles.get(groupKey);
        if (titleResId != null && titleResId > 0) {
            return titleResId;
        }
        // Reached only when the name has no positive mapping; a permission whose name is unmapped
        // but whose group is location_group gets the location title. A null group simply misses,
        // because HashMap accepts null keys.
        Integer groupTitleResId = permissionGroupTitles.get(groupName);
        if (groupTitleResId != null && groupTitleResId > 0) {
            return groupTitleResId;
        }
        // Falls through with the name lookup, which at this point is null or not positive.
        return titleResId;
    }
}
