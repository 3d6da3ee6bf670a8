// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), not served by the registry: the SDK's setup; the speech service is
// not reached, so setting up does nothing.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
