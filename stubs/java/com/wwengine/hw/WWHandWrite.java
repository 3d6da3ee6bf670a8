// Stand-in for the WWEngine handwriting recognizer (com.wwengine.hw), a licensed native SDK that
// can't be had here: binding the app to a licence is refused, so the engine never initialises and
// recognizes nothing.
package com.wwengine.hw;

import android.content.Context;

public class WWHandWrite {
    /**
     * Engine error: the app is not bound to a licence.
     */
    public static final int ERROR_NOT_BOUND = -1;

    public static int apkBinding(Context context) {
        return ERROR_NOT_BOUND;
    }

    public static int hwInit(byte[] data, int mode) {
        return ERROR_NOT_BOUND;
    }

    /**
     * Writes no candidates into result; returns their count, 0.
     */
    public static int hwRecognize(short[] trackPoints, char[] result, int candidateCount, int range) {
        return 0;
    }
}
