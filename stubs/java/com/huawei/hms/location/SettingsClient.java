// Stand-in for Huawei HMS location (com.huawei.hms.location), not served by the registry: the device's location settings are taken as
// suitable; whether a position can be had is up to the FusedLocationProviderClient.
package com.huawei.hms.location;

import com.huawei.hmf.tasks.Task;

public class SettingsClient {

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return Task.forResult(new LocationSettingsResponse());
    }
}
