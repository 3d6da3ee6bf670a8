// Stand-in for android-permissions (com.intentfilter.androidpermissions), not served by the registry:
// one permission that was not granted.
package com.intentfilter.androidpermissions.models;

public class DeniedPermission {

    private final String permission;
    private final boolean shouldShowRationale;

    public DeniedPermission(String permission, boolean shouldShowRationale) {
        this.permission = permission;
        this.shouldShowRationale = shouldShowRationale;
    }

    public String getPermission() {
        return permission;
    }

    public boolean shouldShowRationale() {
        return shouldShowRationale;
    }
}
