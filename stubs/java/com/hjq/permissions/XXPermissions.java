// Stand-in for the XXPermissions library's com.hjq.permissions.XXPermissions (JitPack only, not served):
// checks through ContextCompat, asks through the system dialog, opens the app's settings page.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds one permission request: with(..).permission(..).interceptor(..).description(..).request(..).
 */
public final class XXPermissions {

    private final Context context;
    private final List<IPermission> requestList = new ArrayList<>();
    private OnPermissionInterceptor interceptor;
    private OnPermissionDescription description;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(IPermission permission) {
        requestList.add(permission);
        return this;
    }

    public XXPermissions permissions(List<IPermission> permissions) {
        requestList.addAll(permissions);
        return this;
    }

    public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public XXPermissions description(OnPermissionDescription description) {
        this.description = description;
        return this;
    }

    /**
     * When everything is granted already, the interceptor gets the outcome at once with skipRequest
     * true. Otherwise the description decides whether to ask; the missing permissions are asked
     * through the system dialog, and the interceptor (by default: the callback) gets the outcome.
     */
    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(context);
        OnPermissionInterceptor interceptor = this.interceptor != null ? this.interceptor : new OnPermissionInterceptor() {
        };
        OnPermissionDescription description = this.description != null ? this.description : new OnPermissionDescription() {
        };
        List<IPermission> permissions = new ArrayList<>(requestList);

        if (isGrantedPermissions(activity, permissions)) {
            interceptor.onRequestPermissionEnd(activity, true, permissions, permissions, new ArrayList<>(), callback);
            return;
        }
        description.askWhetherRequestPermission(activity, permissions, () -> {
            description.onRequestPermissionStart(activity, permissions);
            PermissionFragment.request(activity, permissions, (grantedList, deniedList) -> {
                description.onRequestPermissionEnd(activity, permissions);
                interceptor.onRequestPermissionEnd(activity, false, permissions, grantedList, deniedList, callback);
            });
        }, () -> {
            // Not asked: what is missing counts as denied.
            List<IPermission> grantedList = new ArrayList<>();
            List<IPermission> deniedList = new ArrayList<>();
            for (IPermission permission : permissions) {
                (isGrantedPermission(activity, permission) ? grantedList : deniedList).add(permission);
            }
            interceptor.onRequestPermissionEnd(activity, false, permissions, grantedList, deniedList, callback);
        });
    }

    /**
     * A permission that only exists from a later API level than the device's has nothing to grant
     * and counts as granted.
     */
    public static boolean isGrantedPermission(Context context, IPermission permission) {
        if (Build.VERSION.SDK_INT < permission.getFromAndroidVersion(context)) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission.getPermissionName())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGrantedPermissions(Context context, List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (!isGrantedPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when one of the permissions is refused and the system will not show its dialog again
     * (no rationale is offered for it any more). Meaningful after a request was answered.
     */
    public static boolean isDoNotAskAgainPermissions(Activity activity, List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (!isGrantedPermission(activity, permission)
                    && !activity.shouldShowRequestPermissionRationale(permission.getPermissionName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the app's details page in the system settings, where its runtime permissions are
     * switched; the page is the same for every runtime permission.
     */
    public static void startPermissionActivity(Context context, List<IPermission> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startPermissionActivity(Context context, IPermission... permissions) {
        startPermissionActivity(context, Arrays.asList(permissions));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
