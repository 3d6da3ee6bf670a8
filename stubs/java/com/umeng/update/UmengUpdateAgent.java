// Stand-in for the Umeng SDK (com.umeng), not served by the registry: Umeng's update service is not reached, so
// no update is ever found.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
