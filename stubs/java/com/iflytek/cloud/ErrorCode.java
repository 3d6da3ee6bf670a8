// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), not served by the registry: result codes.
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
    /** The speech service is not there. */
    public static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;
}
