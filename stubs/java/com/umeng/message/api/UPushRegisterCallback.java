// Stand-in for the Umeng SDK (com.umeng), not served by the registry: the answer to PushAgent.register.
package com.umeng.message.api;

public interface UPushRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
