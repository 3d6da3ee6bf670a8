/*
 * Maps each named image resource to a fixed int identifier, held as a public static field on a
 * final class whose only constructor is empty, so instances carry no state. Callers read a field
 * by name and pass the number on wherever an identifier is expected; nothing here maps a number
 * back to a name. The 481 fields are listed in lexicographic order of their names, and their
 * values rise with that order, from 2131689472 at the top to 2131689960 at the bottom, so list
 * position and numeric order agree. No method reads or writes the fields, and no field depends on
 * another.
 */
package com.ralvera.ime;

/**
 * Declared final so it cannot be subclassed, and every member except the constructor is static, so
 * all access goes through the class name and the values are shared process-wide.
 */
public final class R$mipmap {
    /**
     * Fields are static but not final, so each is an ordinary assignable variable rather than a
     * compile-time constant. Readers fetch the current value at run time, an assignment anywhere
     * changes what every later reader sees, and a field cannot be used as a switch case label,
     * which needs a constant expression.
     */
    public static int app_ic = 2131689472;

    /**
     * Numeric suffixes sort as strings, not as numbers. app_ic_1 is 2131689473, then app_ic_10,
     * app_ic_11 and app_ic_12 take 2131689474 to 2131689476, and only after them does app_ic_2 get
     * 2131689477.
     */
    public static int app_ic_1 = 2131689473;

    /**
     * Because of that string order, computing a sibling as app_ic_1 plus n picks the wrong entry:
     * for n = 1 it yields 2131689474, which is app_ic_10, not app_ic_2.
     */
    public static int app_ic_10 = 2131689474;

    public static int app_ic_11 = 2131689475;

    public static int app_ic_12 = 2131689476;

    /**
     * From app_ic_2 to app_ic_9 the values climb by one each, 2131689477 to 2131689484, because no
     * other name sorts between them.
     */
    public static int app_ic_2 = 2131689477;

    public static int app_ic_3 = 2131689478;

    public static int app_ic_4 = 2131689479;

    public static int app_ic_5 = 2131689480;

    public static int app_ic_6 = 2131689481;

    public static int app_ic_7 = 2131689482;

    public static int app_ic_8 = 2131689483;

    public static int app_ic_9 = 2131689484;

    /**
     * The prefix groups follow one another purely by spelling: app_ic, bg_, dialog_, home_, ic_,
     * icon_, image_, img_, k_, page_, test_, voice_. Only the name tells which group a field is
     * in.
     */
    public static int bg_camera_tip_blur = 2131689485;

    public static int bg_default_top = 2131689486;

    public static int bg_login_bar_btn = 2131689487;

    public static int bg_main_top = 2131689488;

    public static int bg_translate_anim_blur = 2131689489;

    public static int bg_video_parse_result = 2131689490;

    /**
     * dialog_ sorts between bg_ and home_, so this single entry takes 2131689491, between
     * bg_video_parse_result and home_trans_cn_ug.
     */
    public static int dialog_update_bg = 2131689491;

    public static int home_trans_cn_ug = 2131689492;

    /**
     * The ic_ run is the largest in the class. It covers 295 fields from 2131689493 here to
     * 2131689787 at ic_world_cup_share_wechat, one value per field with no jumps inside it.
     */
    public static int ic_about_company = 2131689493;

    public static int ic_add_image = 2131689494;

    public static int ic_add_note = 2131689495;

    public static int ic_ai_image_generate_down = 2131689496;

    public static int ic_ai_image_generate_failed = 2131689497;

    public static int ic_ai_image_generate_next = 2131689498;

    public static int ic_ai_image_login = 2131689499;

    public static int ic_ai_image_result_split_close = 2131689500;

    public static int ic_ai_image_result_split_open = 2131689501;

    public static int ic_ai_image_select = 2131689502;

    public static int ic_ai_image_share = 2131689503;

    public static int ic_alipay_pay = 2131689504;

    public static int ic_app_permission_ins = 2131689505;

    public static int ic_app_settings_album = 2131689506;

    public static int ic_app_settings_cam = 2131689507;

    public static int ic_app_settings_location = 2131689508;

    public static int ic_app_settings_mic = 2131689509;

    public static int ic_app_settings_notification = 2131689510;

    public static int ic_arrow_right = 2131689511;

    /**
     * ic_back, ic_back_image_crop and ic_back_round are three distinct ids, 2131689512 to
     * 2131689514. A base name sorts above its suffixed variants because it is a prefix of them.
     */
    public static int ic_back = 2131689512;

    public static int ic_back_image_crop = 2131689513;

    public static int ic_back_round = 2131689514;

    public static int ic_before_after_slider_capsule = 2131689515;

    public static int ic_before_after_slider_divider = 2131689516;

    public static int ic_camera_first_tip = 2131689517;

    public static int ic_camera_shutter = 2131689518;

    public static int ic_chat = 2131689519;

    /**
     * ic_checkbox (2131689520) sorts directly above ic_checkbox_un (2131689521) by the same prefix
     * rule.
     */
    public static int ic_checkbox = 2131689520;

    public static int ic_checkbox_un = 2131689521;

    public static int ic_contact = 2131689522;

    public static int ic_copy = 2131689523;

    public static int ic_delete = 2131689524;

    public static int ic_dialog_back = 2131689525;

    public static int ic_dialog_close = 2131689526;

    public static int ic_dialog_warning = 2131689527;

    public static int ic_dollar_flag = 2131689528;

    public static int ic_down_btn = 2131689529;

    public static int ic_emoji_down = 2131689530;

    public static int ic_emoji_unselect = 2131689531;

    public static int ic_euro_flag = 2131689532;

    public static int ic_flash_off = 2131689533;

    public static int ic_floating_trans_bg = 2131689534;

    public static int ic_floating_trans_circle = 2131689535;

    public static int ic_floating_translate_dialog_close = 2131689536;

    public static int ic_font_item_tick = 2131689537;

    public static int ic_ft_translate_copy = 2131689538;

    public static int ic_ft_translate_sound = 2131689539;

    public static int ic_full_dialog_close = 2131689540;

    public static int ic_gallery = 2131689541;

    public static int ic_gift = 2131689542;

    public static int ic_gold_flag = 2131689543;

    public static int ic_help_call = 2131689544;

    public static int ic_help_email = 2131689545;

    public static int ic_help_feedback = 2131689546;

    public static int ic_help_teleg = 2131689547;

    public static int ic_help_user_guide = 2131689548;

    public static int ic_history_clear = 2131689549;

    public static int ic_home_camera_trans = 2131689550;

    public static int ic_home_menu_emoji = 2131689551;

    public static int ic_home_menu_font = 2131689552;

    public static int ic_home_menu_note = 2131689553;

    public static int ic_home_menu_theme = 2131689554;

    public static int ic_home_voice_trans = 2131689555;

    public static int ic_home_web_trans = 2131689556;

    public static int ic_input_edit = 2131689557;

    public static int ic_item_delete = 2131689558;

    public static int ic_item_drag = 2131689559;

    public static int ic_item_edit = 2131689560;

    public static int ic_keyboard_setting_mic = 2131689561;

    public static int ic_keyboard_setting_sound = 2131689562;

    public static int ic_keyboard_setting_vibration = 2131689563;

    public static int ic_keyboard_setting_word = 2131689564;

    /**
     * ic_launcher_round is its own entry, one above ic_launcher, not an alias of it.
     */
    public static int ic_launcher = 2131689565;

    public static int ic_launcher_round = 2131689566;

    public static int ic_list_arrow_left = 2131689567;

    public static int ic_login_bar_close = 2131689568;

    public static int ic_login_email = 2131689569;

    public static int ic_login_sms = 2131689570;

    public static int ic_login_wechat = 2131689571;

    public static int ic_logo_title = 2131689572;

    public static int ic_new_share = 2131689573;

    public static int ic_ocr_image = 2131689574;

    public static int ic_oil_92_flag = 2131689575;

    public static int ic_oil_95_flag = 2131689576;

    public static int ic_oil_flag = 2131689577;

    public static int ic_oil_top = 2131689578;

    public static int ic_oil_zero_flag = 2131689579;

    public static int ic_page_back_right = 2131689580;

    public static int ic_paste_btn = 2131689581;

    public static int ic_pay_dialog_dot = 2131689582;

    public static int ic_per_cloudy_s = 2131689583;

    public static int ic_per_mostcloudy_s = 2131689584;

    public static int ic_per_mostlyrainy_s = 2131689585;

    public static int ic_per_rainstorm_s = 2131689586;

    public static int ic_per_rainy_s = 2131689587;

    /**
     * A second pair with the same _un pattern but its own ids, 2131689588 and 2131689589, distinct
     * from ic_checkbox and ic_checkbox_un.
     */
    public static int ic_policy_checkbox = 2131689588;

    public static int ic_policy_checkbox_un = 2131689589;

    public static int ic_popup_arrow_dark = 2131689590;

    public static int ic_popup_arrow_light = 2131689591;

    public static int ic_pound_flag = 2131689592;

    public static int ic_privacy_policy = 2131689593;

    /**
     * The reward suffixes also sort as strings. _1, _10, _100, _20, _3 and _5 get 2131689594 to
     * 2131689599 in that order, so ic_reward_100 sits numerically below ic_reward_20, and a suffix
     * cannot be used to reach a neighbour.
     */
    public static int ic_reward_1 = 2131689594;

    public static int ic_reward_10 = 2131689595;

    public static int ic_reward_100 = 2131689596;

    public static int ic_reward_20 = 2131689597;

    public static int ic_reward_3 = 2131689598;

    public static int ic_reward_5 = 2131689599;

    public static int ic_rotate_left = 2131689600;

    public static int ic_sdk_exp = 2131689601;

    public static int ic_search = 2131689602;

    public static int ic_search_bar_del = 2131689603;

    public static int ic_search_bar_search = 2131689604;

    public static int ic_sentence_edit = 2131689605;

    public static int ic_setting_about = 2131689606;

    public static int ic_setting_appearance = 2131689607;

    public static int ic_setting_cache = 2131689608;

    public static int ic_setting_help = 2131689609;

    public static int ic_setting_keyboard = 2131689610;

    public static int ic_setting_language = 2131689611;

    public static int ic_setting_logout = 2131689612;

    /**
     * ic_setting_notification and ic_setting_notifications differ by one trailing letter and hold
     * different ids, 2131689613 and 2131689614. A slip between the two still compiles and selects
     * the other entry.
     */
    public static int ic_setting_notification = 2131689613;

    public static int ic_setting_notifications = 2131689614;

    /**
     * Every ic_setting_ name comes before ic_settings because the underscore (0x5F) orders below
     * lowercase s (0x73). Names such as ic_setting_language (2131689611) and ic_settings_language
     * (2131689625) are separate entries 14 apart.
     */
    public static int ic_settings = 2131689615;

    public static int ic_settings_about = 2131689616;

    public static int ic_settings_account = 2131689617;

    public static int ic_settings_auto_play = 2131689618;

    public static int ic_settings_cache = 2131689619;

    public static int ic_settings_cancel_account = 2131689620;

    public static int ic_settings_clear_policy = 2131689621;

    public static int ic_settings_clipboard = 2131689622;

    public static int ic_settings_dark_mode = 2131689623;

    public static int ic_settings_floatting_circle = 2131689624;

    public static int ic_settings_language = 2131689625;

    public static int ic_settings_logout = 2131689626;

    public static int ic_settings_mic = 2131689627;

    public static int ic_settings_notification = 2131689628;

    public static int ic_settings_permission = 2131689629;

    public static int ic_settings_permission_info = 2131689630;

    public static int ic_settings_phone_permisson = 2131689631;

    public static int ic_settings_privacy_mode = 2131689632;

    public static int ic_settings_privacy_policy = 2131689633;

    public static int ic_settings_recommend = 2131689634;

    public static int ic_settings_report = 2131689635;

    public static int ic_settings_restore = 2131689636;

    public static int ic_settings_review = 2131689637;

    public static int ic_settings_share = 2131689638;

    public static int ic_settings_sound = 2131689639;

    public static int ic_settings_third_party_sdk = 2131689640;

    public static int ic_settings_use_agreement = 2131689641;

    public static int ic_settings_vibrate = 2131689642;

    public static int ic_setup_guide_bg = 2131689643;

    public static int ic_setup_guide_close = 2131689644;

    public static int ic_share = 2131689645;

    public static int ic_share_btn_inner = 2131689646;

    public static int ic_share_down = 2131689647;

    public static int ic_share_link = 2131689648;

    public static int ic_share_more = 2131689649;

    public static int ic_share_round = 2131689650;

    public static int ic_share_wechat = 2131689651;

    public static int ic_share_wechat_circle = 2131689652;

    public static int ic_silver_flag = 2131689653;

    public static int ic_smile_down = 2131689654;

    /**
     * The sound_anim entries interleave by spelling, each number followed by its _white variant:
     * 2131689655 and 2131689656 for 1, then 657 and 658 for 2, then 659 and 660 for 3. The plain
     * frames therefore step by two, not by one.
     */
    public static int ic_sound_anim_1 = 2131689655;

    public static int ic_sound_anim_1_white = 2131689656;

    public static int ic_sound_anim_2 = 2131689657;

    public static int ic_sound_anim_2_white = 2131689658;

    public static int ic_sound_anim_3 = 2131689659;

    public static int ic_sound_anim_3_white = 2131689660;

    public static int ic_splash_logo = 2131689661;

    public static int ic_splash_top_bg = 2131689662;

    public static int ic_splash_top_logo = 2131689663;

    public static int ic_swipe_menu_add = 2131689664;

    public static int ic_swipe_menu_delete = 2131689665;

    public static int ic_swipe_menu_edit = 2131689666;

    /**
     * The seven ic_tab_ entries run consecutively from 2131689667 to 2131689673 in letter order of
     * their last word, fonts through user.
     */
    public static int ic_tab_fonts = 2131689667;

    public static int ic_tab_home = 2131689668;

    public static int ic_tab_notes = 2131689669;

    public static int ic_tab_stickers = 2131689670;

    public static int ic_tab_themes = 2131689671;

    public static int ic_tab_translate = 2131689672;

    public static int ic_tab_user = 2131689673;

    public static int ic_toast_error = 2131689674;

    public static int ic_toast_success = 2131689675;

    public static int ic_top_faq = 2131689676;

    public static int ic_trans_convert = 2131689677;

    public static int ic_trans_delete = 2131689678;

    public static int ic_translate_add = 2131689679;

    public static int ic_translate_anim_close = 2131689680;

    public static int ic_translate_camera = 2131689681;

    /**
     * ic_translate_convert (2131689682) is followed by its three suffixed variants at 2131689683
     * to 2131689685, ordered by the letters after the last underscore.
     */
    public static int ic_translate_convert = 2131689682;

    public static int ic_translate_convert_cn = 2131689683;

    public static int ic_translate_convert_kz = 2131689684;

    public static int ic_translate_convert_ug = 2131689685;

    public static int ic_translate_copy = 2131689686;

    public static int ic_translate_history = 2131689687;

    public static int ic_translate_image = 2131689688;

    /**
     * ic_translate_image2 is a separate entry one above ic_translate_image, not an alias. The
     * digit makes it longer, so it sorts after the base name.
     */
    public static int ic_translate_image2 = 2131689689;

    public static int ic_translate_keep = 2131689690;

    public static int ic_translate_language_radio = 2131689691;

    public static int ic_translate_language_radio_un = 2131689692;

    /**
     * ic_translate_mic, _big and _pause take 2131689693 to 2131689695. The base again precedes its
     * variants, which are ordered b before p.
     */
    public static int ic_translate_mic = 2131689693;

    public static int ic_translate_mic_big = 2131689694;

    public static int ic_translate_mic_pause = 2131689695;

    public static int ic_translate_share = 2131689696;

    public static int ic_translate_sound = 2131689697;

    public static int ic_user_edit = 2131689698;

    public static int ic_user_menu_purchased = 2131689699;

    public static int ic_user_nav_app_icon = 2131689700;

    public static int ic_user_nav_contact = 2131689701;

    public static int ic_user_nav_help = 2131689702;

    public static int ic_user_nav_sentence = 2131689703;

    public static int ic_user_nav_share = 2131689704;

    public static int ic_user_nav_vip = 2131689705;

    public static int ic_user_service = 2131689706;

    public static int ic_user_service_ag = 2131689707;

    public static int ic_user_settings = 2131689708;

    public static int ic_video_down_link = 2131689709;

    public static int ic_video_result_link = 2131689710;

    public static int ic_viewpager_place_hoder_image = 2131689711;

    /**
     * The weather names form a plain set and a small_ set that are not interleaved, and the
     * distance between twins varies. clear_day 2131689712 and small_clear_day 2131689729 are 17
     * apart, but storm_rain 2131689751 sits 5 above small_storm_rain 2131689746, because storm
     * sorts after small.
     */
    public static int ic_weather_clear_day = 2131689712;

    public static int ic_weather_clear_night = 2131689713;

    public static int ic_weather_cloudy = 2131689714;

    public static int ic_weather_dust = 2131689715;

    public static int ic_weather_fog = 2131689716;

    public static int ic_weather_heavy_haze = 2131689717;

    public static int ic_weather_heavy_rain = 2131689718;

    public static int ic_weather_heavy_snow = 2131689719;

    public static int ic_weather_light_haze = 2131689720;

    public static int ic_weather_light_rain = 2131689721;

    public static int ic_weather_light_snow = 2131689722;

    public static int ic_weather_moderate_haze = 2131689723;

    public static int ic_weather_moderate_rain = 2131689724;

    public static int ic_weather_moderate_snow = 2131689725;

    /**
     * The day and night names are spelled differently, partly_cloudy_day and partlycloudy_night,
     * and each must be used exactly as written. The small_ set repeats the same two spellings.
     */
    public static int ic_weather_partly_cloudy_day = 2131689726;

    public static int ic_weather_partlycloudy_night = 2131689727;

    public static int ic_weather_sand = 2131689728;

    public static int ic_weather_small_clear_day = 2131689729;

    public static int ic_weather_small_clear_night = 2131689730;

    public static int ic_weather_small_cloudy = 2131689731;

    public static int ic_weather_small_dust = 2131689732;

    public static int ic_weather_small_fog = 2131689733;

    public static int ic_weather_small_heavy_haze = 2131689734;

    public static int ic_weather_small_heavy_rain = 2131689735;

    public static int ic_weather_small_heavy_snow = 2131689736;

    public static int ic_weather_small_light_haze = 2131689737;

    public static int ic_weather_small_light_rain = 2131689738;

    public static int ic_weather_small_light_snow = 2131689739;

    public static int ic_weather_small_moderate_haze = 2131689740;

    public static int ic_weather_small_moderate_rain = 2131689741;

    public static int ic_weather_small_moderate_snow = 2131689742;

    public static int ic_weather_small_partly_cloudy_day = 2131689743;

    public static int ic_weather_small_partlycloudy_night = 2131689744;

    public static int ic_weather_small_sand = 2131689745;

    public static int ic_weather_small_storm_rain = 2131689746;

    public static int ic_weather_small_storm_snow = 2131689747;

    /**
     * ic_weather_small_sunrise and ic_weather_small_sunset hold their own ids, apart from
     * ic_weather_sunrise and ic_weather_sunset further down at 2131689754 and 2131689755.
     */
    public static int ic_weather_small_sunrise = 2131689748;

    public static int ic_weather_small_sunset = 2131689749;

    public static int ic_weather_small_wind = 2131689750;

    public static int ic_weather_storm_rain = 2131689751;

    public static int ic_weather_storm_snow = 2131689752;

    public static int ic_weather_sunny_current = 2131689753;

    public static int ic_weather_sunrise = 2131689754;

    public static int ic_weather_sunset = 2131689755;

    public static int ic_weather_wind = 2131689756;

    public static int ic_wechat_pay = 2131689757;

    public static int ic_widget_calendar_large_bg = 2131689758;

    public static int ic_widget_calendar_large_preview = 2131689759;

    public static int ic_widget_calendar_small_bg = 2131689760;

    public static int ic_widget_calendar_small_preview = 2131689761;

    /**
     * ic_widget_clock_large1_bg (2131689762) sorts above ic_widget_clock_large_bg (2131689763)
     * because the digit 1 (0x31) orders below the underscore. The same rule puts small1 at
     * 2131689765 before small at 2131689766.
     */
    public static int ic_widget_clock_large1_bg = 2131689762;

    public static int ic_widget_clock_large_bg = 2131689763;

    public static int ic_widget_clock_line = 2131689764;

    public static int ic_widget_clock_small1_bg = 2131689765;

    public static int ic_widget_clock_small_bg = 2131689766;

    public static int ic_widget_clock_time_bg = 2131689767;

    public static int ic_widget_location_gps = 2131689768;

    /**
     * The _small variant follows its base at 2131689769. ic_widget_location_hand comes next
     * because g sorts before h.
     */
    public static int ic_widget_location_gps_small = 2131689769;

    public static int ic_widget_location_hand = 2131689770;

    public static int ic_widget_money_large_preview = 2131689771;

    public static int ic_widget_money_small_preview = 2131689772;

    public static int ic_widget_oil_large_bg = 2131689773;

    public static int ic_widget_oil_small_bg = 2131689774;

    public static int ic_widget_permission_extra_bg = 2131689775;

    public static int ic_widget_permission_large_bg = 2131689776;

    public static int ic_widget_permission_small_bg = 2131689777;

    public static int ic_widget_translate_camera = 2131689778;

    public static int ic_widget_translate_clock_preview = 2131689779;

    public static int ic_widget_translate_clock_preview_ex = 2131689780;

    public static int ic_widget_translate_copy = 2131689781;

    public static int ic_widget_translate_linear = 2131689782;

    public static int ic_widget_translate_ocr = 2131689783;

    public static int ic_widget_translate_voice = 2131689784;

    public static int ic_world_cup_result_pattern = 2131689785;

    public static int ic_world_cup_share_circle = 2131689786;

    public static int ic_world_cup_share_wechat = 2131689787;

    /**
     * After ic_world_cup_share_wechat at 2131689787, the sequence jumps to 2131689791 here. No
     * field in this class holds 2131689788 to 2131689790, so from this field on, the value minus
     * 2131689472 equals the field's zero-based position plus three.
     */
    public static int icon_candidate_delete = 2131689791;

    public static int icon_candidate_line = 2131689792;

    public static int icon_cloud_image = 2131689793;

    public static int icon_image_place_holder = 2131689794;

    /**
     * image_ sorts after icon_ (second letter c before m) and before img_ (third letter a before
     * g), which is why these entries sit between those two runs.
     */
    public static int image_setup_guide_1 = 2131689795;

    public static int image_setup_guide_2 = 2131689796;

    public static int image_setup_guide_success = 2131689797;

    public static int image_skeleton_main = 2131689798;

    public static int img_ai_fix_original = 2131689799;

    public static int img_ai_fix_result = 2131689800;

    public static int img_bg_main_top = 2131689801;

    public static int img_bg_user_top = 2131689802;

    public static int img_bg_worl_cup_top = 2131689803;

    public static int img_default_skin = 2131689804;

    /**
     * The second and last jump. img_default_skin holds 2131689804 and this field holds 2131689810,
     * so 2131689805 to 2131689809 are unused here. This field is at zero-based position 330 and
     * its value minus 2131689472 is 338, an offset of eight that holds to the end.
     */
    public static int img_emoji_detail_test1 = 2131689810;

    public static int img_ime_guide_step1 = 2131689811;

    public static int img_ime_guide_step2 = 2131689812;

    public static int img_location_permission = 2131689813;

    public static int img_notification_permission = 2131689814;

    public static int img_push_guide = 2131689815;

    public static int img_skin_detail_test_1 = 2131689816;

    public static int img_state_view_empty = 2131689817;

    public static int img_state_view_retry = 2131689818;

    public static int img_test_main_bg = 2131689819;

    public static int img_test_theme_1 = 2131689820;

    public static int img_test_theme_2 = 2131689821;

    public static int img_translate_bg = 2131689822;

    public static int img_translate_center_icon = 2131689823;

    public static int img_update_rocket = 2131689824;

    public static int img_update_title = 2131689825;

    /**
     * The k_ group starts here at 2131689826. Its sub-runs k_bg_, k_guide_, k_ic_, k_icon_,
     * k_letter_, k_one_hand_, k_panel_, k_recommends_, k_setting_ and k_settings_ follow in
     * spelling order.
     */
    public static int k_bg_app_update = 2131689826;

    public static int k_bg_speech_panel_bottom = 2131689827;

    public static int k_guide_clipboard = 2131689828;

    public static int k_guide_close = 2131689829;

    public static int k_guide_emoji = 2131689830;

    public static int k_guide_img_1 = 2131689831;

    public static int k_guide_img_2 = 2131689832;

    public static int k_guide_img_3 = 2131689833;

    public static int k_guide_img_4 = 2131689834;

    public static int k_guide_settings = 2131689835;

    public static int k_guide_translate = 2131689836;

    public static int k_guide_voice = 2131689837;

    public static int k_ic_app_update_close = 2131689838;

    public static int k_ic_clipboard_clear = 2131689839;

    public static int k_ic_clipboard_item_translate = 2131689840;

    public static int k_ic_clipboard_settings = 2131689841;

    public static int k_ic_clipboard_translate = 2131689842;

    public static int k_ic_clipboard_translate_send = 2131689843;

    public static int k_ic_dot_mark = 2131689844;

    public static int k_ic_emoji_del = 2131689845;

    public static int k_ic_emoji_down = 2131689846;

    /**
     * k_ic_emoji_down_ok is a distinct entry one above k_ic_emoji_down, placed there by the prefix
     * rule.
     */
    public static int k_ic_emoji_down_ok = 2131689847;

    public static int k_ic_key_mode_minimal = 2131689848;

    public static int k_ic_key_mode_secondary = 2131689849;

    public static int k_ic_login_user_avatar = 2131689850;

    public static int k_ic_mic = 2131689851;

    public static int k_ic_sentence_panel_add = 2131689852;

    public static int k_ic_sentence_recommend_text = 2131689853;

    public static int k_ic_setting_app_icon = 2131689854;

    public static int k_ic_setting_calculator = 2131689855;

    public static int k_ic_setting_capcut = 2131689856;

    public static int k_ic_setting_circle = 2131689857;

    public static int k_ic_setting_clipboard = 2131689858;

    public static int k_ic_setting_cloud = 2131689859;

    /**
     * Each _active name sits one above its base, as with k_ic_setting_cloud 2131689859 and this
     * 2131689860. That holds for every base and _active pair in the class only because nothing
     * else sorts between them, so deriving one from the other by adding one ties code to the
     * current name list.
     */
    public static int k_ic_setting_cloud_active = 2131689860;

    public static int k_ic_setting_contact = 2131689861;

    public static int k_ic_setting_dark_mode = 2131689862;

    public static int k_ic_setting_display_word = 2131689863;

    public static int k_ic_setting_display_word_active = 2131689864;

    public static int k_ic_setting_elderly = 2131689865;

    public static int k_ic_setting_elderly_active = 2131689866;

    public static int k_ic_setting_fast_input = 2131689867;

    public static int k_ic_setting_fast_input_active = 2131689868;

    public static int k_ic_setting_float_trans = 2131689869;

    public static int k_ic_setting_float_trans_active = 2131689870;

    public static int k_ic_setting_font = 2131689871;

    public static int k_ic_setting_height = 2131689872;

    public static int k_ic_setting_image_trans = 2131689873;

    public static int k_ic_setting_key_mode = 2131689874;

    public static int k_ic_setting_letter_size = 2131689875;

    public static int k_ic_setting_more = 2131689876;

    public static int k_ic_setting_note = 2131689877;

    public static int k_ic_setting_one_hand = 2131689878;

    public static int k_ic_setting_one_hand_active = 2131689879;

    public static int k_ic_setting_panel_tab_indicator = 2131689880;

    public static int k_ic_setting_panel_tab_policy_indicator = 2131689881;

    public static int k_ic_setting_pinyin = 2131689882;

    public static int k_ic_setting_pinyin_active = 2131689883;

    public static int k_ic_setting_scan_word = 2131689884;

    public static int k_ic_setting_sentence = 2131689885;

    public static int k_ic_setting_share = 2131689886;

    public static int k_ic_setting_shift = 2131689887;

    public static int k_ic_setting_shift_active = 2131689888;

    public static int k_ic_setting_theme = 2131689889;

    public static int k_ic_setting_trans = 2131689890;

    public static int k_ic_setting_vibrate = 2131689891;

    public static int k_ic_setting_video_down = 2131689892;

    public static int k_ic_setting_voice_trans = 2131689893;

    public static int k_ic_setting_web_trans = 2131689894;

    public static int k_ic_setting_widget = 2131689895;

    public static int k_ic_setting_word_size = 2131689896;

    public static int k_ic_speech_cancel = 2131689897;

    public static int k_ic_speech_translate = 2131689898;

    public static int k_ic_trans_bar_clear = 2131689899;

    public static int k_ic_trans_bar_full = 2131689900;

    public static int k_icon_back = 2131689901;

    public static int k_icon_calc_back = 2131689902;

    public static int k_icon_calc_clear = 2131689903;

    public static int k_icon_calc_del = 2131689904;

    public static int k_icon_close = 2131689905;

    /**
     * Seven category entries run from 2131689906 to 2131689912, ordered by the word after cate_.
     * recent (2131689910) therefore falls between object and smile rather than first.
     */
    public static int k_icon_emoji_cate_animal = 2131689906;

    public static int k_icon_emoji_cate_car = 2131689907;

    public static int k_icon_emoji_cate_food = 2131689908;

    public static int k_icon_emoji_cate_object = 2131689909;

    public static int k_icon_emoji_cate_recent = 2131689910;

    public static int k_icon_emoji_cate_smile = 2131689911;

    public static int k_icon_emoji_cate_sport = 2131689912;

    public static int k_icon_emoji_del = 2131689913;

    public static int k_icon_emoji_more = 2131689914;

    public static int k_icon_emoji_send = 2131689915;

    public static int k_icon_pack_emoji = 2131689916;

    public static int k_icon_pack_emoji_active = 2131689917;

    /**
     * _active sorts before _add (c before d), so k_icon_pack_emoji_add is two above
     * k_icon_pack_emoji, at 2131689918 against 2131689916.
     */
    public static int k_icon_pack_emoji_add = 2131689918;

    public static int k_icon_single_emoji = 2131689919;

    public static int k_icon_single_emoji_active = 2131689920;

    public static int k_icon_single_emoji_down = 2131689921;

    public static int k_icon_sys_emoji = 2131689922;

    public static int k_icon_sys_emoji_active = 2131689923;

    public static int k_icon_text_emoji = 2131689924;

    public static int k_icon_text_emoji_active = 2131689925;

    public static int k_icon_translator_switch = 2131689926;

    public static int k_letter_preview_key_bg = 2131689927;

    public static int k_one_hand_close = 2131689928;

    public static int k_one_hand_left = 2131689929;

    public static int k_one_hand_right = 2131689930;

    public static int k_panel_ic_delete = 2131689931;

    public static int k_recommends_bar_arrow_down = 2131689932;

    public static int k_recommends_bar_clear = 2131689933;

    /**
     * The k_setting_ names share words with the k_ic_setting_ names above but are distinct fields
     * with their own ids. For example, k_ic_setting_cloud is 2131689859 while k_setting_cloud is
     * 2131689939.
     */
    public static int k_setting_app_clipboard = 2131689934;

    public static int k_setting_app_notes = 2131689935;

    public static int k_setting_app_sentences = 2131689936;

    public static int k_setting_app_theme = 2131689937;

    public static int k_setting_calc = 2131689938;

    public static int k_setting_cloud = 2131689939;

    public static int k_setting_cloud_active = 2131689940;

    public static int k_setting_dark = 2131689941;

    public static int k_setting_display = 2131689942;

    public static int k_setting_display_active = 2131689943;

    public static int k_setting_elder = 2131689944;

    public static int k_setting_elder_active = 2131689945;

    public static int k_setting_hand = 2131689946;

    public static int k_setting_hand_active = 2131689947;

    public static int k_setting_height = 2131689948;

    public static int k_setting_letter = 2131689949;

    public static int k_setting_more = 2131689950;

    public static int k_setting_share = 2131689951;

    public static int k_setting_sound = 2131689952;

    public static int k_setting_word = 2131689953;

    /**
     * k_settings_ names follow all k_setting_ names by the same underscore-before-s rule. Within
     * them, off sorts before on, giving 2131689954 and 2131689955.
     */
    public static int k_settings_popup_off = 2131689954;

    public static int k_settings_popup_on = 2131689955;

    public static int page_full_blur_bg = 2131689956;

    public static int test_share_app = 2131689957;

    public static int test_toolbar_icon = 2131689958;

    public static int voice_default = 2131689959;

    /**
     * voice_speak holds 2131689960, the highest and last value. The 481 fields span 489
     * consecutive numbers from 2131689472, and the eight unused numbers are the two jumps noted
     * above.
     */
    public static int voice_speak = 2131689960;

    /**
     * An instance gives access to nothing the class name does not, since every field is static,
     * and creating one leaves the stored ids unchanged.
     */
    public R$mipmap() {
    }
}
