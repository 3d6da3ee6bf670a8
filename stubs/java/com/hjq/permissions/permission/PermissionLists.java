// Stand-in for XXPermissions' com.hjq.permissions.permission.PermissionLists (the library is not served).
package com.hjq.permissions.permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.hjq.permissions.permission.base.IPermission;

/**
 * The runtime permissions the app asks for.
 */
public final class PermissionLists {

    private static final IPermission CAMERA =
            new DangerousPermission(Manifest.permission.CAMERA, null, Build.VERSION_CODES.M);
    private static final IPermission RECORD_AUDIO =
            new DangerousPermission(Manifest.permission.RECORD_AUDIO, null, Build.VERSION_CODES.M);
    private static final IPermission ACCESS_FINE_LOCATION =
            new DangerousPermission(Manifest.permission.ACCESS_FINE_LOCATION, "location_group", Build.VERSION_CODES.M);
    private static final IPermission ACCESS_COARSE_LOCATION =
            new DangerousPermission(Manifest.permission.ACCESS_COARSE_LOCATION, "location_group", Build.VERSION_CODES.M);
    /**
     * Below API 33 this stub's permission always counts as granted, because
     * XXPermissions.isGrantedPermission only checks it from that level; the library instead falls
     * back to whether the app's notifications are switched on.
     */
    private static final IPermission POST_NOTIFICATIONS =
            new DangerousPermission(Manifest.permission.POST_NOTIFICATIONS, null, Build.VERSION_CODES.TIRAMISU);

    private PermissionLists() {
    }

    public static IPermission getCameraPermission() {
        return CAMERA;
    }

    public static IPermission getRecordAudioPermission() {
        return RECORD_AUDIO;
    }

    public static IPermission getAccessFineLocationPermission() {
        return ACCESS_FINE_LOCATION;
    }

    public static IPermission getAccessCoarseLocationPermission() {
        return ACCESS_COARSE_LOCATION;
    }

    public static IPermission getPostNotificationsPermission() {
        return POST_NOTIFICATIONS;
    }

    private static final class DangerousPermission implements IPermission {
        private final String name;
        private final String group;
        private final int fromAndroidVersion;

        DangerousPermission(String name, String group, int fromAndroidVersion) {
            this.name = name;
            this.group = group;
            this.fromAndroidVersion = fromAndroidVersion;
        }

        @Override
        public String getPermissionName() {
            return name;
        }

        @Override
        public String getPermissionGroup(Context context) {
            return group;
        }

        @Override
        public int getFromAndroidVersion(Context context) {
            return fromAndroidVersion;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
