package error.codes;

import com.huawei.location.h_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ErrorMessages {

    private static final Map messages;

    static {
        HashMap map = new HashMap();
        h_2.a(0, map, "SUCCESS", 10000, "INTERNAL_ERROR");
        h_2.a(10100, map, "SCAN_RESULT_ERROR", 11000, "LOCATION_CLOUD_ERROR");
        // Read-only once the class has loaded.
        messages = Collections.unmodifiableMap(map);
    }

    /**
     * Never returns null; an unmapped code such as 42 gives "unknown error code:42".
     */
    public static String getErrorMessage(int i) {
        String str = (String) messages.get(i);
        return str == null ? "unknown error code:" + i : str;
    }
}
