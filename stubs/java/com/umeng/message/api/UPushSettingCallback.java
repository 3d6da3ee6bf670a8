// Stand-in for the Umeng SDK (com.umeng), not served by the registry: the answer to PushAgent.enable/disable.
package com.umeng.message.api;

public interface UPushSettingCallback {

    void onSuccess();

    void onFailure(String errCode, String errDesc);
}
