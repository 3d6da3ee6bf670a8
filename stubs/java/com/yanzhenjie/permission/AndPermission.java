// Stand-in for AndPermission 2.0 (com.yanzhenjie.permission), a version the registry does not serve:
// the entry to permission requests.
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.List;

public class AndPermission {

    public static PermissionRequest with(Context context) {
        return new PermissionRequest(context);
    }

    /** Whether any of them is denied and the system will not ask for it again. */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        return PermissionRequest.alwaysDenied(context, deniedPermissions);
    }

    public static SettingService permissionSetting(Context context) {
        return new SettingService(context);
    }
}
