/*
 * Lazily builds one process-wide wrapper around the system LocationManager from the context in
 * ContextHolder. Listeners passed to addListener get network-provider updates with no minimum time
 * or distance, delivered on the main looper, until removeListener stops them.
 */
package client;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import app.context.ContextHolder;

/**
 * Shared client of the system's network location provider; listeners added here get its
 * positions on the main thread until removed.
 */
public class LocationClient {

    private static LocationClient instance;

    private final LocationManager locationManager;

    private LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized LocationClient getInstance() {
        if (instance == null) {
            instance = new LocationClient(ContextHolder.getContext());
        }
        return instance;
    }

    public void addListener(LocationListener listener) {
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, listener, Looper.getMainLooper());
    }

    public void removeListener(LocationListener listener) {
        locationManager.removeUpdates(listener);
    }
}
