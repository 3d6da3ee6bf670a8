// Stand-in for the RichTap haptics SDK (com.apprichtap.haptic), not served by the registry: there is
// no RichTap engine here, so a prebaked effect is forwarded to android.os.Vibrator as one short pulse
// of the given strength, on a device whose vibrator has amplitude control.
package com.apprichtap.haptic;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class RichTapUtils {

    /** Length of the pulse that stands for a prebaked effect. */
    private static final long PULSE_MILLIS = 20;

    private static final RichTapUtils INSTANCE = new RichTapUtils();

    private Vibrator vibrator;

    public static RichTapUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public boolean isSupportedRichTap() {
        return vibrator != null && vibrator.hasVibrator() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && vibrator.hasAmplitudeControl();
    }

    /** strength runs 1..255 like a vibration amplitude; effectId picks no other pattern here. */
    public void playExtPrebaked(int effectId, int strength) {
        if (!isSupportedRichTap()) {
            throw new IllegalStateException("RichTap is not initialised on a vibrator with amplitude control");
        }
        vibrator.vibrate(VibrationEffect.createOneShot(PULSE_MILLIS, Math.max(1, Math.min(255, strength))));
    }

    public void quit() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        vibrator = null;
    }
}
