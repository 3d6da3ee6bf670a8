// Stand-in for the Jiguang core SDK's JCollectionAuth (cn.jiguang.api.utils), not served by the
// registry: whether the SDK may wake itself up; this stand-in never does.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    public static void enableAutoWakeup(Context context, boolean enable) {
    }
}
