// Stand-in for the JPush SDK (cn.jpush.android), not served by the registry: the vendor push channel plug-in;
// with no push service it has nothing to start or stop.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

public class JPluginPlatformInterface {

    public JPluginPlatformInterface(Context context) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }
}
