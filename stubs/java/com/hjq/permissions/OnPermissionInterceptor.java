// Stand-in for XXPermissions' com.hjq.permissions.OnPermissionInterceptor (the library is not served).
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * Sits between a finished request and the caller's callback.
 */
public interface OnPermissionInterceptor {

    /**
     * Called once per request when its outcome is known. skipRequest is true when everything was
     * already granted and nothing was asked. By default the outcome goes straight to the callback.
     */
    default void onRequestPermissionEnd(Activity activity, boolean skipRequest, List<IPermission> requestList,
                                        List<IPermission> grantedList, List<IPermission> deniedList,
                                        OnPermissionCallback callback) {
        if (callback != null) {
            callback.onResult(grantedList, deniedList);
        }
    }
}
