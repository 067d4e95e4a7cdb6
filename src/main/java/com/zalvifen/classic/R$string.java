/*
 * Maps string resource names to fixed int IDs, so that code can pass a number to the platform's
 * resource lookup, such as Context.getString or TextView.setText, instead of a literal. Every
 * value has 0x7f in its top byte and 0x11 in the next byte. The low 16 bits count up by exactly
 * one per field, from 0x0000 at the first field to 0x032b at the last, which gives 812 contiguous
 * values with no gaps or repeats. The fields are ordered by the byte values of their names, so a
 * field's position in the list and its number rise together. The class holds no state and runs no
 * code; it is only a table of constants.
 */
package com.zalvifen.classic;

/**
 * The class is final and its constructor is private, so it can be neither subclassed nor
 * instantiated, and its fields are reached only through static access. Each field is static final
 * with a constant int initializer, which makes it a constant variable under the Java language
 * rules. Any class that reads one of these fields gets the value copied in when that class is
 * compiled. Code built against one set of numbers therefore keeps those numbers until it is
 * compiled again, even if the value here later changes.
 */
public final class R$string {
  /**
   * First entry, with entry index zero. Read from the top, the 32-bit value has three parts: bits
   * 24 to 31 hold 0x7f, which the platform uses as the package ID for an application's own
   * resources; bits 16 to 23 hold 0x11, which every field in R$string shares; and bits 0 to 15
   * hold the entry index. For 0x7f110000, id >>> 24 gives 0x7f, (id >>> 16) & 0xff gives 0x11, and
   * id & 0xffff gives 0. The same shifts and masks split every later field.
   */
  public static final int abc_action_bar_home_description = 0x7f110000;

  /**
   * Index 1. Each value is one more than the value before it, so a field's entry index equals its
   * position in this list, counted from zero.
   */
  public static final int abc_action_bar_up_description = 0x7f110001;

  public static final int abc_action_menu_overflow_description = 0x7f110002;

  public static final int abc_action_mode_done = 0x7f110003;

  public static final int abc_activity_chooser_view_see_all = 0x7f110004;

  public static final int abc_activitychooserview_choose_application = 0x7f110005;

  /**
   * These two names share a prefix and first differ at 'f' (0x66) against 'n' (0x6e). The "off"
   * name therefore takes index 0x06 and the "on" name takes 0x07. Throughout the list, order is
   * decided by the first differing byte and never by length or meaning.
   */
  public static final int abc_capital_off = 0x7f110006;

  public static final int abc_capital_on = 0x7f110007;

  public static final int abc_menu_alt_shortcut_label = 0x7f110008;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;

  public static final int abc_menu_delete_shortcut_label = 0x7f11000a;

  public static final int abc_menu_enter_shortcut_label = 0x7f11000b;

  public static final int abc_menu_function_shortcut_label = 0x7f11000c;

  public static final int abc_menu_meta_shortcut_label = 0x7f11000d;

  public static final int abc_menu_shift_shortcut_label = 0x7f11000e;

  public static final int abc_menu_space_shortcut_label = 0x7f11000f;

  public static final int abc_menu_sym_shortcut_label = 0x7f110010;

  public static final int abc_prepend_shortcut_label = 0x7f110011;

  /**
   * Compare search_ with searchview_. The first difference is '_' (0x5f) against 'v' (0x76), so
   * this field takes 0x12, ahead of the whole searchview_ run at 0x13 to 0x17. A case-insensitive
   * or locale-aware sort would not always agree with this byte order, so placing a name by eye can
   * put it in the wrong slot.
   */
  public static final int abc_search_hint = 0x7f110012;

  public static final int abc_searchview_description_clear = 0x7f110013;

  public static final int abc_searchview_description_query = 0x7f110014;

  public static final int abc_searchview_description_search = 0x7f110015;

  public static final int abc_searchview_description_submit = 0x7f110016;

  public static final int abc_searchview_description_voice = 0x7f110017;

  public static final int abc_shareactionprovider_share_with = 0x7f110018;

  public static final int abc_shareactionprovider_share_with_application = 0x7f110019;

  public static final int abc_toolbar_collapse_description = 0x7f11001a;

  /**
   * The three names at the start of this group differ, after the shared account_bind_ prefix, only
   * in the case of their next letter: two continue with uppercase letters and one with a lowercase
   * letter. Uppercase ASCII letters run from 0x41 to 0x5a and lowercase from 0x61 to 0x7a. That is
   * why the two uppercase names take 0x1b and 0x1c and the lowercase one follows at 0x1d.
   */
  public static final int account_bind_QQ_title = 0x7f11001b;

  public static final int account_bind_WX_title = 0x7f11001c;

  public static final int account_bind_mobile_title = 0x7f11001d;

  public static final int account_bind_operate_get_code_again = 0x7f11001e;

  public static final int account_bind_operate_input_code = 0x7f11001f;

  public static final int account_bind_operate_input_code_hint = 0x7f110020;

  public static final int account_bind_operate_input_code_tips = 0x7f110021;

  public static final int account_bind_operate_input_mobile_hint = 0x7f110022;

  public static final int account_bind_operate_next_step = 0x7f110023;

  public static final int account_bind_operate_set_mobile = 0x7f110024;

  public static final int account_bind_operate_set_mobile_tips = 0x7f110025;

  public static final int account_bind_operate_submit = 0x7f110026;

  public static final int account_bind_status_binded = 0x7f110027;

  public static final int account_bind_status_not_binded = 0x7f110028;

  public static final int account_bind_title = 0x7f110029;

  public static final int account_data = 0x7f11002a;

  public static final int account_save = 0x7f11002b;

  public static final int ad_download_content_text = 0x7f11002c;

  public static final int ad_download_positive_text = 0x7f11002d;

  public static final int ad_req_fail_try_again_later = 0x7f11002e;

  /**
   * Index 0x2f, which is 47, right after ad_req_fail_try_again_later at 46. Comparing ad_ with
   * add, the third bytes are '_' (0x5f) and 'd' (0x64), so every ad_ name comes first. A name that
   * is a whole prefix of another also sorts first, which puts this field ahead of add_signature at
   * 0x30.
   */
  public static final int add = 0x7f11002f;

  public static final int add_signature = 0x7f110030;

  public static final int add_tag = 0x7f110031;

  public static final int add_widget = 0x7f110032;

  public static final int admin = 0x7f110033;

  public static final int album_name_all = 0x7f110034;

  public static final int all_reply_reply_count = 0x7f110035;

  public static final int all_reply_title_name = 0x7f110036;

  public static final int all_reply_view_origin_post = 0x7f110037;

  /**
   * Index 0x38, which is 56. To match a raw ID from a log or a debugger to a field, keep only the
   * low 16 bits: 0x7f110038 & 0xffff = 0x38 = 56. Counting 56 fields down from the first one,
   * starting at zero, lands here.
   */
  public static final int app_name = 0x7f110038;

  public static final int app_name_file_picker = 0x7f110039;

  /**
   * appbar_ follows app_name_file_picker because app_ and appb differ at '_' (0x5f) against 'b'
   * (0x62). The underscore sits between the uppercase and lowercase letters, so it sorts after any
   * capital and before any small letter.
   */
  public static final int appbar_scrolling_view_behavior = 0x7f11003a;

  public static final int appwidget_text = 0x7f11003b;

  public static final int aty_use_step = 0x7f11003c;

  public static final int authorize_fail_msg = 0x7f11003d;

  public static final int bbs_big_view = 0x7f11003e;

  public static final int bbs_contribution_hint = 0x7f11003f;

  public static final int bbs_drag_sort_hint = 0x7f110040;

  public static final int bbs_edit_content = 0x7f110041;

  public static final int bbs_edit_content_post_new_post = 0x7f110042;

  public static final int bbs_edit_title = 0x7f110043;

  public static final int bbs_edit_title_post_new_post = 0x7f110044;

  public static final int bbs_error_title_length = 0x7f110045;

  public static final int bbs_input_box_error_content_is_null = 0x7f110046;

  public static final int bbs_input_box_send_success = 0x7f110047;

  public static final int bbs_new_topic = 0x7f110048;

  public static final int bbs_post_review = 0x7f110049;

  public static final int bbs_publish = 0x7f11004a;

  public static final int bbs_select_label_hint = 0x7f11004b;

  public static final int bbs_small_view = 0x7f11004c;

  public static final int bbs_topic_deleted = 0x7f11004d;

  public static final int bbs_topic_notice_classification_empty = 0x7f11004e;

  public static final int bbs_topic_notice_content_empty = 0x7f11004f;

  public static final int bbs_topic_notice_title_empty = 0x7f110050;

  public static final int bbs_topic_post_success = 0x7f110051;

  public static final int bbs_topic_select_classification_content = 0x7f110052;

  public static final int bbs_topic_select_classification_notification = 0x7f110053;

  public static final int be_now = 0x7f110054;

  public static final int be_vip = 0x7f110055;

  /**
   * bind_suc at 0x56 comes before binded at 0x57 because bind_ and binde differ at '_' against
   * 'e'. In the same way, btn_ names (0x59 to 0x5d) precede button_ names (0x5e to 0x65), since
   * 'n' (0x6e) is lower than 'u' (0x75) at the third byte.
   */
  public static final int bind_suc = 0x7f110056;

  public static final int binded = 0x7f110057;

  public static final int bottom_sheet_behavior = 0x7f110058;

  public static final int btn_avatar_setting_desc = 0x7f110059;

  public static final int btn_back_desc = 0x7f11005a;

  public static final int btn_bind_phone_desc = 0x7f11005b;

  public static final int btn_bind_qq_desc = 0x7f11005c;

  public static final int btn_save_desc = 0x7f11005d;

  public static final int button_apply = 0x7f11005e;

  public static final int button_apply_default = 0x7f11005f;

  public static final int button_back = 0x7f110060;

  public static final int button_ok = 0x7f110061;

  public static final int button_original = 0x7f110062;

  public static final int button_preview = 0x7f110063;

  public static final int button_sure = 0x7f110064;

  public static final int button_sure_default = 0x7f110065;

  public static final int call_show_view_number = 0x7f110066;

  public static final int call_show_view_number_carrieroperator = 0x7f110067;

  public static final int change_picture = 0x7f110068;

  public static final int character_counter_content_description = 0x7f110069;

  public static final int character_counter_overflowed_content_description = 0x7f11006a;

  public static final int character_counter_pattern = 0x7f11006b;

  public static final int chip_text = 0x7f11006c;

  public static final int choose = 0x7f11006d;

  public static final int clear_text_end_icon_content_description = 0x7f11006e;

  public static final int click_choose = 0x7f11006f;

  public static final int click_close_notification = 0x7f110070;

  public static final int click_download_again = 0x7f110071;

  public static final int click_install = 0x7f110072;

  public static final int collection_title_name = 0x7f110073;

  public static final int color = 0x7f110074;

  public static final int comment_tip = 0x7f110075;

  /**
   * Every value here is a distinct constant variable, so any of them may be used as a case label
   * in a switch. The compiler rejects a switch only when two labels share a value, and the
   * strictly rising numbers rule that out. Reading the number back from a view's stored int and
   * switching on it works the same way.
   */
  public static final int common_cancel = 0x7f110076;

  public static final int common_cancel_collect_success = 0x7f110077;

  public static final int common_cancel_follow_success = 0x7f110078;

  public static final int common_collect_success = 0x7f110079;

  public static final int common_delete_success = 0x7f11007a;

  public static final int common_follow_success = 0x7f11007b;

  public static final int common_preview = 0x7f11007c;

  public static final int common_report_success = 0x7f11007d;

  public static final int common_request_fail = 0x7f11007e;

  public static final int common_upload_fail = 0x7f11007f;

  public static final int contribute_classify_next_step = 0x7f110080;

  public static final int contribute_couple = 0x7f110081;

  public static final int contribute_couple_add_topic_hint = 0x7f110082;

  public static final int contribute_desc = 0x7f110083;

  public static final int contribute_error_repeat_work = 0x7f110084;

  public static final int contribute_input_limit = 0x7f110085;

  public static final int contribute_login = 0x7f110086;

  public static final int contribute_most_add_tag_count = 0x7f110087;

  public static final int contribute_post_tip = 0x7f110088;

  public static final int contribute_push_pic = 0x7f110089;

  public static final int contribute_set_text_is_null = 0x7f11008a;

  /**
   * contribute_tag_ names hold 0x8b to 0x8d, and contribute_tags comes only after them at 0x8e.
   * The reason is the comparison of tag_ with tags: '_' (0x5f) sorts below 's' (0x73).
   * contribute_tags_count then follows at 0x8f, because a name that is a prefix of another sorts
   * first.
   */
  public static final int contribute_tag_least_count = 0x7f11008b;

  public static final int contribute_tag_most_font_count = 0x7f11008c;

  public static final int contribute_tag_not_null = 0x7f11008d;

  public static final int contribute_tags = 0x7f11008e;

  public static final int contribute_tags_count = 0x7f11008f;

  public static final int contribute_topic_is_null = 0x7f110090;

  public static final int contribute_tv_next_step = 0x7f110091;

  public static final int contribute_tv_preview = 0x7f110092;

  public static final int contribute_type_avatar = 0x7f110093;

  public static final int contribute_type_live_paper = 0x7f110094;

  public static final int contribute_type_set = 0x7f110095;

  public static final int contribute_type_wallpaper = 0x7f110096;

  public static final int contribute_wallpaper_too_small_dialog_text = 0x7f110097;

  public static final int copy_nickname_suc = 0x7f110098;

  public static final int copy_signature_suc = 0x7f110099;

  public static final int copy_wechat_name = 0x7f11009a;

  /**
   * Capital letters directly after a shared prefix sort ahead of the underscore forms. 'C' (0x43)
   * and 'N' (0x4e) both fall below '_' (0x5f), so countdownContent_default_desktop at 0x9b and
   * countdownName at 0x9c both come before countdown_edit_sure at 0x9d.
   */
  public static final int countdownContent_default_desktop = 0x7f11009b;

  public static final int countdownName = 0x7f11009c;

  public static final int countdown_edit_sure = 0x7f11009d;

  public static final int countdown_wallpaper_choose_template = 0x7f11009e;

  public static final int countdown_wallpaper_come_in_old = 0x7f11009f;

  public static final int countdown_wallpaper_current = 0x7f1100a0;

  public static final int countdown_wallpaper_edit_template = 0x7f1100a1;

  public static final int countdown_wallpaper_input_time_too_large_error = 0x7f1100a2;

  public static final int countdown_wallpaper_input_time_too_short_error = 0x7f1100a3;

  public static final int countdown_wallpaper_set_wallpaper = 0x7f1100a4;

  public static final int countdown_wallpaper_template00_default_content = 0x7f1100a5;

  /**
   * Of this pair, the name with "female" takes 0xa6 and the one with "male" takes 0xa7. The two
   * differ first at 'f' (0x66) against 'm' (0x6d), so the longer name still sorts first.
   */
  public static final int countdown_wallpaper_template00_default_hint_female_content = 0x7f1100a6;

  public static final int countdown_wallpaper_template00_default_hint_male_content = 0x7f1100a7;

  public static final int countdown_wallpaper_template01_default_content = 0x7f1100a8;

  public static final int countdown_wallpaper_template01_default_hint_content = 0x7f1100a9;

  public static final int countdown_wallpaper_template02_default_content = 0x7f1100aa;

  public static final int countdown_wallpaper_template02_default_hint_content = 0x7f1100ab;

  public static final int countdown_wallpaper_template03_default_content = 0x7f1100ac;

  public static final int countdown_wallpaper_template03_default_hint_content = 0x7f1100ad;

  public static final int countdown_wallpaper_template03_default_hint_tips = 0x7f1100ae;

  public static final int countdown_wallpaper_template03_default_tips = 0x7f1100af;

  public static final int cpv_custom = 0x7f1100b0;

  public static final int cpv_default_title = 0x7f1100b1;

  public static final int cpv_presets = 0x7f1100b2;

  public static final int cpv_select = 0x7f1100b3;

  public static final int cpv_transparency = 0x7f1100b4;

  /**
   * All values lie between 0x7f110000 and 0x7f11032b, which is below Integer.MAX_VALUE
   * (0x7fffffff), so every one is a positive Java int. Signed comparison, sorting and subtraction
   * therefore give the same results as unsigned ones would. For example, 0x7f1100b5 - 0x7f110000 =
   * 0xb5 = 181, which is this field's position.
   */
  public static final int crash_report_android_version = 0x7f1100b5;

  public static final int crash_report_info_application_id = 0x7f1100b6;

  public static final int crash_report_info_auth = 0x7f1100b7;

  public static final int crash_report_info_build_time = 0x7f1100b8;

  public static final int crash_report_info_build_version_code = 0x7f1100b9;

  public static final int crash_report_info_build_version_name = 0x7f1100ba;

  public static final int crash_report_info_home_path = 0x7f1100bb;

  public static final int crash_report_info_name = 0x7f1100bc;

  public static final int crash_report_info_notice = 0x7f1100bd;

  public static final int crash_report_info_package_id = 0x7f1100be;

  public static final int crash_report_info_service_type = 0x7f1100bf;

  public static final int crash_report_info_uid = 0x7f1100c0;

  public static final int crash_report_info_umeng_channel = 0x7f1100c1;

  public static final int crash_report_info_umeng_info = 0x7f1100c2;

  public static final int crash_report_model_name = 0x7f1100c3;

  public static final int cryptic_click_show_result = 0x7f1100c4;

  public static final int cryptic_make = 0x7f1100c5;

  /**
   * cryptic_next_step (0xc6), cryptic_prev_step (0xc7) and cryptic_preview_notice (0xc8) follow
   * byte order. 'n' comes before 'p', and prev_ precedes previ because '_' (0x5f) is lower than
   * 'i' (0x69).
   */
  public static final int cryptic_next_step = 0x7f1100c6;

  public static final int cryptic_prev_step = 0x7f1100c7;

  public static final int cryptic_preview_notice = 0x7f1100c8;

  public static final int cryptic_save = 0x7f1100c9;

  public static final int cryptic_select_background_image = 0x7f1100ca;

  public static final int cryptic_select_background_text = 0x7f1100cb;

  public static final int cryptic_select_foreground_image = 0x7f1100cc;

  public static final int cryptic_select_foreground_text = 0x7f1100cd;

  public static final int cryptic_step_not_ok = 0x7f1100ce;

  public static final int cryptic_textimg_after_default = 0x7f1100cf;

  public static final int cryptic_textimg_before_default = 0x7f1100d0;

  public static final int cryptic_title = 0x7f1100d1;

  public static final int custom_bind_app = 0x7f1100d2;

  public static final int custom_plug_bg = 0x7f1100d3;

  public static final int custom_plug_countdown = 0x7f1100d4;

  public static final int custom_plug_image = 0x7f1100d5;

  public static final int custom_plug_line = 0x7f1100d6;

  public static final int custom_plug_progressbar = 0x7f1100d7;

  public static final int custom_plug_text = 0x7f1100d8;

  public static final int custom_select_app_icon = 0x7f1100d9;

  public static final int custom_select_bind_app = 0x7f1100da;

  public static final int custom_select_vip_icon = 0x7f1100db;

  public static final int custom_single_click_input = 0x7f1100dc;

  /**
   * The apply_success_text name (0xdd) precedes the apply_text name (0xde) because, after the
   * shared apply_, 's' (0x73) is lower than 't' (0x74). That holds even though one name is longer.
   */
  public static final int custom_wallpaper_preview_apply_success_text = 0x7f1100dd;

  public static final int custom_wallpaper_preview_apply_text = 0x7f1100de;

  public static final int custom_wallpaper_tips_dialog_title_text = 0x7f1100df;

  public static final int data_set_error_avatar_is_null = 0x7f1100e0;

  public static final int data_set_error_nickname_is_null = 0x7f1100e1;

  public static final int data_set_title = 0x7f1100e2;

  public static final int data_set_user_info_repo_success = 0x7f1100e3;

  /**
   * No field has the value 0, and every value carries 0x7f in its top byte. Code may therefore
   * keep 0 in an int slot to mean "no string" without colliding with any entry here; the platform
   * also treats resource ID 0 as no resource.
   */
  public static final int delete = 0x7f1100e4;

  public static final int design = 0x7f1100e5;

  public static final int desktop_plugin_loc_move = 0x7f1100e6;

  public static final int desktop_wallpaper_set_success = 0x7f1100e7;

  public static final int diy_long_widget_image = 0x7f1100e8;

  /**
   * diy_pick_time_with_day is a whole prefix of the next name, so it takes the lower index, 0xe9,
   * and the longer name takes 0xea.
   */
  public static final int diy_pick_time_with_day = 0x7f1100e9;

  public static final int diy_pick_time_with_day_hour_miu_sec = 0x7f1100ea;

  public static final int diy_theme_apply_lock_screen_success = 0x7f1100eb;

  public static final int diy_theme_contribute_choose_sort = 0x7f1100ec;

  public static final int diy_theme_contribute_choose_sort_error = 0x7f1100ed;

  public static final int diy_theme_contribute_choose_sort_hint = 0x7f1100ee;

  public static final int diy_theme_contribute_choose_sort_title = 0x7f1100ef;

  public static final int diy_theme_contribute_input_font_name = 0x7f1100f0;

  public static final int diy_theme_contribute_pass_method_desc_entry = 0x7f1100f1;

  public static final int diy_theme_contribute_publish = 0x7f1100f2;

  public static final int diy_theme_contribute_publish_error_desc_is_null = 0x7f1100f3;

  public static final int diy_theme_contribute_publish_error_image_lack = 0x7f1100f4;

  public static final int diy_theme_contribute_publish_error_sort_is_null = 0x7f1100f5;

  public static final int diy_theme_contribute_select_pic_finish = 0x7f1100f6;

  public static final int diy_theme_contribute_title = 0x7f1100f7;

  public static final int diy_theme_contribute_uid = 0x7f1100f8;

  public static final int diy_theme_contribute_upload_app_icon_list = 0x7f1100f9;

  public static final int diy_theme_contribute_upload_app_icon_list_desc = 0x7f1100fa;

  public static final int diy_theme_contribute_upload_font = 0x7f1100fb;

  public static final int diy_theme_contribute_upload_screenshot = 0x7f1100fc;

  public static final int diy_theme_contribute_work_desc = 0x7f1100fd;

  public static final int diy_theme_contribute_work_desc_hint = 0x7f1100fe;

  public static final int diy_theme_contribute_work_title = 0x7f1100ff;

  public static final int diy_theme_contribute_work_title_hint = 0x7f110100;

  public static final int diy_theme_desc = 0x7f110101;

  public static final int diy_theme_edit_no_vip_icon_tip = 0x7f110102;

  public static final int diy_theme_feedback = 0x7f110103;

  public static final int diy_theme_frame = 0x7f110104;

  public static final int diy_theme_lost = 0x7f110105;

  public static final int diy_theme_normal_show = 0x7f110106;

  public static final int diy_theme_publish = 0x7f110107;

  public static final int diy_theme_save_picture = 0x7f110108;

  public static final int diy_theme_shortcutIcon = 0x7f110109;

  /**
   * The five svg_ entries run from 0x10a to 0x10e in plain alphabetical order (c, l, p, r, r). The
   * two names starting with 'r' are then decided by 'e' against 'o' at their second letter.
   */
  public static final int diy_theme_svg_circle = 0x7f11010a;

  public static final int diy_theme_svg_love = 0x7f11010b;

  public static final int diy_theme_svg_pentagon = 0x7f11010c;

  public static final int diy_theme_svg_rect = 0x7f11010d;

  public static final int diy_theme_svg_round = 0x7f11010e;

  public static final int diy_theme_work_effect_thumb = 0x7f11010f;

  public static final int diy_theme_work_thumb = 0x7f110110;

  public static final int diy_theme_work_used_thumb = 0x7f110111;

  public static final int diy_widget_course_apply = 0x7f110112;

  public static final int diy_widget_desktop_ad_tip = 0x7f110113;

  public static final int diy_widget_icon = 0x7f110114;

  public static final int diy_widget_icon_switch_style = 0x7f110115;

  public static final int diy_widget_line = 0x7f110116;

  public static final int diy_widget_shape = 0x7f110117;

  public static final int diy_widget_text = 0x7f110118;

  /**
   * The six text_align_ entries fill 0x119 to 0x11e. Resolving one to text uses the platform
   * lookup, for example getString(R$string.diy_widget_text_align_center). If the running resource
   * table has no entry for the number, that call throws Resources.NotFoundException.
   */
  public static final int diy_widget_text_align_center = 0x7f110119;

  public static final int diy_widget_text_align_circle = 0x7f11011a;

  public static final int diy_widget_text_align_left = 0x7f11011b;

  public static final int diy_widget_text_align_none = 0x7f11011c;

  public static final int diy_widget_text_align_right = 0x7f11011d;

  public static final int diy_widget_text_align_straight = 0x7f11011e;

  public static final int diy_widget_text_edit_copy = 0x7f11011f;

  public static final int diy_widget_text_edit_delete = 0x7f110120;

  public static final int diy_widget_text_edit_edit_text = 0x7f110121;

  public static final int diy_widget_text_edit_edit_time = 0x7f110122;

  public static final int diy_widget_text_edit_switch_style = 0x7f110123;

  public static final int diy_widget_vip_use_tip = 0x7f110124;

  public static final int domain_photo_wall_title = 0x7f110125;

  /**
   * download_fail (0x126), download_failed_download_again (0x127), download_finish (0x128) and
   * downloading (0x129) show three ordering rules at once. A prefix comes before its extension, so
   * fail precedes failed. At the first difference 'a' precedes 'i', so failed precedes finish. And
   * '_' (0x5f) precedes 'i' (0x69), so every download_ name precedes downloading.
   */
  public static final int download_fail = 0x7f110126;

  public static final int download_failed_download_again = 0x7f110127;

  public static final int download_finish = 0x7f110128;

  public static final int downloading = 0x7f110129;

  public static final int dynamic_error_un_choose_file = 0x7f11012a;

  public static final int dynamic_replace_video_fail = 0x7f11012b;

  public static final int dynamic_replace_video_success = 0x7f11012c;

  public static final int dynamic_title_name = 0x7f11012d;

  public static final int dynamic_wallpaper_set_call_show_switch = 0x7f11012e;

  public static final int dynamic_wallpaper_set_title = 0x7f11012f;

  public static final int dynamic_wallpaper_set_video_switch = 0x7f110130;

  /**
   * The "off" and "on" variants take 0x131 and 0x132, one after their shared prefix at 0x130. A
   * prefix name always lands immediately before its own extensions when nothing sorts between
   * them.
   */
  public static final int dynamic_wallpaper_set_video_switch_off = 0x7f110131;

  public static final int dynamic_wallpaper_set_video_switch_on = 0x7f110132;

  public static final int dynamic_wallpaper_set_voice_switch = 0x7f110133;

  public static final int dynamic_wallpaper_set_white_name_list = 0x7f110134;

  public static final int edt_username_hint = 0x7f110135;

  public static final int elf_app_name = 0x7f110136;

  public static final int empty_list_tips_file_picker = 0x7f110137;

  public static final int empty_text = 0x7f110138;

  public static final int errcode_cancel = 0x7f110139;

  public static final int errcode_deny = 0x7f11013a;

  public static final int errcode_success = 0x7f11013b;

  public static final int errcode_unknown = 0x7f11013c;

  public static final int errcode_unsupported = 0x7f11013d;

  public static final int error_file_type = 0x7f11013e;

  public static final int error_icon_content_description = 0x7f11013f;

  public static final int error_no_network = 0x7f110140;

  public static final int error_no_video_activity = 0x7f110141;

  public static final int error_null_cursor = 0x7f110142;

  public static final int error_over_count = 0x7f110143;

  /**
   * error_over_count_default sits at 0x144, directly after error_over_count at 0x143, which is its
   * prefix. error_over_original_count follows at 0x145 because 'c' is lower than 'o'.
   */
  public static final int error_over_count_default = 0x7f110144;

  public static final int error_over_original_count = 0x7f110145;

  public static final int error_over_original_size = 0x7f110146;

  public static final int error_over_quality = 0x7f110147;

  public static final int error_type_conflict = 0x7f110148;

  public static final int error_under_quality = 0x7f110149;

  public static final int exposed_dropdown_menu_content_description = 0x7f11014a;

  public static final int fab_transformation_scrim_behavior = 0x7f11014b;

  public static final int fab_transformation_sheet_behavior = 0x7f11014c;

  /**
   * The seven file_picker_ entries occupy 0x14d to 0x153. Because the entries are contiguous and
   * sorted, the first and last value of a shared-prefix group bound every ID in it. Here, 0x14d <=
   * id <= 0x153 holds only for these seven.
   */
  public static final int file_picker_go_back = 0x7f11014d;

  public static final int file_picker_request_permission_failed = 0x7f11014e;

  public static final int file_picker_selected_count = 0x7f11014f;

  public static final int file_picker_tv_deselect_all = 0x7f110150;

  public static final int file_picker_tv_sd_card = 0x7f110151;

  public static final int file_picker_tv_select_all = 0x7f110152;

  public static final int file_picker_tv_select_done = 0x7f110153;

  public static final int finish = 0x7f110154;

  public static final int follow_account = 0x7f110155;

  public static final int follow_douyin = 0x7f110156;

  public static final int follow_douyin_account = 0x7f110157;

  public static final int follow_douyin_account_instance = 0x7f110158;

  public static final int follow_douyin_nick = 0x7f110159;

  public static final int follow_gzh = 0x7f11015a;

  public static final int follow_gzh_account = 0x7f11015b;

  public static final int follow_hand = 0x7f11015c;

  public static final int follow_hand_account = 0x7f11015d;

  public static final int follow_hand_account_instance = 0x7f11015e;

  public static final int follow_hand_nick = 0x7f11015f;

  public static final int follow_title = 0x7f110160;

  public static final int follow_us = 0x7f110161;

  public static final int follow_wechat = 0x7f110162;

  public static final int follow_wechat_account = 0x7f110163;

  public static final int follow_weibo = 0x7f110164;

  /**
   * get_ names precede getting_download_data because '_' (0x5f) is lower than 't' (0x74). This is
   * the same underscore rule that puts download_ before downloading.
   */
  public static final int get_qq_userinfo_fail = 0x7f110165;

  public static final int get_theme_from_mobile = 0x7f110166;

  public static final int get_theme_from_work = 0x7f110167;

  public static final int getting_download_data = 0x7f110168;

  public static final int global_helper_title = 0x7f110169;

  public static final int grant_permission = 0x7f11016a;

  public static final int hello_blank_fragment = 0x7f11016b;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f11016c;

  public static final int home_recommend_video_template = 0x7f11016d;

  public static final int host = 0x7f11016e;

  public static final int hua_wei_theme_qq_group_message = 0x7f11016f;

  public static final int icon_content_description = 0x7f110170;

  public static final int input_netname = 0x7f110171;

  public static final int input_nickname = 0x7f110172;

  public static final int input_signature = 0x7f110173;

  public static final int input_tag_name = 0x7f110174;

  public static final int is_downloading_not_repeat_download = 0x7f110175;

  public static final int item_view_role_description = 0x7f110176;

  public static final int jdeferred = 0x7f110177;

  public static final int layout_alpha_behavior = 0x7f110178;

  public static final int length = 0x7f110179;

  public static final int less_than_android_q = 0x7f11017a;

  public static final int limit_exceeded = 0x7f11017b;

  public static final int live_paper_detail_play_count = 0x7f11017c;

  public static final int live_paper_detail_play_size = 0x7f11017d;

  public static final int live_paper_detail_play_time = 0x7f11017e;

  public static final int live_paper_download_default = 0x7f11017f;

  public static final int live_paper_download_finish = 0x7f110180;

  public static final int live_paper_examine_classification = 0x7f110181;

  public static final int live_paper_examine_custom = 0x7f110182;

  public static final int live_paper_examine_no_pass_reason = 0x7f110183;

  public static final int live_paper_examine_no_pass_tip = 0x7f110184;

  public static final int live_paper_examine_tag = 0x7f110185;

  public static final int live_paper_examine_title = 0x7f110186;

  public static final int live_paper_local_music_title = 0x7f110187;

  public static final int live_paper_newest = 0x7f110188;

  public static final int live_paper_not_push_sixty_second_more_video = 0x7f110189;

  public static final int live_paper_not_push_thrity_mb_more_video = 0x7f11018a;

  public static final int live_paper_online_music_title = 0x7f11018b;

  public static final int live_paper_push_edit_finish_push = 0x7f11018c;

  public static final int live_paper_recommend = 0x7f11018d;

  public static final int loading_data = 0x7f11018e;

  public static final int local_live_paper_title = 0x7f11018f;

  public static final int local_short_video_show_title = 0x7f110190;

  public static final int logcat_current_crash_logs = 0x7f110191;

  public static final int logout_success = 0x7f110192;

  public static final int material_slider_range_end = 0x7f110193;

  public static final int material_slider_range_start = 0x7f110194;

  /**
   * Index 0x195, which is 405. With 812 entries numbered 0 to 811, this is one of the two middle
   * entries; the other is at index 406 just below.
   */
  public static final int max_select_count_tips = 0x7f110195;

  public static final int membership_complaint_feedback = 0x7f110196;

  public static final int membership_my_order = 0x7f110197;

  public static final int membership_pay_method = 0x7f110198;

  public static final int membership_payment_open_vip = 0x7f110199;

  public static final int membership_request_refund = 0x7f11019a;

  public static final int membership_start_time = 0x7f11019b;

  public static final int membership_with_month = 0x7f11019c;

  public static final int membership_with_quarter = 0x7f11019d;

  public static final int membership_with_year = 0x7f11019e;

  public static final int msg_compress_failed = 0x7f11019f;

  public static final int msg_crop_canceled = 0x7f1101a0;

  public static final int msg_crop_failed = 0x7f1101a1;

  public static final int msg_operation_canceled = 0x7f1101a2;

  public static final int mtrl_badge_numberless_content_description = 0x7f1101a3;

  public static final int mtrl_chip_close_icon_content_description = 0x7f1101a4;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1101a5;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1101a6;

  /**
   * Digits sort before letters: '1' is 0x31 and 'n' is 0x6e. So the a11y_ pair takes 0x1a7 and
   * 0x1a8, before the announce name at 0x1a9, even though the announce name would come first if
   * the digits were spelled out as words.
   */
  public static final int mtrl_picker_a11y_next_month = 0x7f1101a7;

  public static final int mtrl_picker_a11y_prev_month = 0x7f1101a8;

  public static final int mtrl_picker_announce_current_selection = 0x7f1101a9;

  public static final int mtrl_picker_cancel = 0x7f1101aa;

  public static final int mtrl_picker_confirm = 0x7f1101ab;

  public static final int mtrl_picker_date_header_selected = 0x7f1101ac;

  public static final int mtrl_picker_date_header_title = 0x7f1101ad;

  public static final int mtrl_picker_date_header_unselected = 0x7f1101ae;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f1101af;

  public static final int mtrl_picker_invalid_format = 0x7f1101b0;

  public static final int mtrl_picker_invalid_format_example = 0x7f1101b1;

  public static final int mtrl_picker_invalid_format_use = 0x7f1101b2;

  public static final int mtrl_picker_invalid_range = 0x7f1101b3;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f1101b4;

  public static final int mtrl_picker_out_of_range = 0x7f1101b5;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f1101b6;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f1101b7;

  public static final int mtrl_picker_range_header_selected = 0x7f1101b8;

  public static final int mtrl_picker_range_header_title = 0x7f1101b9;

  public static final int mtrl_picker_range_header_unselected = 0x7f1101ba;

  public static final int mtrl_picker_save = 0x7f1101bb;

  public static final int mtrl_picker_text_input_date_hint = 0x7f1101bc;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1101bd;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1101be;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f1101bf;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f1101c0;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f1101c1;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1101c2;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f1101c3;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1101c4;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f1101c5;

  public static final int my_news_post_my_comment = 0x7f1101c6;

  public static final int my_news_post_my_post = 0x7f1101c7;

  public static final int my_news_work_commented = 0x7f1101c8;

  public static final int nav_app_bar_navigate_up_description = 0x7f1101c9;

  public static final int nav_app_bar_open_drawer_description = 0x7f1101ca;

  public static final int not_emui = 0x7f1101cb;

  public static final int not_installed_qq = 0x7f1101cc;

  public static final int not_installed_wx = 0x7f1101cd;

  public static final int official_notification = 0x7f1101ce;

  public static final int password_toggle_content_description = 0x7f1101cf;

  public static final int path_password_eye = 0x7f1101d0;

  public static final int path_password_eye_mask_strike_through = 0x7f1101d1;

  public static final int path_password_eye_mask_visible = 0x7f1101d2;

  public static final int path_password_strike_through = 0x7f1101d3;

  public static final int percent = 0x7f1101d4;

  public static final int perfect_match_work_pos = 0x7f1101d5;

  public static final int permission_denied_images = 0x7f1101d6;

  public static final int personal_center_data_set_error_content_is_null = 0x7f1101d7;

  public static final int personal_center_data_set_memo = 0x7f1101d8;

  public static final int personal_center_data_set_nick = 0x7f1101d9;

  public static final int personal_center_data_set_save = 0x7f1101da;

  public static final int personal_center_data_set_sex = 0x7f1101db;

  public static final int personal_center_delete_account = 0x7f1101dc;

  public static final int personal_center_fans = 0x7f1101dd;

  public static final int personal_center_follow = 0x7f1101de;

  public static final int personal_center_logout = 0x7f1101df;

  public static final int personal_center_memo_default = 0x7f1101e0;

  public static final int personal_center_my_fans = 0x7f1101e1;

  public static final int personal_center_my_follows = 0x7f1101e2;

  public static final int personal_center_no_follows = 0x7f1101e3;

  public static final int personal_center_no_landed = 0x7f1101e4;

  public static final int personal_center_work_type_avatar = 0x7f1101e5;

  public static final int personal_center_work_type_drawing = 0x7f1101e6;

  public static final int personal_center_work_type_live_paper = 0x7f1101e7;

  public static final int personal_center_work_type_post = 0x7f1101e8;

  public static final int personal_center_work_type_wallpaper = 0x7f1101e9;

  public static final int photo_grid_capture = 0x7f1101ea;

  /**
   * The pic_search_ names (0x1eb to 0x1ee) come before pickerview_ (0x1ef to 0x1f5) because '_' is
   * lower than 'k'. pickerview_ in turn comes before picture_, which starts at 0x1f6, because 'k'
   * (0x6b) is lower than 't' (0x74).
   */
  public static final int pic_search_pic_empty_hint = 0x7f1101eb;

  public static final int pic_search_pic_header_desc = 0x7f1101ec;

  public static final int pic_search_pic_header_title = 0x7f1101ed;

  public static final int pic_search_pic_title = 0x7f1101ee;

  public static final int pickerview_cancel = 0x7f1101ef;

  public static final int pickerview_day = 0x7f1101f0;

  public static final int pickerview_hours = 0x7f1101f1;

  public static final int pickerview_minutes = 0x7f1101f2;

  public static final int pickerview_month = 0x7f1101f3;

  public static final int pickerview_submit = 0x7f1101f4;

  public static final int pickerview_year = 0x7f1101f5;

  public static final int picture_search_cancel = 0x7f1101f6;

  public static final int picture_search_hint = 0x7f1101f7;

  public static final int picture_search_hot_tag = 0x7f1101f8;

  public static final int picture_set_collect_cancel_success = 0x7f1101f9;

  public static final int picture_set_collect_success = 0x7f1101fa;

  public static final int positive = 0x7f1101fb;

  public static final int post = 0x7f1101fc;

  public static final int post_detail_all_comments = 0x7f1101fd;

  public static final int post_detail_index_count = 0x7f1101fe;

  public static final int post_detail_reverse = 0x7f1101ff;

  public static final int post_detail_sequence = 0x7f110200;

  public static final int post_title = 0x7f110201;

  public static final int preview_current_crash_logs = 0x7f110202;

  public static final int publish_text_hint = 0x7f110203;

  /**
   * The hint with a trailing digit follows its prefix directly, at 0x204 after 0x203, because the
   * shorter name sorts first.
   */
  public static final int publish_text_hint2 = 0x7f110204;

  public static final int push_live_paper = 0x7f110205;

  public static final int push_live_paper_after_edit = 0x7f110206;

  public static final int push_live_paper_cancel = 0x7f110207;

  public static final int qq_card_default_text = 0x7f110208;

  public static final int qq_set = 0x7f110209;

  public static final int qq_wallpaper_open_permission_to_set = 0x7f11020a;

  public static final int qq_wallpaper_open_window_permission_to_set = 0x7f11020b;

  public static final int qq_wallpaper_transparent_set = 0x7f11020c;

  public static final int qqconnect_mini_app_id_empty = 0x7f11020d;

  public static final int qqconnect_mini_app_id_not_digit = 0x7f11020e;

  public static final int qqconnect_mini_app_version_wrong = 0x7f11020f;

  public static final int replies = 0x7f110210;

  public static final int replies_lz = 0x7f110211;

  public static final int save_fail = 0x7f110212;

  public static final int search_menu_title = 0x7f110213;

  public static final int select_delete_work = 0x7f110214;

  public static final int select_image_from_album = 0x7f110215;

  public static final int select_whitelist_title = 0x7f110216;

  /**
   * select_whitelist_title at 0x216 precedes this field at 0x217 because select_ and selecte
   * differ at '_' against 'e'.
   */
  public static final int selected_numbers = 0x7f110217;

  /**
   * send_crash_logs (0x218) is a prefix of send_crash_logs_fail (0x219), so it comes first.
   * send_current_crash_logs (0x21a) follows both because crash and current differ at 'r' (0x72)
   * against 'u' (0x75).
   */
  public static final int send_crash_logs = 0x7f110218;

  public static final int send_crash_logs_fail = 0x7f110219;

  public static final int send_current_crash_logs = 0x7f11021a;

  public static final int send_verify_code_fastly = 0x7f11021b;

  public static final int set_detail_download_hints = 0x7f11021c;

  public static final int set_fail = 0x7f11021d;

  public static final int set_line_plug = 0x7f11021e;

  public static final int set_target_day = 0x7f11021f;

  public static final int share_error_qq_not_install = 0x7f110220;

  public static final int share_image_summary = 0x7f110221;

  public static final int share_pop_cancel = 0x7f110222;

  public static final int share_pop_title = 0x7f110223;

  public static final int share_result_fail = 0x7f110224;

  public static final int share_result_success = 0x7f110225;

  public static final int share_title = 0x7f110226;

  public static final int shimmer = 0x7f110227;

  public static final int side_notification_control_title = 0x7f110228;

  public static final int side_notification_open_title = 0x7f110229;

  public static final int sign_in_account_pwd = 0x7f11022a;

  public static final int sign_in_error_phone = 0x7f11022b;

  public static final int sign_in_error_pwd = 0x7f11022c;

  public static final int sign_in_error_verify_code = 0x7f11022d;

  public static final int sign_in_forget_pwd = 0x7f11022e;

  public static final int sign_in_phone_number = 0x7f11022f;

  public static final int sign_in_phone_number_login = 0x7f110230;

  public static final int sign_in_pwd = 0x7f110231;

  public static final int sign_in_resend = 0x7f110232;

  public static final int sign_in_send_verify_code = 0x7f110233;

  public static final int sign_in_send_verify_code_success = 0x7f110234;

  public static final int sign_in_set_pwd = 0x7f110235;

  public static final int sign_in_sign_in_success = 0x7f110236;

  public static final int sign_in_sign_up = 0x7f110237;

  public static final int sign_in_verify_code = 0x7f110238;

  public static final int sign_in_verify_code_login = 0x7f110239;

  public static final int sign_up_reset_pwd_success = 0x7f11023a;

  public static final int sign_up_reset_pwd_title = 0x7f11023b;

  public static final int sign_up_sign_up_success = 0x7f11023c;

  public static final int signature_max_length = 0x7f11023d;

  /**
   * The capital C inside simpleCountdown plays no part in its place. The comparison with
   * signature_max_length is already settled at the third byte, 'g' (0x67) against 'm' (0x6d).
   */
  public static final int simpleCountdown = 0x7f11023e;

  public static final int splash_progress_name = 0x7f11023f;

  public static final int srl_component_falsify = 0x7f110240;

  public static final int srl_content_empty = 0x7f110241;

  public static final int srl_footer_failed = 0x7f110242;

  public static final int srl_footer_finish = 0x7f110243;

  public static final int srl_footer_loading = 0x7f110244;

  public static final int srl_footer_nothing = 0x7f110245;

  public static final int srl_footer_pulling = 0x7f110246;

  public static final int srl_footer_refreshing = 0x7f110247;

  public static final int srl_footer_release = 0x7f110248;

  public static final int srl_header_failed = 0x7f110249;

  public static final int srl_header_finish = 0x7f11024a;

  public static final int srl_header_loading = 0x7f11024b;

  public static final int srl_header_pulling = 0x7f11024c;

  public static final int srl_header_refreshing = 0x7f11024d;

  public static final int srl_header_release = 0x7f11024e;

  public static final int srl_header_secondary = 0x7f11024f;

  public static final int srl_header_update = 0x7f110250;

  public static final int start_download = 0x7f110251;

  public static final int status_bar_notification_info_overflow = 0x7f110252;

  public static final int sticker_edit_alpha = 0x7f110253;

  public static final int sticker_edit_direction = 0x7f110254;

  public static final int sticker_edit_distance = 0x7f110255;

  public static final int sticker_edit_radius = 0x7f110256;

  public static final int sticker_edit_shadow_color = 0x7f110257;

  /**
   * The mixed-case names from here to 0x26f are still ordered byte by byte.
   * strToastCheckUpgradeError (0x264) comes before strToastCheckingUpgrade (0x265) because 'U'
   * (0x55) is lower than 'i' (0x69). A case-insensitive sort would swap those two.
   */
  public static final int strNetworkTipsCancelBtn = 0x7f110258;

  public static final int strNetworkTipsConfirmBtn = 0x7f110259;

  public static final int strNetworkTipsMessage = 0x7f11025a;

  public static final int strNetworkTipsTitle = 0x7f11025b;

  public static final int strNotificationClickToContinue = 0x7f11025c;

  public static final int strNotificationClickToInstall = 0x7f11025d;

  public static final int strNotificationClickToRetry = 0x7f11025e;

  public static final int strNotificationClickToView = 0x7f11025f;

  /**
   * The DownloadError name (0x260), the DownloadSucc name (0x261) and the Downloading name (0x262)
   * sort as 'E' (0x45), 'S' (0x53) and 'i' (0x69). Capitals again come ahead of lowercase.
   */
  public static final int strNotificationDownloadError = 0x7f110260;

  public static final int strNotificationDownloadSucc = 0x7f110261;

  public static final int strNotificationDownloading = 0x7f110262;

  public static final int strNotificationHaveNewVersion = 0x7f110263;

  public static final int strToastCheckUpgradeError = 0x7f110264;

  public static final int strToastCheckingUpgrade = 0x7f110265;

  public static final int strToastYourAreTheLatestVersion = 0x7f110266;

  public static final int strUpgradeDialogCancelBtn = 0x7f110267;

  public static final int strUpgradeDialogContinueBtn = 0x7f110268;

  public static final int strUpgradeDialogFeatureLabel = 0x7f110269;

  public static final int strUpgradeDialogFileSizeLabel = 0x7f11026a;

  public static final int strUpgradeDialogInstallBtn = 0x7f11026b;

  public static final int strUpgradeDialogRetryBtn = 0x7f11026c;

  public static final int strUpgradeDialogUpdateTimeLabel = 0x7f11026d;

  public static final int strUpgradeDialogUpgradeBtn = 0x7f11026e;

  public static final int strUpgradeDialogVersionLabel = 0x7f11026f;

  public static final int sweet_title = 0x7f110270;

  public static final int tag_image_desc = 0x7f110271;

  public static final int tag_max_count = 0x7f110272;

  public static final int tag_max_length = 0x7f110273;

  public static final int take_photo_fail = 0x7f110274;

  public static final int take_photo_fail_with_msg = 0x7f110275;

  public static final int text = 0x7f110276;

  public static final int tip_compress = 0x7f110277;

  public static final int tip_compress_failed = 0x7f110278;

  public static final int tip_no_camera = 0x7f110279;

  public static final int tip_permission_camera = 0x7f11027a;

  public static final int tip_permission_camera_storage = 0x7f11027b;

  public static final int tip_permission_storage = 0x7f11027c;

  public static final int tip_tips = 0x7f11027d;

  public static final int tip_type_not_image = 0x7f11027e;

  /**
   * The tip_ names end at 0x27e and the tips_ names start here at 0x27f, because tip_ against tips
   * compares '_' (0x5f) with 's' (0x73).
   */
  public static final int tips_dialog_cancel = 0x7f11027f;

  public static final int tips_dialog_close_comment = 0x7f110280;

  public static final int tips_dialog_close_desktop_wallpaper = 0x7f110281;

  public static final int tips_dialog_close_post = 0x7f110282;

  public static final int tips_dialog_delete_work = 0x7f110283;

  public static final int tips_dialog_download_fail = 0x7f110284;

  public static final int tips_dialog_downloading = 0x7f110285;

  public static final int tips_dialog_finish_edit = 0x7f110286;

  public static final int tips_dialog_perfect_info = 0x7f110287;

  public static final int tips_dialog_permisson_is_opened = 0x7f110288;

  public static final int tips_dialog_permisson_list = 0x7f110289;

  public static final int tips_dialog_permisson_notify = 0x7f11028a;

  public static final int tips_dialog_permisson_on_top = 0x7f11028b;

  public static final int tips_dialog_permisson_open = 0x7f11028c;

  public static final int tips_dialog_permisson_phone = 0x7f11028d;

  /**
   * Digits (0x30 to 0x39) sort below '_' (0x5f). So the three numbered phone names take 0x28e to
   * 0x290, after the bare phone name at 0x28d and before phone_opened at 0x291.
   */
  public static final int tips_dialog_permisson_phone01 = 0x7f11028e;

  public static final int tips_dialog_permisson_phone02 = 0x7f11028f;

  public static final int tips_dialog_permisson_phone03 = 0x7f110290;

  public static final int tips_dialog_permisson_phone_opened = 0x7f110291;

  public static final int tips_dialog_permisson_phone_set = 0x7f110292;

  public static final int tips_dialog_permisson_window = 0x7f110293;

  public static final int tips_dialog_policy_agree = 0x7f110294;

  public static final int tips_dialog_policy_not_use = 0x7f110295;

  public static final int tips_dialog_policy_title = 0x7f110296;

  public static final int tips_dialog_pushing = 0x7f110297;

  public static final int tips_dialog_sure = 0x7f110298;

  public static final int tips_dialog_tips = 0x7f110299;

  public static final int title_activity_open_authority_guide = 0x7f11029a;

  public static final int title_avatar = 0x7f11029b;

  public static final int title_max_length = 0x7f11029c;

  public static final int title_post = 0x7f11029d;

  public static final int title_process_secret_picture_fail = 0x7f11029e;

  public static final int title_process_secret_picture_success_hint = 0x7f11029f;

  public static final int title_secret_picture = 0x7f1102a0;

  public static final int title_set = 0x7f1102a1;

  public static final int title_video = 0x7f1102a2;

  public static final int title_wallpaper = 0x7f1102a3;

  public static final int too_many_files_tips = 0x7f1102a4;

  public static final int trim_cancel = 0x7f1102a5;

  public static final int trim_fail = 0x7f1102a6;

  public static final int trimming = 0x7f1102a7;

  /**
   * This prefix group runs from 0x2a8 to 0x2d8; 0x2d8 - 0x2a8 = 0x30 = 48, so the group holds 49
   * entries. The same byte order holds inside it.
   */
  public static final int tt_appdownloader_button_cancel_download = 0x7f1102a8;

  public static final int tt_appdownloader_button_queue_for_wifi = 0x7f1102a9;

  public static final int tt_appdownloader_button_start_now = 0x7f1102aa;

  public static final int tt_appdownloader_download_percent = 0x7f1102ab;

  public static final int tt_appdownloader_download_remaining = 0x7f1102ac;

  public static final int tt_appdownloader_download_unknown_title = 0x7f1102ad;

  public static final int tt_appdownloader_duration_hours = 0x7f1102ae;

  public static final int tt_appdownloader_duration_minutes = 0x7f1102af;

  public static final int tt_appdownloader_duration_seconds = 0x7f1102b0;

  public static final int tt_appdownloader_jump_unknown_source = 0x7f1102b1;

  public static final int tt_appdownloader_label_cancel = 0x7f1102b2;

  public static final int tt_appdownloader_label_cancel_directly = 0x7f1102b3;

  public static final int tt_appdownloader_label_ok = 0x7f1102b4;

  public static final int tt_appdownloader_label_reserve_wifi = 0x7f1102b5;

  public static final int tt_appdownloader_notification_download = 0x7f1102b6;

  public static final int tt_appdownloader_notification_download_complete_open = 0x7f1102b7;

  /**
   * The with_install name (0x2b8) precedes the without_install name (0x2b9) because with_ and
   * witho differ at '_' (0x5f) against 'o' (0x6f).
   */
  public static final int tt_appdownloader_notification_download_complete_with_install = 0x7f1102b8;

  public static final int tt_appdownloader_notification_download_complete_without_install = 0x7f1102b9;

  public static final int tt_appdownloader_notification_download_continue = 0x7f1102ba;

  public static final int tt_appdownloader_notification_download_delete = 0x7f1102bb;

  public static final int tt_appdownloader_notification_download_failed = 0x7f1102bc;

  public static final int tt_appdownloader_notification_download_install = 0x7f1102bd;

  public static final int tt_appdownloader_notification_download_open = 0x7f1102be;

  public static final int tt_appdownloader_notification_download_pause = 0x7f1102bf;

  public static final int tt_appdownloader_notification_download_restart = 0x7f1102c0;

  public static final int tt_appdownloader_notification_download_resume = 0x7f1102c1;

  public static final int tt_appdownloader_notification_download_space_failed = 0x7f1102c2;

  public static final int tt_appdownloader_notification_download_waiting_net = 0x7f1102c3;

  public static final int tt_appdownloader_notification_download_waiting_wifi = 0x7f1102c4;

  /**
   * notification_downloading comes after every notification_download_ entry (0x2b6 to 0x2c4)
   * because '_' is lower than 'i'. It takes 0x2c5.
   */
  public static final int tt_appdownloader_notification_downloading = 0x7f1102c5;

  public static final int tt_appdownloader_notification_install_finished_open = 0x7f1102c6;

  public static final int tt_appdownloader_notification_insufficient_space_error = 0x7f1102c7;

  public static final int tt_appdownloader_notification_need_wifi_for_size = 0x7f1102c8;

  public static final int tt_appdownloader_notification_no_internet_error = 0x7f1102c9;

  public static final int tt_appdownloader_notification_no_wifi_and_in_net = 0x7f1102ca;

  /**
   * The paused name (0x2cb) precedes the pausing name (0x2cc) because 'e' (0x65) is lower than 'i'
   * (0x69).
   */
  public static final int tt_appdownloader_notification_paused_in_background = 0x7f1102cb;

  public static final int tt_appdownloader_notification_pausing = 0x7f1102cc;

  public static final int tt_appdownloader_notification_prepare = 0x7f1102cd;

  public static final int tt_appdownloader_notification_request_btn_no = 0x7f1102ce;

  public static final int tt_appdownloader_notification_request_btn_yes = 0x7f1102cf;

  public static final int tt_appdownloader_notification_request_message = 0x7f1102d0;

  public static final int tt_appdownloader_notification_request_title = 0x7f1102d1;

  public static final int tt_appdownloader_notification_waiting_download_complete_handler = 0x7f1102d2;

  public static final int tt_appdownloader_resume_in_wifi = 0x7f1102d3;

  public static final int tt_appdownloader_tip = 0x7f1102d4;

  public static final int tt_appdownloader_wifi_recommended_body = 0x7f1102d5;

  public static final int tt_appdownloader_wifi_recommended_title = 0x7f1102d6;

  public static final int tt_appdownloader_wifi_required_body = 0x7f1102d7;

  public static final int tt_appdownloader_wifi_required_title = 0x7f1102d8;

  public static final int tv_copy_page_ontent = 0x7f1102d9;

  public static final int tv_login_account_text = 0x7f1102da;

  public static final int tv_login_verify_code_text = 0x7f1102db;

  public static final int ucrop_crop = 0x7f1102dc;

  public static final int ucrop_error_input_data_is_absent = 0x7f1102dd;

  public static final int ucrop_label_edit_photo = 0x7f1102de;

  public static final int ucrop_label_original = 0x7f1102df;

  public static final int ucrop_menu_crop = 0x7f1102e0;

  public static final int ucrop_mutate_exception_hint = 0x7f1102e1;

  public static final int ucrop_rotate = 0x7f1102e2;

  public static final int ucrop_scale = 0x7f1102e3;

  public static final int unlock_control_title = 0x7f1102e4;

  public static final int unlock_open_title = 0x7f1102e5;

  public static final int username_empty_hint = 0x7f1102e6;

  public static final int verify_code_not_right = 0x7f1102e7;

  public static final int video_edit_edit_text_hint = 0x7f1102e8;

  public static final int video_edit_file_not_exist = 0x7f1102e9;

  public static final int video_edit_push = 0x7f1102ea;

  public static final int video_edit_push_cover_fail = 0x7f1102eb;

  public static final int video_edit_push_suc = 0x7f1102ec;

  public static final int video_edit_push_title = 0x7f1102ed;

  /**
   * video_edit_push_ names hold 0x2eb to 0x2ed, and video_edit_pushing follows at 0x2ee by the
   * underscore-before-letter rule.
   */
  public static final int video_edit_pushing = 0x7f1102ee;

  public static final int video_edit_select_cover = 0x7f1102ef;

  public static final int video_edit_select_tag_tip = 0x7f1102f0;

  public static final int video_edit_tag_font_count = 0x7f1102f1;

  public static final int video_edit_tag_font_max_count = 0x7f1102f2;

  public static final int video_edit_tag_max_count = 0x7f1102f3;

  public static final int video_edit_title_font_count = 0x7f1102f4;

  public static final int video_shoot_tip = 0x7f1102f5;

  public static final int video_template_bg_select_album = 0x7f1102f6;

  public static final int video_template_bg_select_title = 0x7f1102f7;

  public static final int video_template_image_lack = 0x7f1102f8;

  public static final int video_template_trimmer_title = 0x7f1102f9;

  public static final int video_template_video_duration = 0x7f1102fa;

  public static final int video_template_video_duration_detail = 0x7f1102fb;

  public static final int video_template_video_edit_fail = 0x7f1102fc;

  public static final int video_template_video_is_null = 0x7f1102fd;

  public static final int video_trim_select_type_crop = 0x7f1102fe;

  public static final int video_trim_select_type_original = 0x7f1102ff;

  public static final int vip_buy_remind_hint_text = 0x7f110300;

  public static final int vip_close_wallpaper_tip = 0x7f110301;

  public static final int vip_confirm_pay = 0x7f110302;

  public static final int vip_not_install_alipay = 0x7f110303;

  public static final int vip_not_install_wechat = 0x7f110304;

  public static final int vip_recover_vip = 0x7f110305;

  public static final int vip_set_screen_wallpaper_tip = 0x7f110306;

  public static final int vip_user_desc = 0x7f110307;

  /**
   * The wallpaper_ group holds 0x308 to 0x316. It precedes the we_ names that follow because 'a'
   * (0x61) is lower than 'e' (0x65) at the second byte.
   */
  public static final int wallpaper_change = 0x7f110308;

  public static final int wallpaper_download = 0x7f110309;

  public static final int wallpaper_like = 0x7f11030a;

  public static final int wallpaper_permission_grant = 0x7f11030b;

  public static final int wallpaper_permission_granted = 0x7f11030c;

  public static final int wallpaper_permission_title = 0x7f11030d;

  public static final int wallpaper_qq_close = 0x7f11030e;

  public static final int wallpaper_qq_open = 0x7f11030f;

  public static final int wallpaper_search = 0x7f110310;

  public static final int wallpaper_set = 0x7f110311;

  public static final int wallpaper_title = 0x7f110312;

  public static final int wallpaper_vip_flag = 0x7f110313;

  public static final int wallpaper_vip_remind_content = 0x7f110314;

  public static final int wallpaper_wechat_close = 0x7f110315;

  public static final int wallpaper_wechat_open = 0x7f110316;

  public static final int we_chat_version_too_high = 0x7f110317;

  public static final int we_chat_version_too_low = 0x7f110318;

  public static final int wechat_bubble_feedback = 0x7f110319;

  public static final int widget_pop_text_link = 0x7f11031a;

  public static final int widget_preview_apply = 0x7f11031b;

  public static final int widget_preview_check_permission_location_desc = 0x7f11031c;

  public static final int widget_preview_check_permission_location_text = 0x7f11031d;

  public static final int widget_preview_check_permission_notify_desc = 0x7f11031e;

  public static final int widget_preview_check_permission_notify_text = 0x7f11031f;

  public static final int widget_preview_check_permission_wallpaper_desc = 0x7f110320;

  public static final int widget_preview_check_permission_wallpaper_text = 0x7f110321;

  /**
   * widget_preview_title (0x322) comes before widget_progress_name (0x323) because 'e' (0x65) is
   * lower than 'o' (0x6f) at the third letter after widget_p.
   */
  public static final int widget_preview_title = 0x7f110322;

  public static final int widget_progress_name = 0x7f110323;

  public static final int widget_set_wallpaper = 0x7f110324;

  public static final int widget_set_widget = 0x7f110325;

  public static final int widget_unconfigured = 0x7f110326;

  public static final int work_center_title_author_detail = 0x7f110327;

  public static final int work_comment_all_comment = 0x7f110328;

  public static final int work_sort_with_all_hot = 0x7f110329;

  public static final int work_sort_with_recent_hot = 0x7f11032a;

  /**
   * Last entry. Its value is 0x32b = 811, so together with index 0 at the first field the class
   * covers 812 contiguous values. The low 16 bits can hold up to 0xffff, so the entry index is far
   * from overflowing into the 0x11 byte.
   */
  public static final int work_sort_with_time = 0x7f11032b;

  /**
   * Private and empty, so no code outside the class can create an instance; with the class final,
   * the type serves only as a namespace for the constants. Nothing here reads or writes mutable
   * state, so there is no initialisation order to respect, and the fields can be read from any
   * thread.
   */
  private R$string() {}
}
