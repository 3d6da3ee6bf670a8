/*
 * Holds one integer identifier per attribute name used by the blur views, as public static int
 * fields. The same numbers reappear inside the R$styleable arrays; for example, blurRadius
 * 2130968721 sits at BlurView index 1. A value changed here has to change in the matching array
 * entry too.
 */
package com.pelmetra.blurview;

/**
 * The fields are not final, so any code can reassign them at run time, which would separate them
 * from the copies held in R$styleable.
 */
public final class R$attr {
    public static int backIcon = 2130968669;
    public static int backIconTint = 2130968670;
    public static int baseColor = 2130968704;
    public static int blurRadius = 2130968721;
    public static int bottomLeftCornerRadius = 2130968728;
    public static int bottomRightCornerRadius = 2130968730;
    public static int buttonBlurRadius = 2130968751;
    public static int buttonCornerRadius = 2130968753;
    public static int buttonIconPadding = 2130968757;
    public static int buttonIconSize = 2130968758;
    public static int buttonIconTint = 2130968759;
    public static int buttonOverlayColor = 2130968761;
    public static int buttonTextBold = 2130968765;
    public static int buttonTextColorDisabled = 2130968766;
    public static int buttonTextColorPressed = 2130968767;
    public static int centerTitle = 2130968790;
    public static int cornerRadius = 2130968963;
    public static int downsampleFactor = 2130969024;
    public static int menuIcon = 2130969534;
    public static int menuIconTint = 2130969535;
    public static int menuText = 2130969536;
    public static int menuTextColor = 2130969537;
    public static int overlayColor = 2130969626;
    /**
     * These four values are, in this order, the whole ProgressiveBlurView array.
     */
    public static int progressiveBlurRadius = 2130969674;
    public static int progressiveDirection = 2130969675;
    public static int progressiveLayers = 2130969676;
    public static int progressiveOverlayColor = 2130969677;
    public static int showBack = 2130969809;
    public static int solidOffColor = 2130969839;
    public static int solidOnColor = 2130969840;
    public static int subtitleText = 2130969948;
    public static int subtitleTextColor = 2130969950;
    public static int titleText = 2130970123;
    public static int titleTextColor = 2130970125;
    public static int topLeftCornerRadius = 2130970138;
    public static int topRightCornerRadius = 2130970139;
    public static int useSolidColorMode = 2130970177;
}
