/*
 * Maps fixed integer result codes to short message names, and turns any other code into a generic
 * text.
 */
package error.codes;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ErrorMessages {

    private static final Map messages;

    static {
        HashMap map = new HashMap();
        map.put(0, "SUCCESS");
        map.put(10000, "INTERNAL_ERROR");
        map.put(10100, "SCAN_RESULT_ERROR");
        map.put(11000, "LOCATION_CLOUD_ERROR");
        messages = Collections.unmodifiableMap(map);
    }

    public static String getErrorMessage(int i) {
        String str = (String) messages.get(i);
        // An unmapped code such as 10001 gives "unknown error code:10001".
        return str == null ? "unknown error code:" + i : str;
    }
}
