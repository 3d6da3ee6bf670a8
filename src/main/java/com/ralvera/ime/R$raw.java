/*
 * Maps each raw resource name to an int ID for Android calls that take a raw resource, such as
 * opening it as a stream. Like the other classes here, the fields are mutable statics that are
 * read at runtime.
 */
package com.ralvera.ime;

public final class R$raw {

  /**
   * There are 21 fields. Their values rise by exactly one per field, from 2131820544 here to
   * 2131820564 at worldcup_select_success.
   */
  public static int accessibility_permission_anim = 2131820544;

  public static int deneration_failed = 2131820545;

  public static int dialog_loading = 2131820546;

  public static int dot_loading = 2131820547;

  public static int dot_scan = 2131820548;

  public static int dot_scan_breath = 2131820549;

  public static int floating_circle_loading = 2131820550;

  public static int floating_permission_anim = 2131820551;

  public static int hand_tap = 2131820552;

  public static int image_translate_loading = 2131820553;

  public static int k_language_guide_dark = 2131820554;

  public static int k_language_guide_light = 2131820555;

  public static int keyboard_guide_startup_step1 = 2131820556;

  public static int keyboard_guide_startup_step2 = 2131820557;

  public static int keyboard_selected_success_light = 2131820558;

  public static int keyboard_selected_success_night = 2131820559;

  public static int star_loading = 2131820560;

  public static int uplaod_image = 2131820561;

  public static int video_download_animation = 2131820562;

  public static int worldcup_guide = 2131820563;

  public static int worldcup_select_success = 2131820564;
}
