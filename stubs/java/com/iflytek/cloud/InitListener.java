// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), not served by the registry: told how an engine's setup ended.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
