/*
 * Holds the integer resource ID of the blue_noise drawable.
 */
package com.eightbitlab.blurview;

public final class R$drawable {
    public static int blue_noise = 2131230849;
}
