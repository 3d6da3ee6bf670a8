// Stand-in for Huawei's secure component (com.huawei.secure.android.common.intent.SafeIntent), not
// served by the registry: an Intent that tells whether reading its extras fails.
package com.huawei.secure.android.common.intent;

import android.content.Intent;

public class SafeIntent extends Intent {

    /** True when the extras cannot be read (an "intent bomb"). */
    public boolean hasIntentBomb() {
        try {
            getStringExtra("ANYTHING");
            return false;
        } catch (Throwable e) {
            return true;
        }
    }
}
