/*
 * Holds integer IDs for style and theme resources, which code hands to theme-setting or
 * styled-view calls. The platform resolves each number to the style defined in XML.
 */
package com.ralvera.ime;

public final class R$style {

  /**
   * Uppercase names sort before lowercase ones, which is why Widget_Nurime_AppWidget_InnerView
   * (2131952783) comes before fontBold (2131952787). The values are not consecutive, so never
   * compute one style ID from another.
   */
  public static int ActivityDialogStyle = 2131951616;

  public static int AppTheme_AppWidgetContainer = 2131951628;

  public static int AppTheme_AppWidgetContainerParent = 2131951629;

  public static int PopupAnimation = 2131951965;

  public static int Theme_App_Starting = 2131952170;

  public static int Theme_FloatingTranslateDialog = 2131952199;

  public static int Theme_NurKeyboard = 2131952277;

  public static int Widget_Nurime_AppWidget_Container = 2131952782;

  public static int Widget_Nurime_AppWidget_InnerView = 2131952783;

  public static int fontBold = 2131952787;

  public static int fontMedium = 2131952788;

  public static int fontSemibold = 2131952789;

  public static int kEmojiCateCornerStyle = 2131952792;

  public static int kFeedbackImageCornerStyle = 2131952793;

  public static int kSingleEmojiCornerStyle = 2131952794;

  public static int latinBold = 2131952795;

  public static int latinMedium = 2131952796;

  public static int latinRegular = 2131952797;

  public static int latinSemiBold = 2131952798;

  public static int policyTabTheme = 2131952799;

  public static int skinPreviewTabTheme = 2131952801;

  public static int skinTabTheme = 2131952802;

  public static int splashTabTheme = 2131952803;

  public static int startupGuideTabTheme = 2131952804;
}
