// Stand-in for the Bytedance (Ocean Engine) ad conversion SDK (com.bytedance.ads.convert), not
// served by the registry: what happens to the SDK's init and events.
package com.bytedance.ads.convert.callback;

public interface BDConvertLifecycleCallback {

    void onInitSuccess();

    void onInitFailure(int responseCode, Throwable throwable);

    void onEventSendSuccess(String event, String response);

    void onEventSendFailure(String event, int code, String response, Throwable throwable);

    void onOtherError(int code, Throwable throwable);
}
