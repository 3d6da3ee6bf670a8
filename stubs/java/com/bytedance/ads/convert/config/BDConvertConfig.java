// Stand-in for the Bytedance (Ocean Engine) ad conversion SDK (com.bytedance.ads.convert), not
// served by the registry: the SDK's settings.
package com.bytedance.ads.convert.config;

import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;

public class BDConvertConfig {

    /** Supplies the Android ID the SDK would report. */
    public interface CustomAndroidIDCallback {
        String getAndroidID();
    }

    private boolean autoSendLaunchEvent = true;
    private boolean enableLog;
    private CustomAndroidIDCallback customAndroidIDCallback;
    private BDConvertLifecycleCallback lifecycleCallback;

    public void setAutoSendLaunchEvent(boolean autoSendLaunchEvent) {
        this.autoSendLaunchEvent = autoSendLaunchEvent;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setCustomAndroidIDCallback(CustomAndroidIDCallback callback) {
        this.customAndroidIDCallback = callback;
    }

    public void setLifecycleCallback(BDConvertLifecycleCallback callback) {
        this.lifecycleCallback = callback;
    }
}
