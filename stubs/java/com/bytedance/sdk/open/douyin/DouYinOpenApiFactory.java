// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), not served by the registry: Douyin is
// not here, so no intent carries a response from it: handleIntent reports the intent as an error.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {

    public static DouYinOpenApi create(Activity activity) {
        return (intent, handler) -> {
            handler.onErrorIntent(intent);
            return false;
        };
    }
}
