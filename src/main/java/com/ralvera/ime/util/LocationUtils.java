/*
 * Checks whether location is turned on and opens the system location settings, both through the
 * application instance rather than a caller's context.
 */
package com.ralvera.ime.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.ralvera.ime.ImeApplication;

/**
 * 位置服务工具类
 */
public abstract class LocationUtils {

    /**
     * 检查定位服务是否开启
     * 
     * @return true 表示已开启，false 表示未开启
     */
    public static boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) ImeApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // True when either the network or the GPS provider is enabled; one of them is enough.
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 打开定位服务设置页面
     *
     */
    public static void openLocationSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // the settings screen.
        ImeApplication.getInstance().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
