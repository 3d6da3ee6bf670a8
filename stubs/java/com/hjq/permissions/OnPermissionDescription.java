// Stand-in for XXPermissions' com.hjq.permissions.OnPermissionDescription (the library is not served).
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * Explains a request to the user around the system dialog.
 */
public interface OnPermissionDescription {

    /**
     * Decides whether the system dialog is shown: run continueRequestRunnable to ask, or
     * breakRequestRunnable to end the request with the missing permissions denied.
     */
    default void askWhetherRequestPermission(Activity activity, List<IPermission> requestList,
                                             Runnable continueRequestRunnable, Runnable breakRequestRunnable) {
        continueRequestRunnable.run();
    }

    /**
     * The system dialog is about to show.
     */
    default void onRequestPermissionStart(Activity activity, List<IPermission> requestList) {
    }

    /**
     * The system dialog has been answered.
     */
    default void onRequestPermissionEnd(Activity activity, List<IPermission> requestList) {
    }
}
