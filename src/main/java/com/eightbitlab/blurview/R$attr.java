/*
 * Holds the integer resource ID for the BlurView overlay color attribute.
 */
package com.eightbitlab.blurview;

public final class R$attr {
    
    public static int blurOverlayColor = 2130968720;
}
