// Stand-in for the Umeng SDK (com.umeng), not served by the registry: page statistics are not sent anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
