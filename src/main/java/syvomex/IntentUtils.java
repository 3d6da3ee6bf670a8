package syvomex;

import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;

import logging.Logger;

public abstract class IntentUtils {

    /**
     * check intent bomb; a null intent also counts as one
     */
    public static boolean hasIntentBomb(Intent intent) {
        // Starts true so a null intent, or one whose extras throw when read, is reported as a
        // bomb.
        boolean result = true;
        if (intent == null) {
            Logger.e("IntentUtils", "intent is null");
        } else {
            if (intent instanceof SafeIntent) {
                Logger.i("IntentUtils", "safe intent");
                result = ((SafeIntent) intent).hasIntentBomb();
            } else {
                try {
                    // Any key works; the read only tests whether touching the extras throws, and
                    // its value is discarded.
                    intent.getStringExtra("ANYTHING");
                    result = false;
                } catch (Throwable ignore) {
                    // reading the extras failed, so the intent stays flagged
                }
            }
        }
        if(result){
            Logger.e("IntentUtils", "hasIntentBomb");
        }
        return result;
    }
}
