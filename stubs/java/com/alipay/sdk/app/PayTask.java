// Stand-in for the Alipay payment SDK's PayTask (com.alipay.sdk.app), not served by the registry:
// there is no Alipay here, so every payment ends unpaid, answered as cancelled by the user
// (resultStatus 6001), the way the SDK answers when its page is closed without paying.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String RESULT_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_CANCELLED);
        result.put("result", "");
        result.put("memo", "Alipay is not available; the order was not paid");
        return result;
    }
}
