// Stand-in for the AMap location SDK (com.amap.api.location), not served by the registry: a fix (error code 0) or a failure.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** The code of a failed fix. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private int errorCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** No address lookup is done, so the district is unknown. */
    public String getDistrict() {
        return "";
    }
}
