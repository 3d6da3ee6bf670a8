// Stand-in for XXPermissions' com.hjq.permissions.OnPermissionCallback (the library is not served).
package com.hjq.permissions;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * Receives the outcome of a permission request.
 */
public interface OnPermissionCallback {

    /**
     * Every requested permission is in exactly one of the two lists.
     */
    void onResult(List<IPermission> grantedList, List<IPermission> deniedList);
}
