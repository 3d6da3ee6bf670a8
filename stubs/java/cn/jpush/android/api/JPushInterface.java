// Stand-in for the JPush SDK (cn.jpush.android), not served by the registry: there is no push service here,
// so push stays off: nothing registers and the registration id stays empty.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void reportNotificationOpened(Context context, String msgId, byte platform) {
    }
}
