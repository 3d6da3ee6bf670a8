// Stand-in for AndPermission 2.0 (com.yanzhenjie.permission), a version the registry does not serve:
// opens the app's page in the system settings, where permissions can be granted.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingService {

    private final Context context;

    SettingService(Context context) {
        this.context = context;
    }

    public void execute() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
