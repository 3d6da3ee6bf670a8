/*
 * Gives each layout resource a name mapped to an integer ID, as public static int fields of one
 * final class that has no methods and no other state. Code passes a field such as activity_main
 * (2131558464) to an Android call that takes a layout resource ID, and the platform resolves that
 * number to the matching layout XML. The fields are not final, so each use reads the current value
 * at runtime rather than a constant copied in at compile time.
 */
package com.ralvera.ime;

public final class R$layout {

  /**
   * The fields are listed in name order, and the values rise with them from 2131558414 here.
   * Because the values only ever increase, every number in this class is distinct, so a single int
   * picks exactly one layout.
   */
  public static int _xpopup_image_viewer_popup_view = 2131558414;

  /**
   * These fields are not compile-time constants, so none of them can be a case label in a switch
   * statement. Code that branches on a layout ID has to compare values with if/else instead.
   */
  public static int activity_account_cancel = 2131558445;

  public static int activity_ai_image_fix = 2131558446;

  public static int activity_app_about = 2131558447;

  public static int activity_app_settings = 2131558448;

  public static int activity_appearance = 2131558449;

  public static int activity_article_detail = 2131558450;

  public static int activity_camera = 2131558451;

  public static int activity_default_skin = 2131558452;

  public static int activity_download_test = 2131558453;

  public static int activity_dpi_test = 2131558454;

  public static int activity_emoji_delete = 2131558455;

  public static int activity_emoji_detail = 2131558456;

  public static int activity_emoji_list = 2131558457;

  public static int activity_emoji_test = 2131558458;

  /**
   * IDs are not always consecutive. activity_emoji_test is 2131558458 but the next field,
   * activity_feedback, is 2131558460. Code must never work out one layout's ID by adding an offset
   * to another's.
   */
  public static int activity_feedback = 2131558460;

  public static int activity_font_list = 2131558461;

  public static int activity_ime_startup_guide = 2131558462;

  public static int activity_keyboardview_test = 2131558463;

  /**
   * The parameter that receives this value is a plain int, so passing any number that is not a
   * layout ID compiles fine. Such a call fails only at runtime, with a resource-not-found error,
   * and never at build time.
   */
  public static int activity_main = 2131558464;

  public static int activity_main_tab = 2131558465;

  public static int activity_notes_add = 2131558466;

  public static int activity_ocr_result = 2131558467;

  public static int activity_ocr_trans_result = 2131558468;

  public static int activity_permission_settings = 2131558469;

  public static int activity_permissions_info = 2131558470;

  public static int activity_privacy_policy_cancel = 2131558471;

  public static int activity_search = 2131558472;

  public static int activity_sentence = 2131558473;

  public static int activity_sentence_add = 2131558474;

  public static int activity_share_app = 2131558475;

  public static int activity_skin_detail = 2131558476;

  public static int activity_skin_list = 2131558477;

  public static int activity_skin_preview = 2131558478;

  public static int activity_translate_history = 2131558479;

  public static int activity_translate_image_crop = 2131558480;

  public static int activity_user = 2131558481;

  public static int activity_user_guide_list = 2131558482;

  public static int activity_user_skin = 2131558483;

  public static int activity_video_down = 2131558484;

  public static int activity_video_parse_result = 2131558485;

  public static int activity_voice_translate = 2131558486;

  public static int activity_weather = 2131558487;

  public static int activity_web = 2131558488;

  public static int activity_widget_list = 2131558489;

  public static int activity_world_cup = 2131558490;

  public static int candidates_view = 2131558497;

  public static int cloud_word_layout = 2131558498;

  public static int custom_toast = 2131558500;

  /**
   * The dialog_ entries run without a break, one value per name. They start at 2131558516 for
   * dialog_add_notes_cate and end at 2131558549 for dialog_view_login_sms_code.
   */
  public static int dialog_add_notes_cate = 2131558516;

  public static int dialog_app_update = 2131558517;

  public static int dialog_app_update_old = 2131558518;

  public static int dialog_cancel_account_sms = 2131558519;

  public static int dialog_confirm = 2131558520;

  public static int dialog_delete_confirm = 2131558521;

  public static int dialog_floating_accessibility_guide = 2131558522;

  public static int dialog_floating_trans_guide = 2131558523;

  public static int dialog_floating_translate = 2131558524;

  public static int dialog_full_ads_show = 2131558525;

  public static int dialog_full_notification_permission = 2131558526;

  public static int dialog_full_privacy_policy = 2131558527;

  public static int dialog_ime_startup_guide = 2131558528;

  /**
   * R$raw also has a field called dialog_loading, with the value 2131820546. These are two
   * different resources, so a caller must take the field from the class that matches the kind of
   * resource the call expects.
   */
  public static int dialog_loading = 2131558529;

  public static int dialog_location_permission = 2131558530;

  public static int dialog_login = 2131558531;

  public static int dialog_login_confirm = 2131558532;

  public static int dialog_login_sms = 2131558533;

  public static int dialog_long_image_show = 2131558534;

  public static int dialog_notification_permission = 2131558535;

  public static int dialog_pay = 2131558536;

  public static int dialog_privacy_policy = 2131558537;

  public static int dialog_reward = 2131558538;

  public static int dialog_select_app_icon = 2131558539;

  public static int dialog_select_app_language = 2131558540;

  public static int dialog_select_avatar = 2131558541;

  public static int dialog_share = 2131558542;

  public static int dialog_translate_language_change = 2131558543;

  public static int dialog_update_username = 2131558544;

  public static int dialog_video_show = 2131558545;

  public static int dialog_view_cancel_account_sms = 2131558546;

  public static int dialog_view_keyboard_panel_delete_confirm = 2131558547;

  public static int dialog_view_login_sms = 2131558548;

  public static int dialog_view_login_sms_code = 2131558549;

  public static int fragment_home = 2131558557;

  public static int fragment_translate = 2131558558;

  public static int fragment_user_center = 2131558559;

  /**
   * Many ime_ widget names here share their spelling with R$xml fields, but they hold different
   * numbers. For example, this field is 2131558561, while the R$xml field of the same name is
   * 2132082692. The two fields are not interchangeable.
   */
  public static int ime_calendar_widget_provider_large = 2131558561;

  public static int ime_calendar_widget_provider_small = 2131558562;

  public static int ime_clock_widget_provider_large = 2131558563;

  public static int ime_clock_widget_provider_small = 2131558564;

  public static int ime_money_widget_provider_large = 2131558565;

  public static int ime_money_widget_provider_small = 2131558566;

  public static int ime_oil_widget_provider_large = 2131558567;

  public static int ime_oil_widget_provider_small = 2131558568;

  public static int ime_translate_widget_provider_analog = 2131558570;

  public static int ime_translate_widget_provider_clock = 2131558571;

  public static int ime_translate_widget_provider_large = 2131558572;

  public static int ime_translate_widget_provider_small = 2131558573;

  public static int ime_weather_clock_widget_provider_large = 2131558574;

  public static int ime_weather_clock_widget_provider_small = 2131558575;

  /**
   * The three ime_weather_location_provider names have no counterpart in R$xml. R$xml's
   * ime_weather_widget_provider_info has no counterpart here. So a matching name in the other
   * class cannot be assumed for every widget entry.
   */
  public static int ime_weather_location_provider_extra = 2131558576;

  public static int ime_weather_location_provider_large = 2131558577;

  public static int ime_weather_location_provider_small = 2131558578;

  public static int ime_weather_widget_provider_extra = 2131558579;

  public static int ime_weather_widget_provider_large = 2131558580;

  public static int ime_weather_widget_provider_small = 2131558581;

  public static int ime_widget_calendar_day_item = 2131558582;

  public static int item_app_icon_select = 2131558583;

  public static int item_chinese_word = 2131558584;

  public static int item_image_pager = 2131558587;

  public static int item_keyboard_sound_pack = 2131558588;

  public static int item_special_symbol = 2131558589;

  public static int item_view_article = 2131558590;

  public static int item_view_article_menu = 2131558591;

  public static int item_view_article_type_image = 2131558592;

  public static int item_view_article_type_text = 2131558593;

  public static int item_view_article_type_title = 2131558594;

  public static int item_view_article_type_video = 2131558595;

  public static int item_view_avatar = 2131558596;

  public static int item_view_clipboard = 2131558597;

  public static int item_view_emoji = 2131558598;

  public static int item_view_emoji_child = 2131558599;

  public static int item_view_emoji_del = 2131558600;

  public static int item_view_emoji_single = 2131558601;

  public static int item_view_empty = 2131558602;

  public static int item_view_empty_card = 2131558603;

  public static int item_view_font = 2131558604;

  public static int item_view_font_ad = 2131558605;

  public static int item_view_horizontal_ad = 2131558606;

  public static int item_view_reward = 2131558607;

  public static int item_view_search_keyword = 2131558608;

  public static int item_view_sentence = 2131558609;

  public static int item_view_tag = 2131558610;

  public static int item_view_theme = 2131558611;

  public static int item_view_translate = 2131558612;

  public static int item_view_weather_day = 2131558613;

  public static int item_view_weather_time = 2131558614;

  public static int item_view_widget_list = 2131558615;

  public static int item_view_world_cup_country = 2131558616;

  public static int jiguang_login_bottom_view = 2131558617;

  public static int jiguang_login_top_view = 2131558618;

  public static int keyboard_clipboard_item = 2131558625;

  public static int keyboard_cloud_word_item = 2131558626;

  /**
   * Assigning a new number to any of these fields at runtime changes the result for every later
   * reader. No reader holds a compile-time copy of the value.
   */
  public static int keyboard_layout = 2131558627;

  public static int keyboard_layout_type_item = 2131558628;

  public static int keyboard_pack_emoji_cate_item = 2131558629;

  public static int keyboard_pack_emoji_down_item = 2131558630;

  public static int keyboard_pack_emoji_item = 2131558631;

  public static int keyboard_recommend_item = 2131558632;

  public static int keyboard_sentence_item = 2131558633;

  public static int keyboard_settings_item = 2131558634;

  public static int keyboard_settings_title_item = 2131558635;

  public static int keyboard_single_emoji_item = 2131558636;

  public static int keyboard_sys_emoji_cate_item = 2131558637;

  public static int keyboard_sys_emoji_item = 2131558638;

  public static int keyboard_sys_emoji_title = 2131558639;

  public static int keyboard_text_emoji_item = 2131558640;

  public static int layout_ai_image_generate_failed = 2131558641;

  public static int layout_ai_image_generating = 2131558642;

  public static int layout_ai_image_result = 2131558643;

  public static int layout_home_menu = 2131558660;

  public static int layout_home_tab = 2131558661;

  public static int layout_main_tab_item = 2131558662;

  public static int layout_test = 2131558663;

  public static int layout_upload_image_loading = 2131558664;

  public static int layout_user_center_menu = 2131558665;

  public static int panel_app_update = 2131558723;

  public static int panel_calculator = 2131558724;

  public static int panel_chinese_words = 2131558725;

  public static int panel_keyboard_ad = 2131558726;

  public static int panel_keyboard_clipboard = 2131558727;

  public static int panel_keyboard_clipboard_translate = 2131558728;

  public static int panel_keyboard_emoji = 2131558729;

  public static int panel_keyboard_feedback = 2131558730;

  public static int panel_keyboard_guide = 2131558731;

  public static int panel_keyboard_height_adjust = 2131558732;

  public static int panel_keyboard_key_mode = 2131558733;

  public static int panel_keyboard_layout_type = 2131558734;

  public static int panel_keyboard_letter_size = 2131558735;

  public static int panel_keyboard_login = 2131558736;

  public static int panel_keyboard_note = 2131558737;

  public static int panel_keyboard_privacy_policy = 2131558738;

  public static int panel_keyboard_sentence = 2131558739;

  public static int panel_keyboard_settings = 2131558740;

  public static int panel_keyboard_special_symbols = 2131558741;

  public static int panel_keyboard_word_size = 2131558742;

  public static int panel_rtl_languague_selector = 2131558743;

  public static int panel_speech_input = 2131558744;

  public static int panel_voice_input = 2131558745;

  public static int popup_emoji_content = 2131558746;

  public static int popup_emoji_preview = 2131558747;

  public static int popup_permission_description = 2131558748;

  public static int state_view_empty = 2131558753;

  public static int state_view_loading = 2131558754;

  public static int state_view_loading_skeleton = 2131558755;

  public static int state_view_retry = 2131558756;

  public static int toolbar_clipboard_translate_quick_layout = 2131558758;

  public static int toolbar_recommended_layout = 2131558759;

  /**
   * translator_layout ends the list at 2131558760, the largest layout ID. That is still below
   * 2131820544, the smallest R$raw value, so a layout number never equals a raw number across
   * these classes.
   */
  public static int translator_layout = 2131558760;
}
