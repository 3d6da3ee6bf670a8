// Stand-in for the AMap location SDK (com.amap.api.location), not served by the registry: there is no location service here, so the
// one fix startLocation gives is the position set as "lat,lon" in the system property stub.location
// or the default SharedPreferences key stub.location; with none set the fix fails (error code 12).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static final String KEY = "stub.location";

    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** The fix is told on the main thread after this returns, to the listener set by then. */
    public void startLocation() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onLocationChanged(fix());
            }
        });
    }

    private AMapLocation fix() {
        AMapLocation location = new AMapLocation("stub");
        String value = System.getProperty(KEY);
        if (value == null || value.isEmpty()) {
            value = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                    .getString(KEY, null);
        }
        String[] parts = value == null ? new String[0] : value.split(",");
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        }
        return location;
    }
}
