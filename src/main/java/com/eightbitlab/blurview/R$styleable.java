/*
 * Gives the BlurView styleable attribute ID array and the index of each attribute within it.
 */
package com.eightbitlab.blurview;

public final class R$styleable {
    public static int BlurView_blurOverlayColor = 0;
    public static int BlurView_blurRadius = 1;
    public static int BlurView_bottomLeftCornerRadius = 2;
    public static int BlurView_bottomRightCornerRadius = 3;
    public static int BlurView_cornerRadius = 4;
    public static int BlurView_downsampleFactor = 5;
    public static int BlurView_overlayColor = 6;
    public static int BlurView_topLeftCornerRadius = 7;
    public static int BlurView_topRightCornerRadius = 8;
    /**
     * Elements follow the order of the index fields above, so element 0 equals the
     * blurOverlayColor ID in R$attr.
     */
    public static int[] BlurView =
            new int[]{2130968720, 2130968721, 2130968728, 2130968730,
                2130968963,
                2130969024, 2130969626, 2130970138, 2130970139};
}
