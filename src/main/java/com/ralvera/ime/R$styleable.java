/*
 * Describes custom view attributes for Android's styled-attribute lookup. Each int[] lists the
 * attribute IDs for one view type and is filled in by the static initializer. Each int field is an
 * index into the matching array. A caller passes an array such as VoiceInputView to
 * obtainStyledAttributes, then reads the returned TypedArray at an index such as
 * VoiceInputView_voiceWaveColor.
 */
package com.ralvera.ime;

public final class R$styleable {

  /**
   * Declared without a value and set by the static block below. Class initialization finishes
   * before any other class can read the field.
   */
  public static int[] AppWidgetAttrs;

  public static int AppWidgetAttrs_appWidgetInnerRadius = 0;

  public static int AppWidgetAttrs_appWidgetPadding = 1;

  public static int AppWidgetAttrs_appWidgetRadius = 2;

  public static int[] BeforeAfterImageView;

  public static int BeforeAfterImageView_afterImage = 0;

  public static int BeforeAfterImageView_beforeImage = 1;

  public static int BeforeAfterImageView_compareScaleType = 2;

  public static int BeforeAfterImageView_dividerColor = 3;

  public static int BeforeAfterImageView_dividerImage = 4;

  public static int BeforeAfterImageView_dividerWidth = 5;

  public static int BeforeAfterImageView_sliderImage = 6;

  public static int BeforeAfterImageView_sliderVerticalProgress = 7;

  public static int BeforeAfterImageView_splitProgress = 8;

  public static int[] EdgeFadeFrameLayout;

  public static int EdgeFadeFrameLayout_edgeFadeBottomSize = 0;

  public static int EdgeFadeFrameLayout_edgeFadeEdges = 1;

  public static int EdgeFadeFrameLayout_edgeFadeLeftSize = 2;

  public static int EdgeFadeFrameLayout_edgeFadeRightSize = 3;

  public static int EdgeFadeFrameLayout_edgeFadeSize = 4;

  public static int EdgeFadeFrameLayout_edgeFadeTopSize = 5;

  public static int[] VoiceInputView;

  public static int VoiceInputView_voiceDefaultColor = 0;

  public static int VoiceInputView_voiceDotCount = 1;

  public static int VoiceInputView_voiceDotRadius = 2;

  public static int VoiceInputView_voiceDotSpacing = 3;

  public static int VoiceInputView_voiceDotWidth = 4;

  public static int VoiceInputView_voiceMaxWaveHeight = 5;

  public static int VoiceInputView_voiceMinWaveHeight = 6;

  public static int VoiceInputView_voiceWaveColor = 7;

  public static int VoiceInputView_voiceWaveSensitivity = 8;

  static {
    // Each array's order must match its index fields. VoiceInputView_voiceWaveColor is 7, so it
    // reads the eighth entry, 2130970196. Reordering an array without renumbering its indices
    // would read the wrong attribute. Because the arrays are not final, replacing one also changes
    // every later lookup.
    VoiceInputView = new int[] { 2130970188, 2130970189, 2130970190, 2130970191, 2130970192, 2130970194, 2130970195, 2130970196, 2130970197 };
    BeforeAfterImageView = new int[] { 2130968631, 2130968706, 2130968926, 2130969010, 2130969015, 2130969021, 2130969832, 2130969835, 2130969846 };
    EdgeFadeFrameLayout = new int[] { 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052 };
    AppWidgetAttrs = new int[] { 2130968648, 2130968649, 2130968650 };
  }
}
