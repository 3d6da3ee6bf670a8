/*
 * Groups attribute identifiers into one array per view and gives each attribute an index field
 * naming its position in that array. A TypedArray obtained with one of these arrays returns values
 * in the array's order, so a view reads an attribute by passing the matching index. For example,
 * BlurButtonView_buttonCornerRadius 6 picks entry 2130968753. Each array is in ascending numeric
 * order, so inserting an identifier shifts the index of every entry after it.
 */
package com.pelmetra.blurview;

public final class R$styleable {
    /**
     * The first five entries are the android_ attributes, and their index fields give their order:
     * icon 0, textSize 1, textColor 2, gravity 3, text 4.
     */
    public static int[] BlurButtonView = {16842754, 16842901, 16842904, 16842927, 16843087, 2130968751, 2130968753,
            2130968757, 2130968758, 2130968759, 2130968761, 2130968765, 2130968766, 2130968767};
    public static int BlurButtonView_android_gravity = 3;
    public static int BlurButtonView_android_icon = 0;
    public static int BlurButtonView_android_text = 4;
    public static int BlurButtonView_android_textColor = 2;
    public static int BlurButtonView_android_textSize = 1;
    public static int BlurButtonView_buttonBlurRadius = 5;
    public static int BlurButtonView_buttonCornerRadius = 6;
    public static int BlurButtonView_buttonIconPadding = 7;
    public static int BlurButtonView_buttonIconSize = 8;
    public static int BlurButtonView_buttonIconTint = 9;
    public static int BlurButtonView_buttonOverlayColor = 10;
    public static int BlurButtonView_buttonTextBold = 11;
    public static int BlurButtonView_buttonTextColorDisabled = 12;
    public static int BlurButtonView_buttonTextColorPressed = 13;
    public static int[] BlurSwitchButtonView = {2130968704, 2130969839, 2130969840, 2130970177};
    public static int BlurSwitchButtonView_baseColor = 0;
    public static int BlurSwitchButtonView_solidOffColor = 1;
    public static int BlurSwitchButtonView_solidOnColor = 2;
    public static int BlurSwitchButtonView_useSolidColorMode = 3;
    /**
     * Twelve identifiers for the title bar, indexed 0 to 11 by the fields below in the same
     * ascending order.
     */
    public static int[] BlurTitlebarView = {2130968669, 2130968670, 2130968790, 2130969534, 2130969535, 2130969536,
            2130969537, 2130969809, 2130969948, 2130969950, 2130970123, 2130970125};
    public static int BlurTitlebarView_backIcon = 0;
    public static int BlurTitlebarView_backIconTint = 1;
    public static int BlurTitlebarView_centerTitle = 2;
    public static int BlurTitlebarView_menuIcon = 3;
    public static int BlurTitlebarView_menuIconTint = 4;
    public static int BlurTitlebarView_menuText = 5;
    public static int BlurTitlebarView_menuTextColor = 6;
    public static int BlurTitlebarView_showBack = 7;
    public static int BlurTitlebarView_subtitleText = 8;
    public static int BlurTitlebarView_subtitleTextColor = 9;
    public static int BlurTitlebarView_titleText = 10;
    public static int BlurTitlebarView_titleTextColor = 11;
    /**
     * Positions follow numeric order, not names: cornerRadius sits at index 4, between the
     * per-corner radii at 2, 3, 7 and 8.
     */
    public static int[] BlurView = {2130968720, 2130968721, 2130968728, 2130968730, 2130968963, 2130969024, 2130969626,
            2130970138, 2130970139};
    public static int BlurView_blurOverlayColor = 0;
    public static int BlurView_blurRadius = 1;
    public static int BlurView_bottomLeftCornerRadius = 2;
    public static int BlurView_bottomRightCornerRadius = 3;
    public static int BlurView_cornerRadius = 4;
    public static int BlurView_downsampleFactor = 5;
    public static int BlurView_overlayColor = 6;
    public static int BlurView_topLeftCornerRadius = 7;
    public static int BlurView_topRightCornerRadius = 8;
    public static int[] ProgressiveBlurView = {2130969674, 2130969675, 2130969676, 2130969677};
    public static int ProgressiveBlurView_progressiveBlurRadius = 0;
    public static int ProgressiveBlurView_progressiveDirection = 1;
    public static int ProgressiveBlurView_progressiveLayers = 2;
    public static int ProgressiveBlurView_progressiveOverlayColor = 3;
}
