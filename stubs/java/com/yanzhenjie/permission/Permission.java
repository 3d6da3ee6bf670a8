// Stand-in for AndPermission 2.0 (com.yanzhenjie.permission), a version the registry does not serve:
// readable names of permissions.
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Permission {

    private Permission() {
    }

    /** "android.permission.READ_EXTERNAL_STORAGE" reads "Read external storage"; repeats are left out. */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String word = permission.substring(permission.lastIndexOf('.') + 1).replace('_', ' ').toLowerCase(Locale.ROOT);
            String name = word.isEmpty() ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1);
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
