// Stand-in for the Bytedance (Ocean Engine) ad conversion SDK (com.bytedance.ads.convert), not
// served by the registry: conversions are not reported anywhere, so init and the
// launch event do nothing (and no lifecycle callback is made).
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;

public final class BDConvert {

    public static final BDConvert INSTANCE = new BDConvert();

    private BDConvert() {
    }

    public void init(Context context, BDConvertConfig config) {
    }

    public void sendLaunchEvent(Context context) {
    }
}
