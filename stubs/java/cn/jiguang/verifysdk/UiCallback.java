// Stand-in for the Jiguang one-click login SDK (cn.jiguang.verifysdk, JVerification), not served by
// the registry: what the login page does after a successful login: it closes unless
// the caller asked it to stay (extra "autoFinish" false).
package cn.jiguang.verifysdk;

public class UiCallback {

    final CtLoginActivity activity;

    UiCallback(CtLoginActivity activity) {
        this.activity = activity;
    }

    public void onLoginSuccess() {
        if (activity.autoFinish) {
            activity.finish();
        }
    }
}
