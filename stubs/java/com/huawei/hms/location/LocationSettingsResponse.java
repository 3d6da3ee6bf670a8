// Stand-in for Huawei HMS location (com.huawei.hms.location), not served by the registry: the answer to a settings check.
package com.huawei.hms.location;

public class LocationSettingsResponse {
}
