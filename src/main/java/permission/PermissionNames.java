package permission;

import android.Manifest;

/**
 * Names of the runtime permissions checked by name.
 */
public class PermissionNames {

    public static String fineLocation() {
        return Manifest.permission.ACCESS_FINE_LOCATION;
    }

    public static String coarseLocation() {
        return Manifest.permission.ACCESS_COARSE_LOCATION;
    }
}
