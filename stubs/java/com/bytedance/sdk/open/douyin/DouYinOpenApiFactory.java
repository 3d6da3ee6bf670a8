// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), not served by the registry: handleIntent
// reads the share response an intent from Douyin carries (extras "_bytedance_params_type" 4, and
// "_bytedance_params_error_code" / "_bytedance_params_error_msg") and hands it to onResp; an intent
// without one is reported to onErrorIntent.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {

    private static final int SHARE_RESPONSE = 4;

    public static DouYinOpenApi create(Activity activity) {
        return (intent, handler) -> {
            if (intent == null || intent.getIntExtra("_bytedance_params_type", 0) != SHARE_RESPONSE) {
                handler.onErrorIntent(intent);
                return false;
            }
            Share.Response response = new Share.Response();
            response.errorCode = intent.getIntExtra("_bytedance_params_error_code", 0);
            response.errorMsg = intent.getStringExtra("_bytedance_params_error_msg");
            handler.onResp(response);
            return true;
        };
    }
}
