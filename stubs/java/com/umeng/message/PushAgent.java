// Stand-in for the Umeng SDK (com.umeng), not served by the registry: there is no push service here, so
// registration fails (no device token); switching push on or off is the app's own setting and succeeds.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushSettingCallback;

public class PushAgent {

    private static final String NOT_AVAILABLE_CODE = "-1";
    private static final String NOT_AVAILABLE = "push service is not available";
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void setSmartEnable(boolean enable) {
    }

    public void onAppStart() {
    }

    public void register(UPushRegisterCallback callback) {
        callback.onFailure(NOT_AVAILABLE_CODE, NOT_AVAILABLE);
    }

    public void enable() {
    }

    public void enable(UPushSettingCallback callback) {
        callback.onSuccess();
    }

    public void disable(UPushSettingCallback callback) {
        callback.onSuccess();
    }
}
