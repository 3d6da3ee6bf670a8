// Stand-in for the WW handwriting engine's Java binding (com.wwengine.hw.WWHandWrite); its native side is stubs/native/WWHandWrite.c.
package com.wwengine.hw;

import android.content.Context;

public class WWHandWrite {

    static {
        System.loadLibrary("WWHandWrite");
    }

    /**
     * Licence binding; the stand-in has no licence and refuses with a nonzero code.
     */
    public static native int apkBinding(Context context);

    /**
     * Loads the recognition data; 0 on success.
     */
    public static native int hwInit(byte[] data, int option);

    public static native int hwDeinit();

    /**
     * Points are x,y pairs; (-1, 0) ends a stroke and (-1, -1) ends the character. Up to size
     * candidates are written to result, best first; returns how many were written.
     */
    public static native int hwRecognize(short[] points, char[] result, int size, int option);
}
