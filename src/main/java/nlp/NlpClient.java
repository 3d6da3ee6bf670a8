/*
 * Sends network location updates from the shared LocationClient to a plain listener and, wrapped
 * as a one-position LocationResult, to a callback. Two maps keyed by callback remember the wrapper
 * and the paired listener, so removeLocationUpdates can detach both.
 */
package nlp;

import android.location.LocationListener;

import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import client.LocationClient;

/**
 * Network location (NLP) updates through the shared LocationClient: the listener gets each
 * position as it is, the callback as a one-position LocationResult.
 */
public class NlpClient {

    /**
     * Holds the wrapper listener made for each callback, so the same instance can later be removed
     * from LocationClient.
     */
    private final Map<LocationCallback, LocationListener> callbackListeners = new HashMap<>();

    private final Map<LocationCallback, LocationListener> plainListeners = new HashMap<>();

    public void requestLocationUpdates(LocationListener listener, LocationCallback callback) {
        LocationClient.getInstance().addListener(listener);
        // A callback that is already registered gets no second wrapper, and the listener paired
        // with it the first time stays recorded.
        if (callback != null && !callbackListeners.containsKey(callback)) {
            LocationListener forward = location ->
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            callbackListeners.put(callback, forward);
            if (listener != null) {
                // The plain listener is recorded only when a callback is given, so
                // removeLocationUpdates can find it only through that callback.
                plainListeners.put(callback, listener);
            }
            LocationClient.getInstance().addListener(forward);
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        // Both listeners are looked up by the same callback key. A key that was never registered
        // finds nothing, and nothing is removed.
        LocationListener plain = plainListeners.remove(callback);
        if (plain != null) {
            LocationClient.getInstance().removeListener(plain);
        }
        LocationListener forward = callbackListeners.remove(callback);
        if (forward != null) {
            LocationClient.getInstance().removeListener(forward);
        }
    }
}
