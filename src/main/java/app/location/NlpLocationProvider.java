/*
 * Forwards location requests to its own NlpClient and undoes them on removal: the callback is
 * detached from NlpClient and the listener from the shared LocationClient.
 */
package app.location;

import logging.Logger;

import request.LocationRequest2;

import client.LocationClient;

import nlp.NlpClient;

public final class NlpLocationProvider {
    private NlpClient nlpClient = new NlpClient();

    public final void requestLocation(LocationRequest2 locationRequest) {
        // Only the listener is checked, so a request without a callback is still forwarded.
        if (locationRequest.getListener() == null) {
            Logger.log("NLPProvider", "locationRequest is invalid");
            return;
        }
        Logger.log("NLPProvider", "requestLocation, LocationRequest is " + locationRequest.getLocationRequest().toString());
        nlpClient.requestLocationUpdates(locationRequest.getListener(), locationRequest.getCallback());
    }

    public final void removeLocation(LocationRequest2 locationRequest) {
        // Callback and listener are removed independently, and a null one is skipped.
        if (locationRequest.getCallback() != null) {
            nlpClient.removeLocationUpdates(locationRequest.getCallback());
        }
        if (locationRequest.getListener() != null) {
            LocationClient.getInstance().removeListener(locationRequest.getListener());
        }
    }
}
