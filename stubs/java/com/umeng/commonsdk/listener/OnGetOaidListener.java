// Stand-in for the Umeng SDK (com.umeng), not served by the registry: the answer to UMConfigure.getOaid.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {

    void onGetOaid(String oaid);
}
