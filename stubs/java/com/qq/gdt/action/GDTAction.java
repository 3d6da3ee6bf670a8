// Stand-in for Tencent's GDT user-action SDK (com.qq.gdt.action), not served by the registry:
// conversions are not reported anywhere, so init and start do nothing.
package com.qq.gdt.action;

import android.content.Context;

public class GDTAction {

    public static void init(Context context, String userActionSetId, String appSecretKey) {
    }

    public static void start() {
    }
}
