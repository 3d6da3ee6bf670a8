// Stand-in for the Jiguang one-click login SDK (cn.jiguang.verifysdk, JVerification), not served by
// the registry: one-click login through the carrier is not available here: init
// reports failure, nothing is ever verified, preLogin and loginAuth answer with their failure codes
// and there is no registration id.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {

    /** init's failure code. */
    public static final int CODE_INIT_FAILED = 8004;
    /** preLogin's failure code (7000 would be success). */
    public static final int CODE_PRELOGIN_FAILED = 7001;
    /** loginAuth's failure code (6000 would be success). */
    public static final int CODE_LOGIN_FAILED = 6001;
    private static final String NOT_AVAILABLE = "one-click login is not available";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void init(Context context, RequestCallback<String> callback) {
        MAIN.post(() -> callback.onResult(CODE_INIT_FAILED, NOT_AVAILABLE));
    }

    public static void setCollectControl(Context context, JVerifyCollectControl control) {
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        MAIN.post(() -> listener.onResult(CODE_PRELOGIN_FAILED, NOT_AVAILABLE, null));
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        MAIN.post(() -> listener.onResult(CODE_LOGIN_FAILED, NOT_AVAILABLE, null, null));
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener) {
        LoginSettings settings = new LoginSettings();
        settings.setAutoFinish(autoFinish);
        loginAuth(context, settings, listener);
    }

    /** No login page is ever shown, so there is nothing to close. */
    public static void dismissLoginAuthActivity() {
    }

    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback<String> callback) {
        MAIN.post(() -> callback.onResult(0, "no login page is showing"));
    }
}
