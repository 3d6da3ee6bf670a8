// Stand-in for XXPermissions' IPermission (com.hjq.permissions, getActivity/XXPermissions), not
// served by the registry: one Android permission, its group and the Android version it first
// exists on.
package com.hjq.permissions.permission.base;

import android.content.Context;

public interface IPermission {

    String getPermissionName();

    String getPermissionGroup(Context context);

    int getFromAndroidVersion(Context context);
}
