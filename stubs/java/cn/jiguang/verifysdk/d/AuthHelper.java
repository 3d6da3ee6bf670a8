// Stand-in for the Jiguang one-click login SDK (cn.jiguang.verifysdk, JVerification), not served by
// the registry: the login page's link to the SDK. No loginAuth listener waits for
// the page here (the SDK never opens it), so the codes it is given go to the SDK's log.
package cn.jiguang.verifysdk.d;

import android.app.Activity;

import cn.jiguang.verifysdk.e.Logger;

public class AuthHelper {

    private final String operator;
    private Activity page;

    AuthHelper(String operator) {
        this.operator = operator;
    }

    public void attach(Activity page) {
        this.page = page;
    }

    public void sendErrorCode(int code) {
        Logger.e("AuthHelper", operator + " login page: " + code);
    }

    public void release() {
        page = null;
    }
}
