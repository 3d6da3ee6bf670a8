// Stand-in for the Jiguang one-click login SDK (cn.jiguang.verifysdk, JVerification), not served by
// the registry: the China Unicom login's answer, shown on the login page.
package cn.jiguang.verifysdk;

public class UnicomLoginCallback {

    final CtLoginActivity activity;

    UnicomLoginCallback(CtLoginActivity activity) {
        this.activity = activity;
    }

    public void onResult(int code, String message) {
        activity.uiHelper.onLoginResult(code, message);
    }
}
