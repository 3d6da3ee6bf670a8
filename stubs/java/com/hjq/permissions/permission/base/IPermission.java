// Stand-in for XXPermissions' com.hjq.permissions.permission.base.IPermission (the library is not served).
package com.hjq.permissions.permission.base;

import android.content.Context;

/**
 * One permission the app can ask for.
 */
public interface IPermission {

    /**
     * The manifest name, e.g. android.permission.CAMERA.
     */
    String getPermissionName();

    /**
     * The group the permission is shown under (e.g. location_group), or null when it stands alone.
     */
    String getPermissionGroup(Context context);

    /**
     * The API level from which the permission exists and must be asked for at run time.
     */
    int getFromAndroidVersion(Context context);
}
