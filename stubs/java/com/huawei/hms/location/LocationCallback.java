// Stand-in for Huawei HMS location (com.huawei.hms.location), not served by the registry: told the updates of a location request.
package com.huawei.hms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }

    public void onLocationAvailability(LocationAvailability locationAvailability) {
    }
}
