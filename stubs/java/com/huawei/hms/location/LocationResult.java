// Stand-in for Huawei HMS location (com.huawei.hms.location), not served by the registry: the positions one update brings.
package com.huawei.hms.location;

import android.location.Location;

import java.util.List;

public class LocationResult {

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations);
    }

    public List<Location> getLocations() {
        return locations;
    }
}
