// Stand-in for Huawei HMS location (com.huawei.hms.location), not served by the registry: there is no location service here, so the
// position is the one set as "lat,lon" in the system property stub.location or, failing that, the
// default SharedPreferences key stub.location. With none set, a request fails.
package com.huawei.hms.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

import java.util.Collections;

public class FusedLocationProviderClient {

    private static final String KEY = "stub.location";

    private final Context context;
    private LocationCallback active;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The configured position, or null when none is set or it does not read as "lat,lon". */
    private Location configuredLocation() {
        String value = System.getProperty(KEY);
        if (value == null || value.isEmpty()) {
            value = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                    .getString(KEY, null);
        }
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            Location location = new Location("stub");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setAccuracy(10f);
            location.setTime(System.currentTimeMillis());
            return location;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The position is fixed, so one update is delivered whatever number was asked for. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Location location = configuredLocation();
        if (location == null) {
            return Task.forException(new IllegalStateException("no location is available (" + KEY + " is not set)"));
        }
        active = callback;
        new Handler(looper).post(() -> {
            if (active != callback) {
                return;
            }
            callback.onLocationAvailability(new LocationAvailability(true));
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        });
        return Task.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        if (active == callback) {
            active = null;
        }
        return Task.forResult(null);
    }
}
