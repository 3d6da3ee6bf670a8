/*
 * Requests the given permissions through AndPermission as soon as the constructor runs:
 * RuntimeRationale explains them when a rationale is due, the caller's action runs on grant, and a
 * denial may open SystimPerDialog.
 */
package com.ralvera.ime.App.Permission;

import android.app.Activity;
import android.content.Context;

import com.ralvera.ime.Dialog.SystimPerDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class RequestPermission {

    public RequestPermission(Context context, Action action, String... per) {
        // The cast throws ClassCastException unless the context is an Activity.
        final Activity activity = ((Activity) context);
        AndPermission.with(activity)
                .permission(per)
                .rationale(new RuntimeRationale())
                .onGranted(action)
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Only the first denied permission is checked; when the system says no
                        // rationale should be shown for it, as after a permanent denial,
                        // SystimPerDialog gets the whole denied list.
                        if (!activity.shouldShowRequestPermissionRationale(permissions
                                .get(0)))
                            new SystimPerDialog(activity, permissions).show();
                    }
                })
                .start();
    }
}
