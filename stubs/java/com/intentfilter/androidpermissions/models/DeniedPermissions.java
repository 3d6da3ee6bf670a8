// Stand-in for android-permissions (com.intentfilter.androidpermissions), not served by the registry:
// the permissions that were not granted.
package com.intentfilter.androidpermissions.models;

import java.util.ArrayList;

public class DeniedPermissions extends ArrayList<DeniedPermission> {
}
