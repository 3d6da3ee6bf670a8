package callback;

/**
 * Reports the login type chosen on the login sheet ("wechat", "email", "sms").
 */
public interface LoginTypeCallback {

    void onLoginType(String loginType);
}
