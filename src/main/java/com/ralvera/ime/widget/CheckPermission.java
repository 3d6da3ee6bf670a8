/*
 * Checks and requests a single runtime permission through the AndroidX compat helpers.
 */
package com.ralvera.ime.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class CheckPermission {
    //检查权限
    public static Boolean getCheck(Context context,String str){
        return ContextCompat.checkSelfPermission(context, str)== PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The context must be an Activity; the permission is requested with the given code, and the
     * answer goes to that activity's onRequestPermissionsResult.
     */
    public static void getRequest(Context context, String str, int code){
        Activity aw = (Activity) context;
        if (ActivityCompat.shouldShowRequestPermissionRationale(aw, str)) {

            ActivityCompat.requestPermissions(aw,new String[]{str},code);
        } else {
            ActivityCompat.requestPermissions(aw,new String[]{str},code);
        }
    }


}
