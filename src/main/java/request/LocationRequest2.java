/*
 * Immutable holder that keeps a location request together with the listener and the callback that
 * receive its positions. All three values are set once in the constructor.
 */
package request;

import android.location.LocationListener;

import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;

/**
 * A location request together with the listener and the callback its positions go to.
 */
public class LocationRequest2 {

    private final LocationRequest locationRequest;
    private final LocationListener listener;
    private final LocationCallback callback;

    /**
     * None of the three values is checked. The listener or the callback may be null where the
     * caller uses only one of them.
     */
    public LocationRequest2(LocationRequest locationRequest, LocationListener listener, LocationCallback callback) {
        this.locationRequest = locationRequest;
        this.listener = listener;
        this.callback = callback;
    }

    public LocationRequest getLocationRequest() {
        return locationRequest;
    }

    public LocationListener getListener() {
        return listener;
    }

    public LocationCallback getCallback() {
        return callback;
    }
}
