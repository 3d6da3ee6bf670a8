// Stand-in for Huawei HMS location (com.huawei.hms.location), not served by the registry: whether a position can be had.
package com.huawei.hms.location;

public class LocationAvailability {

    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
