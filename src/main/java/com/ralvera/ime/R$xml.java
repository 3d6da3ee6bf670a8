/*
 * Maps the names of XML resources to int IDs that Android calls taking an XML resource accept; the
 * platform loads the file behind each number. Values rise by one from backup_rules at 2132082688
 * to ime_weather_widget_provider_small at 2132082708. After that, method is 2132082710.
 */
package com.ralvera.ime;

public final class R$xml {

  public static int backup_rules = 2132082688;

  public static int data_extraction_rules = 2132082689;

  public static int file_paths = 2132082690;

  public static int floating_translate_accessibility = 2132082691;

  /**
   * An XML ID must go to a call that expects XML; passing the same-named layout value, 2131558561,
   * would load a different resource.
   */
  public static int ime_calendar_widget_provider_large = 2132082692;

  public static int ime_calendar_widget_provider_small = 2132082693;

  public static int ime_clock_widget_provider_large = 2132082694;

  public static int ime_clock_widget_provider_small = 2132082695;

  public static int ime_money_widget_provider_large = 2132082696;

  public static int ime_money_widget_provider_small = 2132082697;

  public static int ime_oil_widget_provider_large = 2132082698;

  public static int ime_oil_widget_provider_small = 2132082699;

  public static int ime_translate_widget_provider_analog = 2132082700;

  public static int ime_translate_widget_provider_clock = 2132082701;

  public static int ime_translate_widget_provider_large = 2132082702;

  public static int ime_translate_widget_provider_small = 2132082703;

  public static int ime_weather_clock_widget_provider_large = 2132082704;

  public static int ime_weather_clock_widget_provider_small = 2132082705;

  public static int ime_weather_widget_provider_extra = 2132082706;

  public static int ime_weather_widget_provider_info = 2132082707;

  public static int ime_weather_widget_provider_small = 2132082708;

  public static int method = 2132082710;

  /**
   * At 2132082711, network_security_config holds the largest value among all five classes.
   */
  public static int network_security_config = 2132082711;
}
