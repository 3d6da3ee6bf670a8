// Stand-in for Huawei HMS location (com.huawei.hms.location), not served by the registry: what a location request asks for.
package com.huawei.hms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int numUpdates = Integer.MAX_VALUE;
    private boolean needAddress;
    private int priority = PRIORITY_HIGH_ACCURACY;

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    public int getNumUpdates() {
        return numUpdates;
    }

    public LocationRequest setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
