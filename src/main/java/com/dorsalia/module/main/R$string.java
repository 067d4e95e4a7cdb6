/*
 * Holds a fixed table of named int identifiers for string entries, in one final class that cannot
 * be instantiated and whose fields are all static. Some fields get their number in the declaration
 * itself and so are compile-time constants. The rest are blank finals that the static block at the
 * end fills in when the JVM initializes the class. Both kinds share one numbering: read in
 * declaration order, the values rise strictly from 2131820544 for the first field to 2131821355
 * for the last, with names sorted by character code. No field is computed from another, so the
 * only ordering that matters is that initialization finishes before a blank final is read, and the
 * JVM guarantees that.
 */
package com.dorsalia.module.main;

/**
 * Final, so nothing can extend it, and every field is static and final, so there is no
 * per-instance state and no value changes after class initialization. The JVM runs initialization
 * once under its own lock, so every thread that reads a blank final sees the value the static
 * block stored.
 */
public final class R$string {
    /**
     * Lowest value in the table; each later declaration holds a larger number. The abc_ entries
     * from here to abc_toolbar_collapse_description run 2131820544 through 2131820570, 27
     * consecutive values for 27 fields. Because the initializer is a literal, this is a constant
     * variable: the compiler copies 2131820544 into any class that reads it. Changing the number
     * here therefore leaves those classes holding the old number until they are compiled again.
     */
    public static final int abc_action_bar_home_description = 2131820544;

    public static final int abc_action_bar_up_description = 2131820545;

    public static final int abc_action_menu_overflow_description = 2131820546;

    public static final int abc_action_mode_done = 2131820547;

    public static final int abc_activity_chooser_view_see_all = 2131820548;

    public static final int abc_activitychooserview_choose_application = 2131820549;

    public static final int abc_capital_off = 2131820550;

    public static final int abc_capital_on = 2131820551;

    public static final int abc_menu_alt_shortcut_label = 2131820552;

    public static final int abc_menu_ctrl_shortcut_label = 2131820553;

    public static final int abc_menu_delete_shortcut_label = 2131820554;

    public static final int abc_menu_enter_shortcut_label = 2131820555;

    public static final int abc_menu_function_shortcut_label = 2131820556;

    public static final int abc_menu_meta_shortcut_label = 2131820557;

    public static final int abc_menu_shift_shortcut_label = 2131820558;

    public static final int abc_menu_space_shortcut_label = 2131820559;

    public static final int abc_menu_sym_shortcut_label = 2131820560;

    public static final int abc_prepend_shortcut_label = 2131820561;

    public static final int abc_search_hint = 2131820562;

    public static final int abc_searchview_description_clear = 2131820563;

    public static final int abc_searchview_description_query = 2131820564;

    public static final int abc_searchview_description_search = 2131820565;

    public static final int abc_searchview_description_submit = 2131820566;

    public static final int abc_searchview_description_voice = 2131820567;

    public static final int abc_shareactionprovider_share_with = 2131820568;

    public static final int abc_shareactionprovider_share_with_application = 2131820569;

    /**
     * Last of the abc_ run at 2131820570. The next declaration continues at 2131820571 even though
     * the static block, not its declaration, supplies that number, which shows that the two kinds
     * of field share one ascending sequence.
     */
    public static final int abc_toolbar_collapse_description = 2131820570;

    /**
     * Blank final: it has no initializer, so the language requires the static block to assign it
     * exactly once, which it does with 2131820571. It is not a constant variable, so a read from
     * another class is a real field load at run time and not an inlined number. It cannot serve as
     * a switch case label or annotation value, and the first such read makes the JVM run this
     * class's static initializer if that has not happened yet.
     */
    public static final int account_bind_QQ_title;

    /**
     * Sorts after account_bind_QQ_title and before account_bind_mobile_title because names are
     * ordered by character code, where capital letters come before small ones: 'Q' < 'W' < 'm'.
     * The numbers follow suit, 2131820571, 2131820572, 2131820573. Giving a new entry a number
     * that matches its sorted place keeps the whole table ascending.
     */
    public static final int account_bind_WX_title = 2131820572;

    /**
     * Gets 2131820573 only from its single line in the static block. Deleting that line is a
     * compile error for an unassigned final, not a silent zero at run time.
     */
    public static final int account_bind_mobile_title;

    /**
     * From here to account_bind_status_not_binded, fields with literals and fields set in the
     * static block are mixed, yet the values still count up by one per declaration. This field has
     * 2131820574, the constant two lines on has 2131820576, and the last status entry has
     * 2131820584. A field's number does not show which kind it is; only the presence or absence of
     * an initializer does.
     */
    public static final int account_bind_operate_get_code_again;

    public static final int account_bind_operate_input_code;

    public static final int account_bind_operate_input_code_hint = 2131820576;

    public static final int account_bind_operate_input_code_tips;

    public static final int account_bind_operate_input_mobile_hint = 2131820578;

    public static final int account_bind_operate_next_step;

    public static final int account_bind_operate_set_mobile;

    public static final int account_bind_operate_set_mobile_tips;

    public static final int account_bind_operate_submit;

    /**
     * Numbered one below account_bind_status_not_binded, 2131820583 against 2131820584, although
     * the static block assigns the two in the opposite order. Order there never changes a value,
     * because each assignment stores a literal and reads no other field.
     */
    public static final int account_bind_status_binded;

    public static final int account_bind_status_not_binded;

    public static final int account_bind_title = 2131820585;

    public static final int account_data = 2131820586;

    public static final int account_save = 2131820587;

    /**
     * ad_download_content_text and ad_download_positive_text are blank finals at 2131820588 and
     * 2131820589. ad_req_fail_try_again_later follows as a constant at 2131820590, because "ad_d"
     * sorts before "ad_r".
     */
    public static final int ad_download_content_text;

    public static final int ad_download_positive_text;

    public static final int ad_req_fail_try_again_later = 2131820590;

    public static final int add = 2131820591;

    public static final int add_signature = 2131820592;

    public static final int add_tag = 2131820593;

    public static final int add_widget = 2131820594;

    public static final int admin = 2131820595;

    public static final int album_name_all = 2131820596;

    public static final int all_reply_reply_count = 2131820597;

    public static final int all_reply_title_name = 2131820598;

    public static final int all_reply_view_origin_post = 2131820599;

    /**
     * Blank final at 2131820600, placed between all_reply_view_origin_post at 2131820599 and
     * app_name_file_picker at 2131820601. A name that is a prefix of another sorts first, so
     * app_name precedes app_name_file_picker.
     */
    public static final int app_name;

    public static final int app_name_file_picker = 2131820601;

    public static final int appbar_scrolling_view_behavior = 2131820602;

    public static final int appwidget_text = 2131820603;

    public static final int aty_use_step = 2131820604;

    /**
     * Filled with 2131820605 by the static block, between the constants aty_use_step at 2131820604
     * and bbs_big_view at 2131820606, since "au" sorts after "at" and before "b".
     */
    public static final int authorize_fail_msg;

    public static final int bbs_big_view = 2131820606;

    public static final int bbs_contribution_hint = 2131820607;

    public static final int bbs_drag_sort_hint = 2131820608;

    public static final int bbs_edit_content = 2131820609;

    public static final int bbs_edit_content_post_new_post = 2131820610;

    public static final int bbs_edit_title = 2131820611;

    public static final int bbs_edit_title_post_new_post = 2131820612;

    public static final int bbs_error_title_length = 2131820613;

    public static final int bbs_input_box_error_content_is_null = 2131820614;

    public static final int bbs_input_box_send_success = 2131820615;

    public static final int bbs_new_topic = 2131820616;

    public static final int bbs_post_review = 2131820617;

    public static final int bbs_publish = 2131820618;

    public static final int bbs_select_label_hint = 2131820619;

    public static final int bbs_small_view = 2131820620;

    public static final int bbs_topic_deleted = 2131820621;

    public static final int bbs_topic_notice_classification_empty = 2131820622;

    public static final int bbs_topic_notice_content_empty = 2131820623;

    /**
     * The only bbs_ field without a literal. It takes 2131820624, between
     * bbs_topic_notice_content_empty at 2131820623 and bbs_topic_post_success at 2131820625, so
     * the bbs_ block stays unbroken.
     */
    public static final int bbs_topic_notice_title_empty;

    public static final int bbs_topic_post_success = 2131820625;

    public static final int bbs_topic_select_classification_content = 2131820626;

    public static final int bbs_topic_select_classification_notification = 2131820627;

    /**
     * be_now and be_vip take 2131820628 and 2131820629 in name order ('n' < 'v'). The static block
     * writes be_vip first, which changes nothing because neither assignment depends on the other.
     */
    public static final int be_now;

    public static final int be_vip;

    /**
     * bind_suc at 2131820630 comes before binded at 2131820631 because '_' (0x5F) has a lower code
     * than 'e' (0x65). Both are set in the static block.
     */
    public static final int bind_suc;

    public static final int binded;

    public static final int bottom_sheet_behavior = 2131820632;

    public static final int btn_avatar_setting_desc = 2131820633;

    public static final int btn_back_desc = 2131820634;

    public static final int btn_bind_phone_desc = 2131820635;

    public static final int btn_bind_qq_desc = 2131820636;

    public static final int btn_save_desc = 2131820637;

    public static final int button_apply = 2131820638;

    public static final int button_apply_default = 2131820639;

    public static final int button_back = 2131820640;

    public static final int button_ok = 2131820641;

    public static final int button_original = 2131820642;

    public static final int button_preview = 2131820643;

    public static final int button_sure = 2131820644;

    public static final int button_sure_default = 2131820645;

    public static final int call_show_view_number = 2131820646;

    public static final int call_show_view_number_carrieroperator = 2131820647;

    /**
     * Blank final at 2131820648, placed between call_show_view_number_carrieroperator at
     * 2131820647 and the constant character_counter_content_description at 2131820649, because
     * "cha" < "chi" decides the next neighbour after it.
     */
    public static final int change_picture;

    public static final int character_counter_content_description = 2131820649;

    public static final int character_counter_overflowed_content_description = 2131820650;

    public static final int character_counter_pattern = 2131820651;

    public static final int chip_text = 2131820652;

    public static final int choose = 2131820653;

    public static final int clear_text_end_icon_content_description = 2131820654;

    /**
     * The four click_ fields, click_choose through click_install, are blank finals numbered
     * 2131820655 to 2131820658 in name order. The static block assigns them in that same order.
     */
    public static final int click_choose;

    public static final int click_close_notification;

    public static final int click_download_again;

    public static final int click_install;

    public static final int collection_title_name = 2131820659;

    /**
     * Blank final at 2131820660, placed before comment_tip at 2131820661 because "col" sorts
     * before "com".
     */
    public static final int color;

    public static final int comment_tip;

    public static final int common_cancel;

    public static final int common_cancel_collect_success;

    public static final int common_cancel_follow_success;

    public static final int common_collect_success;

    public static final int common_delete_success;

    public static final int common_follow_success;

    public static final int common_preview;

    /**
     * The only common_ field with a literal initializer. Its neighbours, common_cancel at
     * 2131820662 through common_upload_fail at 2131820671, are all set in the static block. So
     * this one alone is inlined into classes that read it, and only the others need class
     * initialization before use.
     */
    public static final int common_report_success = 2131820669;

    public static final int common_request_fail;

    public static final int common_upload_fail;

    public static final int contribute_classify_next_step = 2131820672;

    public static final int contribute_couple = 2131820673;

    public static final int contribute_couple_add_topic_hint = 2131820674;

    /**
     * Most contribute_ fields from here to contribute_wallpaper_too_small_dialog_text are blank
     * finals. A few constants are interleaved: contribute_set_text_is_null at 2131820682,
     * contribute_tags at 2131820686, contribute_topic_is_null at 2131820688,
     * contribute_tv_next_step at 2131820689 and contribute_type_live_paper at 2131820692. Every
     * one still takes the next number in name order.
     */
    public static final int contribute_desc;

    public static final int contribute_error_repeat_work;

    public static final int contribute_input_limit;

    public static final int contribute_login;

    public static final int contribute_most_add_tag_count;

    public static final int contribute_post_tip;

    public static final int contribute_push_pic;

    public static final int contribute_set_text_is_null = 2131820682;

    public static final int contribute_tag_least_count;

    public static final int contribute_tag_most_font_count;

    public static final int contribute_tag_not_null;

    /**
     * contribute_tags at 2131820686 precedes contribute_tags_count at 2131820687 because a name
     * that is a prefix of another sorts first. Only the longer name is a blank final.
     */
    public static final int contribute_tags = 2131820686;

    public static final int contribute_tags_count;

    public static final int contribute_topic_is_null = 2131820688;

    public static final int contribute_tv_next_step = 2131820689;

    public static final int contribute_tv_preview;

    public static final int contribute_type_avatar;

    public static final int contribute_type_live_paper = 2131820692;

    public static final int contribute_type_set;

    public static final int contribute_type_wallpaper;

    public static final int contribute_wallpaper_too_small_dialog_text;

    /**
     * copy_nickname_suc and copy_signature_suc take 2131820696 and 2131820697 from the static
     * block. The constant copy_wechat_name follows at 2131820698 because 'n' < 's' < 'w'.
     */
    public static final int copy_nickname_suc;

    public static final int copy_signature_suc;

    public static final int copy_wechat_name = 2131820698;

    /**
     * The capital C in countdownContent sorts before the underscore in countdown_. countdownName
     * at 2131820700 sorts early for the same reason: 'C' and 'N' both have lower codes than '_',
     * so both come before countdown_edit_sure at 2131820701.
     */
    public static final int countdownContent_default_desktop = 2131820699;

    public static final int countdownName = 2131820700;

    public static final int countdown_edit_sure = 2131820701;

    public static final int countdown_wallpaper_choose_template = 2131820702;

    public static final int countdown_wallpaper_come_in_old = 2131820703;

    /**
     * Blank final at 2131820704, between countdown_wallpaper_come_in_old at 2131820703 and
     * countdown_wallpaper_edit_template at 2131820705, since "cu" < "ed".
     */
    public static final int countdown_wallpaper_current;

    public static final int countdown_wallpaper_edit_template = 2131820705;

    public static final int countdown_wallpaper_input_time_too_large_error;

    public static final int countdown_wallpaper_input_time_too_short_error;

    public static final int countdown_wallpaper_set_wallpaper = 2131820708;

    /**
     * The eleven countdown_wallpaper_template fields from here to template03_default_tips are all
     * blank finals, numbered 2131820709 through 2131820719. The static block assigns them in this
     * same order, one line each. In name order "hint_female" precedes "hint_male" ('f' < 'm'),
     * giving 2131820710 and 2131820711.
     */
    public static final int countdown_wallpaper_template00_default_content;

    public static final int countdown_wallpaper_template00_default_hint_female_content;

    public static final int countdown_wallpaper_template00_default_hint_male_content;

    public static final int countdown_wallpaper_template01_default_content;

    public static final int countdown_wallpaper_template01_default_hint_content;

    public static final int countdown_wallpaper_template02_default_content;

    public static final int countdown_wallpaper_template02_default_hint_content;

    public static final int countdown_wallpaper_template03_default_content;

    public static final int countdown_wallpaper_template03_default_hint_content;

    public static final int countdown_wallpaper_template03_default_hint_tips;

    public static final int countdown_wallpaper_template03_default_tips;

    /**
     * cpv_custom, cpv_default_title, cpv_presets and cpv_select are blank finals at 2131820720 to
     * 2131820723. cpv_transparency right after them is a constant at 2131820724. The static block
     * assigns the four as custom, select, default_title, presets, and that order leaves each value
     * unchanged.
     */
    public static final int cpv_custom;

    public static final int cpv_default_title;

    public static final int cpv_presets;

    public static final int cpv_select;

    public static final int cpv_transparency = 2131820724;

    /**
     * Of the crash_report_ fields, only info_home_path, info_notice and info_package_id carry
     * literals: 2131820731, 2131820733 and 2131820734. The other twelve, from android_version at
     * 2131820725 to model_name at 2131820739, are blank finals. android_version sorts first
     * because 'a' < 'i', and model_name sorts last because 'm' comes after every "info" name.
     */
    public static final int crash_report_android_version;

    public static final int crash_report_info_application_id;

    public static final int crash_report_info_auth;

    public static final int crash_report_info_build_time;

    public static final int crash_report_info_build_version_code;

    public static final int crash_report_info_build_version_name;

    public static final int crash_report_info_home_path = 2131820731;

    public static final int crash_report_info_name;

    public static final int crash_report_info_notice = 2131820733;

    public static final int crash_report_info_package_id = 2131820734;

    public static final int crash_report_info_service_type;

    public static final int crash_report_info_uid;

    public static final int crash_report_info_umeng_channel;

    public static final int crash_report_info_umeng_info;

    public static final int crash_report_model_name;

    public static final int cryptic_click_show_result = 2131820740;

    public static final int cryptic_make = 2131820741;

    /**
     * cryptic_next_step at 2131820742 precedes cryptic_prev_step at 2131820743 ('n' < 'p'). Both
     * come before the constant cryptic_preview_notice at 2131820744, because "prev_" and "previ"
     * differ at '_' against 'i', and '_' is lower.
     */
    public static final int cryptic_next_step;

    public static final int cryptic_prev_step;

    public static final int cryptic_preview_notice = 2131820744;

    public static final int cryptic_save = 2131820745;

    /**
     * The seven cryptic_select_ and cryptic_step/textimg fields through
     * cryptic_textimg_before_default are blank finals at 2131820746 to 2131820752. background
     * sorts before foreground, and image before text within each, giving 746 bg image, 747 bg
     * text, 748 fg image and 749 fg text.
     */
    public static final int cryptic_select_background_image;

    public static final int cryptic_select_background_text;

    public static final int cryptic_select_foreground_image;

    public static final int cryptic_select_foreground_text;

    public static final int cryptic_step_not_ok;

    public static final int cryptic_textimg_after_default;

    public static final int cryptic_textimg_before_default;

    public static final int cryptic_title = 2131820753;

    public static final int custom_bind_app;

    public static final int custom_plug_bg = 2131820755;

    public static final int custom_plug_countdown = 2131820756;

    public static final int custom_plug_image = 2131820757;

    public static final int custom_plug_line = 2131820758;

    public static final int custom_plug_progressbar = 2131820759;

    public static final int custom_plug_text = 2131820760;

    public static final int custom_select_app_icon = 2131820761;

    public static final int custom_select_bind_app = 2131820762;

    /**
     * custom_select_vip_icon at 2131820763 and custom_single_click_input at 2131820764 are set in
     * the static block. They follow the constant custom_select_bind_app at 2131820762 because
     * "sel" < "sin".
     */
    public static final int custom_select_vip_icon;

    public static final int custom_single_click_input;

    public static final int custom_wallpaper_preview_apply_success_text = 2131820765;

    public static final int custom_wallpaper_preview_apply_text = 2131820766;

    public static final int custom_wallpaper_tips_dialog_title_text;

    public static final int data_set_error_avatar_is_null = 2131820768;

    public static final int data_set_error_nickname_is_null = 2131820769;

    public static final int data_set_title = 2131820770;

    public static final int data_set_user_info_repo_success;

    public static final int delete = 2131820772;

    /**
     * Blank final at 2131820773, between the constant delete at 2131820772 and
     * desktop_plugin_loc_move at 2131820774, because "des" then 'i' < 'k' places design before
     * desktop.
     */
    public static final int design;

    public static final int desktop_plugin_loc_move = 2131820774;

    public static final int desktop_wallpaper_set_success = 2131820775;

    public static final int diy_long_widget_image = 2131820776;

    public static final int diy_pick_time_with_day = 2131820777;

    public static final int diy_pick_time_with_day_hour_miu_sec = 2131820778;

    public static final int diy_theme_apply_lock_screen_success = 2131820779;

    public static final int diy_theme_contribute_choose_sort = 2131820780;

    /**
     * In the diy_theme_contribute_ group the static block fills only choose_sort_error,
     * input_font_name, the three publish_error_ entries, uid and work_desc_hint. These are
     * 2131820781, 2131820784, 2131820787 to 2131820789, 2131820792 and 2131820798. Every other
     * member of the group is a constant, yet the numbers stay consecutive across both kinds.
     */
    public static final int diy_theme_contribute_choose_sort_error;

    public static final int diy_theme_contribute_choose_sort_hint = 2131820782;

    public static final int diy_theme_contribute_choose_sort_title = 2131820783;

    public static final int diy_theme_contribute_input_font_name;

    public static final int diy_theme_contribute_pass_method_desc_entry = 2131820785;

    public static final int diy_theme_contribute_publish = 2131820786;

    public static final int diy_theme_contribute_publish_error_desc_is_null;

    public static final int diy_theme_contribute_publish_error_image_lack;

    public static final int diy_theme_contribute_publish_error_sort_is_null;

    public static final int diy_theme_contribute_select_pic_finish = 2131820790;

    public static final int diy_theme_contribute_title = 2131820791;

    public static final int diy_theme_contribute_uid;

    public static final int diy_theme_contribute_upload_app_icon_list = 2131820793;

    public static final int diy_theme_contribute_upload_app_icon_list_desc = 2131820794;

    public static final int diy_theme_contribute_upload_font = 2131820795;

    public static final int diy_theme_contribute_upload_screenshot = 2131820796;

    public static final int diy_theme_contribute_work_desc = 2131820797;

    public static final int diy_theme_contribute_work_desc_hint;

    public static final int diy_theme_contribute_work_title = 2131820799;

    public static final int diy_theme_contribute_work_title_hint = 2131820800;

    public static final int diy_theme_desc = 2131820801;

    public static final int diy_theme_edit_no_vip_icon_tip = 2131820802;

    public static final int diy_theme_feedback = 2131820803;

    public static final int diy_theme_frame = 2131820804;

    public static final int diy_theme_lost = 2131820805;

    public static final int diy_theme_normal_show;

    public static final int diy_theme_publish = 2131820807;

    public static final int diy_theme_save_picture = 2131820808;

    public static final int diy_theme_shortcutIcon = 2131820809;

    public static final int diy_theme_svg_circle = 2131820810;

    public static final int diy_theme_svg_love = 2131820811;

    public static final int diy_theme_svg_pentagon = 2131820812;

    public static final int diy_theme_svg_rect = 2131820813;

    public static final int diy_theme_svg_round = 2131820814;

    public static final int diy_theme_work_effect_thumb = 2131820815;

    public static final int diy_theme_work_thumb = 2131820816;

    public static final int diy_theme_work_used_thumb = 2131820817;

    public static final int diy_widget_course_apply = 2131820818;

    public static final int diy_widget_desktop_ad_tip = 2131820819;

    public static final int diy_widget_icon = 2131820820;

    public static final int diy_widget_icon_switch_style = 2131820821;

    public static final int diy_widget_line = 2131820822;

    public static final int diy_widget_shape = 2131820823;

    public static final int diy_widget_text = 2131820824;

    public static final int diy_widget_text_align_center = 2131820825;

    public static final int diy_widget_text_align_circle = 2131820826;

    public static final int diy_widget_text_align_left = 2131820827;

    public static final int diy_widget_text_align_none = 2131820828;

    public static final int diy_widget_text_align_right = 2131820829;

    public static final int diy_widget_text_align_straight = 2131820830;

    public static final int diy_widget_text_edit_copy = 2131820831;

    public static final int diy_widget_text_edit_delete = 2131820832;

    public static final int diy_widget_text_edit_edit_text = 2131820833;

    public static final int diy_widget_text_edit_edit_time = 2131820834;

    public static final int diy_widget_text_edit_switch_style = 2131820835;

    /**
     * The only diy_widget_ blank final, at 2131820836. It sorts last in that group because 'v'
     * comes after every other diy_widget_ letter used.
     */
    public static final int diy_widget_vip_use_tip;

    public static final int domain_photo_wall_title = 2131820837;

    /**
     * download_fail, download_failed_download_again, download_finish and downloading are blank
     * finals at 2131820838 to 2131820841. download_fail comes before download_failed_ as a prefix,
     * and download_finish after both because "fa" < "fi".
     */
    public static final int download_fail;

    public static final int download_failed_download_again;

    public static final int download_finish;

    public static final int downloading;

    public static final int dynamic_error_un_choose_file = 2131820842;

    public static final int dynamic_replace_video_fail = 2131820843;

    public static final int dynamic_replace_video_success = 2131820844;

    public static final int dynamic_title_name = 2131820845;

    public static final int dynamic_wallpaper_set_call_show_switch = 2131820846;

    public static final int dynamic_wallpaper_set_title = 2131820847;

    public static final int dynamic_wallpaper_set_video_switch = 2131820848;

    public static final int dynamic_wallpaper_set_video_switch_off = 2131820849;

    public static final int dynamic_wallpaper_set_video_switch_on = 2131820850;

    public static final int dynamic_wallpaper_set_voice_switch = 2131820851;

    public static final int dynamic_wallpaper_set_white_name_list = 2131820852;

    /**
     * Constant at 2131820853. The next field, empty_list_tips_file_picker, holds 2131820855, so
     * the rule is strictly ascending values, not a step of exactly one at every line.
     */
    public static final int edt_username_hint = 2131820853;

    public static final int empty_list_tips_file_picker = 2131820855;

    public static final int empty_text = 2131820856;

    public static final int errcode_cancel = 2131820857;

    public static final int errcode_deny = 2131820858;

    public static final int errcode_success = 2131820859;

    public static final int errcode_unknown = 2131820860;

    public static final int errcode_unsupported = 2131820861;

    public static final int error_file_type = 2131820862;

    public static final int error_icon_content_description = 2131820863;

    public static final int error_no_network = 2131820864;

    public static final int error_no_video_activity = 2131820865;

    public static final int error_null_cursor = 2131820866;

    public static final int error_over_count = 2131820867;

    public static final int error_over_count_default = 2131820868;

    public static final int error_over_original_count = 2131820869;

    public static final int error_over_original_size = 2131820870;

    public static final int error_over_quality = 2131820871;

    public static final int error_type_conflict = 2131820872;

    public static final int error_under_quality = 2131820873;

    public static final int exposed_dropdown_menu_content_description = 2131820874;

    public static final int fab_transformation_scrim_behavior = 2131820875;

    public static final int fab_transformation_sheet_behavior = 2131820876;

    public static final int file_picker_go_back = 2131820877;

    public static final int file_picker_request_permission_failed = 2131820878;

    public static final int file_picker_selected_count = 2131820879;

    public static final int file_picker_tv_deselect_all = 2131820880;

    public static final int file_picker_tv_sd_card = 2131820881;

    public static final int file_picker_tv_select_all = 2131820882;

    public static final int file_picker_tv_select_done = 2131820883;

    public static final int finish = 2131820884;

    public static final int follow_account = 2131820885;

    public static final int follow_douyin = 2131820886;

    public static final int follow_douyin_account = 2131820887;

    public static final int follow_douyin_account_instance = 2131820888;

    public static final int follow_douyin_nick = 2131820889;

    public static final int follow_gzh = 2131820890;

    public static final int follow_gzh_account = 2131820891;

    public static final int follow_hand = 2131820892;

    public static final int follow_hand_account = 2131820893;

    public static final int follow_hand_account_instance = 2131820894;

    public static final int follow_hand_nick = 2131820895;

    public static final int follow_title = 2131820896;

    public static final int follow_us = 2131820897;

    public static final int follow_wechat = 2131820898;

    public static final int follow_wechat_account = 2131820899;

    public static final int follow_weibo = 2131820900;

    /**
     * Blank final at 2131820901. It comes after follow_weibo at 2131820900 and before the constant
     * get_theme_from_mobile at 2131820902, because "get_q" < "get_t".
     */
    public static final int get_qq_userinfo_fail;

    public static final int get_theme_from_mobile = 2131820902;

    public static final int get_theme_from_work = 2131820903;

    public static final int getting_download_data;

    public static final int global_helper_title = 2131820905;

    public static final int grant_permission = 2131820906;

    public static final int hello_blank_fragment = 2131820907;

    public static final int hide_bottom_view_on_scroll_behavior = 2131820908;

    public static final int home_recommend_video_template = 2131820909;

    public static final int host = 2131820910;

    public static final int hua_wei_theme_qq_group_message;

    public static final int icon_content_description = 2131820912;

    public static final int input_netname = 2131820913;

    public static final int input_nickname = 2131820914;

    public static final int input_signature = 2131820915;

    public static final int input_tag_name = 2131820916;

    /**
     * Blank final at 2131820917. Its number must stay between host-related neighbours 2131820916
     * and 2131820918 for the ascending layout to hold, and here it does.
     */
    public static final int is_downloading_not_repeat_download;

    public static final int item_view_role_description = 2131820918;

    public static final int jdeferred = 2131820919;

    public static final int layout_alpha_behavior = 2131820920;

    public static final int length = 2131820921;

    /**
     * less_than_android_q at 2131820922 and limit_exceeded at 2131820923 are both filled by the
     * static block, after the constant length at 2131820921: "len" < "les" < "li".
     */
    public static final int less_than_android_q;

    public static final int limit_exceeded;

    public static final int live_paper_detail_play_count = 2131820924;

    public static final int live_paper_detail_play_size = 2131820925;

    public static final int live_paper_detail_play_time = 2131820926;

    public static final int live_paper_download_default = 2131820927;

    public static final int live_paper_download_finish = 2131820928;

    public static final int live_paper_examine_classification = 2131820929;

    /**
     * live_paper_examine_custom at 2131820930 and live_paper_examine_no_pass_tip at 2131820932 are
     * blank finals. They are interleaved with constants at 2131820929, 2131820931 and 2131820933,
     * and the names order as classification, custom, no_pass_reason, no_pass_tip, tag, title.
     */
    public static final int live_paper_examine_custom;

    public static final int live_paper_examine_no_pass_reason = 2131820931;

    public static final int live_paper_examine_no_pass_tip;

    public static final int live_paper_examine_tag = 2131820933;

    public static final int live_paper_examine_title = 2131820934;

    public static final int live_paper_local_music_title = 2131820935;

    public static final int live_paper_newest = 2131820936;

    public static final int live_paper_not_push_sixty_second_more_video = 2131820937;

    public static final int live_paper_not_push_thrity_mb_more_video = 2131820938;

    public static final int live_paper_online_music_title = 2131820939;

    public static final int live_paper_push_edit_finish_push = 2131820940;

    public static final int live_paper_recommend = 2131820941;

    public static final int loading_data = 2131820942;

    public static final int local_live_paper_title = 2131820943;

    public static final int local_short_video_show_title = 2131820944;

    public static final int logcat_current_crash_logs = 2131820945;

    public static final int logout_success;

    public static final int material_slider_range_end = 2131820947;

    public static final int material_slider_range_start = 2131820948;

    public static final int max_select_count_tips = 2131820949;

    /**
     * In the membership_ group only my_order at 2131820951 and payment_open_vip at 2131820953 are
     * constants. The seven others, 2131820950 to 2131820958, come from the static block. The
     * periods sort as month, quarter, year, giving 2131820956, 2131820957 and 2131820958.
     */
    public static final int membership_complaint_feedback;

    public static final int membership_my_order = 2131820951;

    public static final int membership_pay_method;

    public static final int membership_payment_open_vip = 2131820953;

    public static final int membership_request_refund;

    public static final int membership_start_time;

    public static final int membership_with_month;

    public static final int membership_with_quarter;

    public static final int membership_with_year;

    /**
     * The four msg_ fields are blank finals numbered 2131820959 to 2131820962. compress sorts
     * before crop, and crop_canceled before crop_failed, so the values run in that order.
     */
    public static final int msg_compress_failed;

    public static final int msg_crop_canceled;

    public static final int msg_crop_failed;

    public static final int msg_operation_canceled;

    /**
     * The mtrl_ entries run without a break from 2131820963 here to 2131820997 at
     * mtrl_picker_toggle_to_year_selection: 35 constants for 35 numbers. Any of them can be used
     * as a case label, unlike the blank finals elsewhere in the table.
     */
    public static final int mtrl_badge_numberless_content_description = 2131820963;

    public static final int mtrl_chip_close_icon_content_description = 2131820964;

    public static final int mtrl_exceed_max_badge_number_content_description = 2131820965;

    public static final int mtrl_exceed_max_badge_number_suffix = 2131820966;

    public static final int mtrl_picker_a11y_next_month = 2131820967;

    public static final int mtrl_picker_a11y_prev_month = 2131820968;

    public static final int mtrl_picker_announce_current_selection = 2131820969;

    public static final int mtrl_picker_cancel = 2131820970;

    public static final int mtrl_picker_confirm = 2131820971;

    public static final int mtrl_picker_date_header_selected = 2131820972;

    public static final int mtrl_picker_date_header_title = 2131820973;

    public static final int mtrl_picker_date_header_unselected = 2131820974;

    public static final int mtrl_picker_day_of_week_column_header = 2131820975;

    public static final int mtrl_picker_invalid_format = 2131820976;

    public static final int mtrl_picker_invalid_format_example = 2131820977;

    public static final int mtrl_picker_invalid_format_use = 2131820978;

    public static final int mtrl_picker_invalid_range = 2131820979;

    public static final int mtrl_picker_navigate_to_year_description = 2131820980;

    public static final int mtrl_picker_out_of_range = 2131820981;

    public static final int mtrl_picker_range_header_only_end_selected = 2131820982;

    public static final int mtrl_picker_range_header_only_start_selected = 2131820983;

    public static final int mtrl_picker_range_header_selected = 2131820984;

    public static final int mtrl_picker_range_header_title = 2131820985;

    public static final int mtrl_picker_range_header_unselected = 2131820986;

    public static final int mtrl_picker_save = 2131820987;

    public static final int mtrl_picker_text_input_date_hint = 2131820988;

    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820989;

    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820990;

    public static final int mtrl_picker_text_input_day_abbr = 2131820991;

    public static final int mtrl_picker_text_input_month_abbr = 2131820992;

    public static final int mtrl_picker_text_input_year_abbr = 2131820993;

    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820994;

    public static final int mtrl_picker_toggle_to_day_selection = 2131820995;

    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820996;

    public static final int mtrl_picker_toggle_to_year_selection = 2131820997;

    public static final int my_news_post_my_comment = 2131820998;

    public static final int my_news_post_my_post = 2131820999;

    public static final int my_news_work_commented = 2131821000;

    public static final int nav_app_bar_navigate_up_description = 2131821001;

    public static final int nav_app_bar_open_drawer_description = 2131821002;

    /**
     * not_emui, not_installed_qq and not_installed_wx are blank finals at 2131821003 to
     * 2131821005, since "not_e" < "not_i" and 'q' < 'w'.
     */
    public static final int not_emui;

    public static final int not_installed_qq;

    public static final int not_installed_wx;

    public static final int official_notification = 2131821006;

    public static final int password_toggle_content_description = 2131821007;

    public static final int path_password_eye = 2131821008;

    public static final int path_password_eye_mask_strike_through = 2131821009;

    public static final int path_password_eye_mask_visible = 2131821010;

    public static final int path_password_strike_through = 2131821011;

    public static final int percent = 2131821012;

    public static final int perfect_match_work_pos;

    public static final int permission_denied_images = 2131821014;

    public static final int personal_center_data_set_error_content_is_null = 2131821015;

    public static final int personal_center_data_set_memo = 2131821016;

    public static final int personal_center_data_set_nick = 2131821017;

    public static final int personal_center_data_set_save = 2131821018;

    public static final int personal_center_data_set_sex = 2131821019;

    public static final int personal_center_delete_account = 2131821020;

    public static final int personal_center_fans = 2131821021;

    public static final int personal_center_follow = 2131821022;

    public static final int personal_center_logout = 2131821023;

    public static final int personal_center_memo_default = 2131821024;

    public static final int personal_center_my_fans = 2131821025;

    public static final int personal_center_my_follows = 2131821026;

    /**
     * Blank final at 2131821027. personal_center_no_follows sorts before personal_center_no_landed
     * at 2131821028 because 'f' < 'l'.
     */
    public static final int personal_center_no_follows;

    public static final int personal_center_no_landed = 2131821028;

    /**
     * The personal_center_work_type_ values run avatar 2131821029, drawing 2131821030, live_paper
     * 2131821031, post 2131821032 and wallpaper 2131821033. Only live_paper and post have
     * literals; the other three are set in the static block.
     */
    public static final int personal_center_work_type_avatar;

    public static final int personal_center_work_type_drawing;

    public static final int personal_center_work_type_live_paper = 2131821031;

    public static final int personal_center_work_type_post = 2131821032;

    public static final int personal_center_work_type_wallpaper;

    public static final int photo_grid_capture = 2131821034;

    public static final int pic_search_pic_empty_hint = 2131821035;

    public static final int pic_search_pic_header_desc = 2131821036;

    public static final int pic_search_pic_header_title = 2131821037;

    public static final int pic_search_pic_title = 2131821038;

    public static final int pickerview_cancel = 2131821039;

    /**
     * The pickerview_ group mixes both kinds. cancel at 2131821039 and submit at 2131821044 are
     * constants. day, hours, minutes, month and year, at 2131821040 to 2131821043 and 2131821045,
     * are filled in by the static block. submit falls between month and year because 's' < 'y'.
     */
    public static final int pickerview_day;

    public static final int pickerview_hours;

    public static final int pickerview_minutes;

    public static final int pickerview_month;

    public static final int pickerview_submit = 2131821044;

    public static final int pickerview_year;

    public static final int picture_search_cancel = 2131821046;

    public static final int picture_search_hint = 2131821047;

    public static final int picture_search_hot_tag = 2131821048;

    /**
     * picture_set_collect_cancel_success at 2131821049 precedes picture_set_collect_success at
     * 2131821050 because 'c' < 's'. positive follows at 2131821051. All three come from the static
     * block.
     */
    public static final int picture_set_collect_cancel_success;

    public static final int picture_set_collect_success;

    public static final int positive;

    public static final int post = 2131821052;

    public static final int post_detail_all_comments = 2131821053;

    public static final int post_detail_index_count = 2131821054;

    public static final int post_detail_reverse = 2131821055;

    public static final int post_detail_sequence = 2131821056;

    public static final int post_title = 2131821057;

    public static final int preview_current_crash_logs = 2131821058;

    public static final int publish_text_hint = 2131821059;

    public static final int publish_text_hint2 = 2131821060;

    public static final int push_live_paper = 2131821061;

    public static final int push_live_paper_after_edit = 2131821062;

    public static final int push_live_paper_cancel = 2131821063;

    public static final int qq_card_default_text;

    public static final int qq_set = 2131821065;

    /**
     * qq_wallpaper_open_permission_to_set at 2131821066 precedes
     * qq_wallpaper_open_window_permission_to_set at 2131821067 since 'p' < 'w'. The constant
     * qq_wallpaper_transparent_set follows at 2131821068.
     */
    public static final int qq_wallpaper_open_permission_to_set;

    public static final int qq_wallpaper_open_window_permission_to_set;

    public static final int qq_wallpaper_transparent_set = 2131821068;

    /**
     * qqconnect_mini_app_id_empty at 2131821069 precedes qqconnect_mini_app_id_not_digit at
     * 2131821070 ('e' < 'n'). The static block assigns not_digit first, which is harmless.
     */
    public static final int qqconnect_mini_app_id_empty;

    public static final int qqconnect_mini_app_id_not_digit;

    public static final int qqconnect_mini_app_version_wrong = 2131821071;

    public static final int replies = 2131821072;

    public static final int replies_lz = 2131821073;

    public static final int save_fail;

    public static final int search_menu_title = 2131821075;

    public static final int select_delete_work;

    public static final int select_image_from_album = 2131821077;

    public static final int select_whitelist_title = 2131821078;

    public static final int selected_numbers;

    public static final int send_crash_logs = 2131821080;

    public static final int send_crash_logs_fail;

    public static final int send_current_crash_logs = 2131821082;

    public static final int send_verify_code_fastly;

    /**
     * set_detail_download_hints at 2131821084 and set_fail at 2131821085 are blank finals. The
     * constants set_line_plug and set_target_day follow at 2131821086 and 2131821087 in the order
     * d, f, l, t.
     */
    public static final int set_detail_download_hints;

    public static final int set_fail;

    public static final int set_line_plug = 2131821086;

    public static final int set_target_day = 2131821087;

    public static final int share_error_qq_not_install;

    public static final int share_image_summary;

    public static final int share_pop_cancel = 2131821090;

    public static final int share_pop_title = 2131821091;

    public static final int share_result_fail;

    public static final int share_result_success;

    public static final int share_title;

    public static final int shimmer = 2131821095;

    public static final int side_notification_control_title = 2131821096;

    public static final int side_notification_open_title = 2131821097;

    public static final int sign_in_account_pwd = 2131821098;

    /**
     * Of the sign_in_ and sign_up_ fields, the constants are account_pwd, forget_pwd,
     * phone_number, send_verify_code, set_pwd and sign_up. The remaining fifteen, from
     * sign_in_error_phone at 2131821099 to sign_up_sign_up_success at 2131821116, are blank
     * finals, and the numbers still follow the names.
     */
    public static final int sign_in_error_phone;

    public static final int sign_in_error_pwd;

    public static final int sign_in_error_verify_code;

    public static final int sign_in_forget_pwd = 2131821102;

    public static final int sign_in_phone_number = 2131821103;

    public static final int sign_in_phone_number_login;

    public static final int sign_in_pwd;

    public static final int sign_in_resend;

    public static final int sign_in_send_verify_code = 2131821107;

    public static final int sign_in_send_verify_code_success;

    public static final int sign_in_set_pwd = 2131821109;

    public static final int sign_in_sign_in_success;

    public static final int sign_in_sign_up = 2131821111;

    public static final int sign_in_verify_code;

    public static final int sign_in_verify_code_login;

    public static final int sign_up_reset_pwd_success;

    public static final int sign_up_reset_pwd_title;

    public static final int sign_up_sign_up_success;

    public static final int signature_max_length = 2131821117;

    public static final int simpleCountdown = 2131821118;

    public static final int splash_progress_name = 2131821119;

    /**
     * The seventeen srl_ constants run 2131821120 to 2131821136. srl_component_ and srl_content_
     * come first, then srl_footer_, then srl_header_, because 'f' < 'h'.
     */
    public static final int srl_component_falsify = 2131821120;

    public static final int srl_content_empty = 2131821121;

    public static final int srl_footer_failed = 2131821122;

    public static final int srl_footer_finish = 2131821123;

    public static final int srl_footer_loading = 2131821124;

    public static final int srl_footer_nothing = 2131821125;

    public static final int srl_footer_pulling = 2131821126;

    public static final int srl_footer_refreshing = 2131821127;

    public static final int srl_footer_release = 2131821128;

    public static final int srl_header_failed = 2131821129;

    public static final int srl_header_finish = 2131821130;

    public static final int srl_header_loading = 2131821131;

    public static final int srl_header_pulling = 2131821132;

    public static final int srl_header_refreshing = 2131821133;

    public static final int srl_header_release = 2131821134;

    public static final int srl_header_secondary = 2131821135;

    public static final int srl_header_update = 2131821136;

    /**
     * Blank final at 2131821137, between srl_header_update at 2131821136 and
     * status_bar_notification_info_overflow at 2131821138, since "sr" < "sta" < "stb".
     */
    public static final int start_download;

    public static final int status_bar_notification_info_overflow = 2131821138;

    public static final int sticker_edit_alpha = 2131821139;

    public static final int sticker_edit_direction = 2131821140;

    public static final int sticker_edit_distance = 2131821141;

    public static final int sticker_edit_radius = 2131821142;

    public static final int sticker_edit_shadow_color = 2131821143;

    /**
     * Twenty-four camel-case str constants from 2131821144 to 2131821167. They sort by character
     * code, so strNetwork precedes strNotification ('e' < 'o'), and strToast precedes strUpgrade
     * ('T' < 'U').
     */
    public static final int strNetworkTipsCancelBtn = 2131821144;

    public static final int strNetworkTipsConfirmBtn = 2131821145;

    public static final int strNetworkTipsMessage = 2131821146;

    public static final int strNetworkTipsTitle = 2131821147;

    public static final int strNotificationClickToContinue = 2131821148;

    public static final int strNotificationClickToInstall = 2131821149;

    public static final int strNotificationClickToRetry = 2131821150;

    public static final int strNotificationClickToView = 2131821151;

    public static final int strNotificationDownloadError = 2131821152;

    public static final int strNotificationDownloadSucc = 2131821153;

    public static final int strNotificationDownloading = 2131821154;

    public static final int strNotificationHaveNewVersion = 2131821155;

    public static final int strToastCheckUpgradeError = 2131821156;

    public static final int strToastCheckingUpgrade = 2131821157;

    public static final int strToastYourAreTheLatestVersion = 2131821158;

    public static final int strUpgradeDialogCancelBtn = 2131821159;

    public static final int strUpgradeDialogContinueBtn = 2131821160;

    public static final int strUpgradeDialogFeatureLabel = 2131821161;

    public static final int strUpgradeDialogFileSizeLabel = 2131821162;

    public static final int strUpgradeDialogInstallBtn = 2131821163;

    public static final int strUpgradeDialogRetryBtn = 2131821164;

    public static final int strUpgradeDialogUpdateTimeLabel = 2131821165;

    public static final int strUpgradeDialogUpgradeBtn = 2131821166;

    public static final int strUpgradeDialogVersionLabel = 2131821167;

    /**
     * Blank final at 2131821168. It follows the str constants because "sw" > "st", and precedes
     * tag_image_desc at 2131821169.
     */
    public static final int sweet_title;

    public static final int tag_image_desc = 2131821169;

    public static final int tag_max_count = 2131821170;

    public static final int tag_max_length = 2131821171;

    /**
     * take_photo_fail at 2131821172 and take_photo_fail_with_msg at 2131821173 are blank finals.
     * The shorter name sorts first as a prefix, although the static block assigns the longer one
     * earlier.
     */
    public static final int take_photo_fail;

    public static final int take_photo_fail_with_msg;

    public static final int text = 2131821174;

    /**
     * tip_compress and tip_compress_failed at 2131821175 and 2131821176 are blank finals. They are
     * followed by the constant tip_no_camera at 2131821177 and by blank finals
     * tip_permission_camera through tip_type_not_image at 2131821178 to 2131821182.
     * permission_camera precedes permission_camera_storage as a prefix.
     */
    public static final int tip_compress;

    public static final int tip_compress_failed;

    public static final int tip_no_camera = 2131821177;

    public static final int tip_permission_camera;

    public static final int tip_permission_camera_storage;

    public static final int tip_permission_storage;

    public static final int tip_tips;

    public static final int tip_type_not_image;

    /**
     * Every tip_ name sorts before every tips_ name because '_' is lower than 's'. The
     * tips_dialog_ group therefore starts here at 2131821183, right after tip_type_not_image at
     * 2131821182.
     */
    public static final int tips_dialog_cancel;

    public static final int tips_dialog_close_comment = 2131821184;

    public static final int tips_dialog_close_desktop_wallpaper = 2131821185;

    public static final int tips_dialog_close_post = 2131821186;

    /**
     * Blank finals tips_dialog_delete_work to tips_dialog_perfect_info hold 2131821187 to
     * 2131821191. The constants tips_dialog_permisson_ follow from 2131821192 because "perf" <
     * "perm".
     */
    public static final int tips_dialog_delete_work;

    public static final int tips_dialog_download_fail;

    public static final int tips_dialog_downloading;

    public static final int tips_dialog_finish_edit;

    public static final int tips_dialog_perfect_info;

    public static final int tips_dialog_permisson_is_opened = 2131821192;

    public static final int tips_dialog_permisson_list = 2131821193;

    public static final int tips_dialog_permisson_notify = 2131821194;

    public static final int tips_dialog_permisson_on_top = 2131821195;

    public static final int tips_dialog_permisson_open = 2131821196;

    public static final int tips_dialog_permisson_phone = 2131821197;

    public static final int tips_dialog_permisson_phone01 = 2131821198;

    public static final int tips_dialog_permisson_phone02 = 2131821199;

    public static final int tips_dialog_permisson_phone03 = 2131821200;

    public static final int tips_dialog_permisson_phone_opened = 2131821201;

    public static final int tips_dialog_permisson_phone_set = 2131821202;

    public static final int tips_dialog_permisson_window = 2131821203;

    public static final int tips_dialog_policy_agree = 2131821204;

    public static final int tips_dialog_policy_not_use = 2131821205;

    public static final int tips_dialog_policy_title = 2131821206;

    public static final int tips_dialog_pushing = 2131821207;

    /**
     * tips_dialog_sure and tips_dialog_tips at 2131821208 and 2131821209 are blank finals ordered
     * by 's' < 't'. They end the tips_ group before title_activity_open_authority_guide at
     * 2131821210.
     */
    public static final int tips_dialog_sure;

    public static final int tips_dialog_tips;

    public static final int title_activity_open_authority_guide = 2131821210;

    public static final int title_avatar;

    public static final int title_max_length = 2131821212;

    /**
     * title_post, title_process_secret_picture_fail and title_process_secret_picture_success_hint
     * take 2131821213 to 2131821215. "post" precedes "process" because 's' < 'r' is false but 'o'
     * < 'r' decides at the third letter.
     */
    public static final int title_post;

    public static final int title_process_secret_picture_fail;

    public static final int title_process_secret_picture_success_hint;

    public static final int title_secret_picture = 2131821216;

    public static final int title_set;

    public static final int title_video = 2131821218;

    public static final int title_wallpaper;

    public static final int too_many_files_tips = 2131821220;

    public static final int trim_cancel = 2131821221;

    public static final int trim_fail = 2131821222;

    public static final int trimming = 2131821223;

    /**
     * The forty-nine tt_appdownloader_ constants run from 2131821224 here to 2131821272 at
     * tt_appdownloader_wifi_required_title. Each declaration holds the previous value plus one.
     */
    public static final int tt_appdownloader_button_cancel_download = 2131821224;

    public static final int tt_appdownloader_button_queue_for_wifi = 2131821225;

    public static final int tt_appdownloader_button_start_now = 2131821226;

    public static final int tt_appdownloader_download_percent = 2131821227;

    public static final int tt_appdownloader_download_remaining = 2131821228;

    public static final int tt_appdownloader_download_unknown_title = 2131821229;

    public static final int tt_appdownloader_duration_hours = 2131821230;

    public static final int tt_appdownloader_duration_minutes = 2131821231;

    public static final int tt_appdownloader_duration_seconds = 2131821232;

    public static final int tt_appdownloader_jump_unknown_source = 2131821233;

    public static final int tt_appdownloader_label_cancel = 2131821234;

    public static final int tt_appdownloader_label_cancel_directly = 2131821235;

    public static final int tt_appdownloader_label_ok = 2131821236;

    public static final int tt_appdownloader_label_reserve_wifi = 2131821237;

    public static final int tt_appdownloader_notification_download = 2131821238;

    public static final int tt_appdownloader_notification_download_complete_open = 2131821239;

    public static final int tt_appdownloader_notification_download_complete_with_install = 2131821240;

    public static final int tt_appdownloader_notification_download_complete_without_install = 2131821241;

    public static final int tt_appdownloader_notification_download_continue = 2131821242;

    public static final int tt_appdownloader_notification_download_delete = 2131821243;

    public static final int tt_appdownloader_notification_download_failed = 2131821244;

    public static final int tt_appdownloader_notification_download_install = 2131821245;

    public static final int tt_appdownloader_notification_download_open = 2131821246;

    public static final int tt_appdownloader_notification_download_pause = 2131821247;

    public static final int tt_appdownloader_notification_download_restart = 2131821248;

    public static final int tt_appdownloader_notification_download_resume = 2131821249;

    public static final int tt_appdownloader_notification_download_space_failed = 2131821250;

    public static final int tt_appdownloader_notification_download_waiting_net = 2131821251;

    public static final int tt_appdownloader_notification_download_waiting_wifi = 2131821252;

    public static final int tt_appdownloader_notification_downloading = 2131821253;

    public static final int tt_appdownloader_notification_install_finished_open = 2131821254;

    public static final int tt_appdownloader_notification_insufficient_space_error = 2131821255;

    public static final int tt_appdownloader_notification_need_wifi_for_size = 2131821256;

    public static final int tt_appdownloader_notification_no_internet_error = 2131821257;

    public static final int tt_appdownloader_notification_no_wifi_and_in_net = 2131821258;

    public static final int tt_appdownloader_notification_paused_in_background = 2131821259;

    public static final int tt_appdownloader_notification_pausing = 2131821260;

    public static final int tt_appdownloader_notification_prepare = 2131821261;

    public static final int tt_appdownloader_notification_request_btn_no = 2131821262;

    public static final int tt_appdownloader_notification_request_btn_yes = 2131821263;

    public static final int tt_appdownloader_notification_request_message = 2131821264;

    public static final int tt_appdownloader_notification_request_title = 2131821265;

    public static final int tt_appdownloader_notification_waiting_download_complete_handler = 2131821266;

    public static final int tt_appdownloader_resume_in_wifi = 2131821267;

    public static final int tt_appdownloader_tip = 2131821268;

    public static final int tt_appdownloader_wifi_recommended_body = 2131821269;

    public static final int tt_appdownloader_wifi_recommended_title = 2131821270;

    public static final int tt_appdownloader_wifi_required_body = 2131821271;

    public static final int tt_appdownloader_wifi_required_title = 2131821272;

    public static final int tv_copy_page_ontent = 2131821273;

    public static final int tv_login_account_text = 2131821274;

    public static final int tv_login_verify_code_text = 2131821275;

    /**
     * The eight ucrop_ constants hold 2131821276 to 2131821283. ucrop_crop precedes ucrop_error_
     * ('c' < 'e'), and ucrop_rotate precedes ucrop_scale ('r' < 's').
     */
    public static final int ucrop_crop = 2131821276;

    public static final int ucrop_error_input_data_is_absent = 2131821277;

    public static final int ucrop_label_edit_photo = 2131821278;

    public static final int ucrop_label_original = 2131821279;

    public static final int ucrop_menu_crop = 2131821280;

    public static final int ucrop_mutate_exception_hint = 2131821281;

    public static final int ucrop_rotate = 2131821282;

    public static final int ucrop_scale = 2131821283;

    public static final int unlock_control_title = 2131821284;

    public static final int unlock_open_title = 2131821285;

    /**
     * username_empty_hint at 2131821286 and verify_code_not_right at 2131821287 are blank finals.
     * They sit between unlock_open_title at 2131821285 and the video_edit_ constants starting at
     * 2131821288.
     */
    public static final int username_empty_hint;

    public static final int verify_code_not_right;

    public static final int video_edit_edit_text_hint = 2131821288;

    public static final int video_edit_file_not_exist = 2131821289;

    public static final int video_edit_push = 2131821290;

    public static final int video_edit_push_cover_fail = 2131821291;

    public static final int video_edit_push_suc = 2131821292;

    public static final int video_edit_push_title = 2131821293;

    public static final int video_edit_pushing = 2131821294;

    public static final int video_edit_select_cover = 2131821295;

    public static final int video_edit_select_tag_tip = 2131821296;

    public static final int video_edit_tag_font_count = 2131821297;

    public static final int video_edit_tag_font_max_count = 2131821298;

    public static final int video_edit_tag_max_count = 2131821299;

    public static final int video_edit_title_font_count = 2131821300;

    public static final int video_shoot_tip = 2131821301;

    public static final int video_template_bg_select_album = 2131821302;

    public static final int video_template_bg_select_title = 2131821303;

    public static final int video_template_image_lack = 2131821304;

    public static final int video_template_trimmer_title = 2131821305;

    public static final int video_template_video_duration = 2131821306;

    public static final int video_template_video_duration_detail = 2131821307;

    public static final int video_template_video_edit_fail = 2131821308;

    public static final int video_template_video_is_null = 2131821309;

    public static final int video_trim_select_type_crop = 2131821310;

    public static final int video_trim_select_type_original = 2131821311;

    /**
     * vip_buy_remind_hint_text and vip_close_wallpaper_tip at 2131821312 and 2131821313 are blank
     * finals. vip_not_install_alipay, vip_not_install_wechat and vip_recover_vip at 2131821315 to
     * 2131821317 are too. The constant vip_confirm_pay at 2131821314 sits between them because
     * "cl" < "co" < "n".
     */
    public static final int vip_buy_remind_hint_text;

    public static final int vip_close_wallpaper_tip;

    public static final int vip_confirm_pay = 2131821314;

    public static final int vip_not_install_alipay;

    public static final int vip_not_install_wechat;

    public static final int vip_recover_vip;

    public static final int vip_set_screen_wallpaper_tip = 2131821318;

    public static final int vip_user_desc = 2131821319;

    /**
     * Among the wallpaper_ fields, change, permission_grant, permission_granted, qq_close,
     * qq_open, set, vip_flag, vip_remind_content, wechat_close and wechat_open come from the
     * static block, covering 2131821320 to 2131821334 apart from the constants download, like,
     * permission_title, search and title.
     */
    public static final int wallpaper_change;

    public static final int wallpaper_download = 2131821321;

    public static final int wallpaper_like = 2131821322;

    public static final int wallpaper_permission_grant;

    public static final int wallpaper_permission_granted;

    public static final int wallpaper_permission_title = 2131821325;

    public static final int wallpaper_qq_close;

    public static final int wallpaper_qq_open;

    public static final int wallpaper_search = 2131821328;

    public static final int wallpaper_set;

    public static final int wallpaper_title = 2131821330;

    public static final int wallpaper_vip_flag;

    public static final int wallpaper_vip_remind_content;

    public static final int wallpaper_wechat_close;

    public static final int wallpaper_wechat_open;

    /**
     * we_chat_version_too_high at 2131821335 sorts after the wallpaper_ names because 'e' > 'a',
     * and before wechat_bubble_feedback at 2131821337 because '_' < 'c'.
     */
    public static final int we_chat_version_too_high;

    public static final int we_chat_version_too_low;

    public static final int wechat_bubble_feedback;

    public static final int widget_pop_text_link = 2131821338;

    public static final int widget_preview_apply = 2131821339;

    public static final int widget_preview_check_permission_location_desc = 2131821340;

    public static final int widget_preview_check_permission_location_text = 2131821341;

    public static final int widget_preview_check_permission_notify_desc = 2131821342;

    public static final int widget_preview_check_permission_notify_text = 2131821343;

    public static final int widget_preview_check_permission_wallpaper_desc = 2131821344;

    public static final int widget_preview_check_permission_wallpaper_text = 2131821345;

    public static final int widget_preview_title = 2131821346;

    /**
     * Blank final at 2131821347, placed between widget_preview_title at 2131821346 and
     * widget_set_wallpaper at 2131821348 because "pro" > "pre" and 'p' < 's'.
     */
    public static final int widget_progress_name;

    public static final int widget_set_wallpaper = 2131821348;

    public static final int widget_set_widget = 2131821349;

    public static final int widget_unconfigured = 2131821350;

    public static final int work_center_title_author_detail = 2131821351;

    public static final int work_comment_all_comment = 2131821352;

    public static final int work_sort_with_all_hot = 2131821353;

    public static final int work_sort_with_recent_hot = 2131821354;

    /**
     * Highest value, 2131821355, which is 811 above the first field's 2131820544. The span fits in
     * an int, whose maximum is 2147483647.
     */
    public static final int work_sort_with_time = 2131821355;

    /**
     * Private and empty, so no code outside the class can create an instance. With the final class
     * and static fields, the class serves only to hold these numbers under their names.
     */
    private R$string() {
    }

    static {
        // Runs once, when the JVM initializes the class. Each line stores one literal into one
        // blank final, 224 lines in all, and no line reads another field, so the lines can stand
        // in any order. A new blank final declared above needs exactly one line here: with none
        // the class fails to compile as unassigned, and with two it fails as a second assignment
        // to a final.
        account_bind_mobile_title = 2131820573;
        // Assigned after account_bind_mobile_title even though it is declared earlier and holds
        // the lower number, 2131820571 against 2131820573. Up to the qqconnect_ lines, assignment
        // order follows neither names nor values.
        account_bind_QQ_title = 2131820571;
        account_bind_operate_next_step = 2131820579;
        account_bind_operate_set_mobile = 2131820580;
        account_bind_operate_set_mobile_tips = 2131820581;
        account_bind_operate_submit = 2131820582;
        account_bind_status_not_binded = 2131820584;
        account_bind_status_binded = 2131820583;
        app_name = 2131820600;
        bbs_topic_notice_title_empty = 2131820624;
        // be_vip receives 2131820629 before be_now receives 2131820628. Only the stored literal
        // decides each value.
        be_vip = 2131820629;
        be_now = 2131820628;
        binded = 2131820631;
        bind_suc = 2131820630;
        change_picture = 2131820648;
        comment_tip = 2131820661;
        common_cancel = 2131820662;
        common_cancel_collect_success = 2131820663;
        common_cancel_follow_success = 2131820664;
        common_preview = 2131820668;
        common_request_fail = 2131820670;
        common_follow_success = 2131820667;
        common_delete_success = 2131820666;
        common_collect_success = 2131820665;
        common_upload_fail = 2131820671;
        // color is assigned 2131820660 here, well after the common_ lines holding 2131820662 to
        // 2131820671, though its value is lower than all of them.
        color = 2131820660;
        crash_report_info_build_version_code = 2131820729;
        crash_report_info_build_time = 2131820728;
        crash_report_info_build_version_name = 2131820730;
        crash_report_info_application_id = 2131820726;
        crash_report_info_umeng_info = 2131820738;
        crash_report_info_umeng_channel = 2131820737;
        crash_report_info_service_type = 2131820735;
        crash_report_info_uid = 2131820736;
        crash_report_info_auth = 2131820727;
        crash_report_info_name = 2131820732;
        crash_report_android_version = 2131820725;
        crash_report_model_name = 2131820739;
        contribute_desc = 2131820675;
        contribute_push_pic = 2131820681;
        copy_nickname_suc = 2131820696;
        copy_signature_suc = 2131820697;
        cpv_custom = 2131820720;
        cpv_select = 2131820723;
        cpv_default_title = 2131820721;
        cpv_presets = 2131820722;
        cryptic_select_foreground_text = 2131820749;
        cryptic_select_background_text = 2131820747;
        cryptic_select_foreground_image = 2131820748;
        cryptic_select_background_image = 2131820746;
        cryptic_next_step = 2131820742;
        cryptic_textimg_after_default = 2131820751;
        cryptic_textimg_before_default = 2131820752;
        cryptic_step_not_ok = 2131820750;
        cryptic_prev_step = 2131820743;
        design = 2131820773;
        getting_download_data = 2131820904;
        logout_success = 2131820946;
        // The only pickerview_ assignment placed among the membership_ lines. The other four
        // pickerview_ blank finals get 2131821040, 2131821041, 2131821043 and 2131821045 further
        // down, so to find a field's assignment, search by name rather than by position.
        pickerview_minutes = 2131821042;
        membership_pay_method = 2131820952;
        membership_complaint_feedback = 2131820950;
        membership_start_time = 2131820955;
        membership_with_year = 2131820958;
        membership_with_quarter = 2131820957;
        membership_with_month = 2131820956;
        membership_request_refund = 2131820954;
        perfect_match_work_pos = 2131821013;
        qq_card_default_text = 2131821064;
        selected_numbers = 2131821079;
        send_crash_logs_fail = 2131821081;
        set_detail_download_hints = 2131821084;
        select_delete_work = 2131821076;
        share_result_success = 2131821093;
        // take_photo_fail_with_msg is set to 2131821173 four lines before take_photo_fail is set
        // to 2131821172. The reversed order is harmless for the same reason as everywhere in this
        // block.
        take_photo_fail_with_msg = 2131821173;
        tips_dialog_sure = 2131821208;
        title_avatar = 2131821211;
        tip_permission_camera = 2131821178;
        take_photo_fail = 2131821172;
        tip_permission_storage = 2131821180;
        tip_permission_camera_storage = 2131821179;
        title_wallpaper = 2131821219;
        tip_type_not_image = 2131821182;
        tip_compress_failed = 2131821176;
        tips_dialog_delete_work = 2131821187;
        tips_dialog_downloading = 2131821189;
        tips_dialog_download_fail = 2131821188;
        title_post = 2131821213;
        tips_dialog_tips = 2131821209;
        tips_dialog_perfect_info = 2131821191;
        tips_dialog_finish_edit = 2131821190;
        tip_compress = 2131821175;
        tip_tips = 2131821181;
        verify_code_not_right = 2131821287;
        vip_not_install_alipay = 2131821315;
        vip_recover_vip = 2131821317;
        wallpaper_vip_remind_content = 2131821332;
        wallpaper_permission_grant = 2131821323;
        wallpaper_permission_granted = 2131821324;
        wallpaper_vip_flag = 2131821331;
        we_chat_version_too_high = 2131821335;
        we_chat_version_too_low = 2131821336;
        wallpaper_qq_close = 2131821326;
        wallpaper_set = 2131821329;
        wallpaper_qq_open = 2131821327;
        wallpaper_wechat_open = 2131821334;
        wallpaper_wechat_close = 2131821333;
        wallpaper_change = 2131821320;
        wechat_bubble_feedback = 2131821337;
        vip_not_install_wechat = 2131821316;
        // Completes the pickerview_ group: day, hours, month and year take 2131821040, 2131821041,
        // 2131821043 and 2131821045. Their neighbours cancel at 2131821039 and submit at
        // 2131821044 are constants and need no line here.
        pickerview_day = 2131821040;
        pickerview_hours = 2131821041;
        pickerview_month = 2131821043;
        pickerview_year = 2131821045;
        picture_set_collect_cancel_success = 2131821049;
        picture_set_collect_success = 2131821050;
        positive = 2131821051;
        qqconnect_mini_app_id_not_digit = 2131821070;
        qqconnect_mini_app_id_empty = 2131821069;
        // From this line to the end of the block the assignments follow declaration order, and so
        // the values rise line by line. They run from 2131820574 here, through 2131820719 at the
        // last countdown template line, up to 2131821347.
        account_bind_operate_get_code_again = 2131820574;
        account_bind_operate_input_code = 2131820575;
        account_bind_operate_input_code_tips = 2131820577;
        ad_download_content_text = 2131820588;
        ad_download_positive_text = 2131820589;
        authorize_fail_msg = 2131820605;
        click_choose = 2131820655;
        click_close_notification = 2131820656;
        click_download_again = 2131820657;
        click_install = 2131820658;
        contribute_error_repeat_work = 2131820676;
        contribute_input_limit = 2131820677;
        contribute_login = 2131820678;
        contribute_most_add_tag_count = 2131820679;
        contribute_post_tip = 2131820680;
        contribute_tag_least_count = 2131820683;
        contribute_tag_most_font_count = 2131820684;
        contribute_tag_not_null = 2131820685;
        contribute_tags_count = 2131820687;
        contribute_tv_preview = 2131820690;
        contribute_type_avatar = 2131820691;
        contribute_type_set = 2131820693;
        contribute_type_wallpaper = 2131820694;
        contribute_wallpaper_too_small_dialog_text = 2131820695;
        countdown_wallpaper_current = 2131820704;
        countdown_wallpaper_input_time_too_large_error = 2131820706;
        countdown_wallpaper_input_time_too_short_error = 2131820707;
        countdown_wallpaper_template00_default_content = 2131820709;
        countdown_wallpaper_template00_default_hint_female_content = 2131820710;
        countdown_wallpaper_template00_default_hint_male_content = 2131820711;
        countdown_wallpaper_template01_default_content = 2131820712;
        countdown_wallpaper_template01_default_hint_content = 2131820713;
        countdown_wallpaper_template02_default_content = 2131820714;
        countdown_wallpaper_template02_default_hint_content = 2131820715;
        countdown_wallpaper_template03_default_content = 2131820716;
        countdown_wallpaper_template03_default_hint_content = 2131820717;
        countdown_wallpaper_template03_default_hint_tips = 2131820718;
        countdown_wallpaper_template03_default_tips = 2131820719;
        // Jumps from 2131820719 on the previous line to 2131820754. The numbers in between belong
        // to constants and to blank finals assigned earlier in this block, such as the cpv_,
        // crash_report_ and cryptic_ fields.
        custom_bind_app = 2131820754;
        custom_select_vip_icon = 2131820763;
        custom_single_click_input = 2131820764;
        custom_wallpaper_tips_dialog_title_text = 2131820767;
        data_set_user_info_repo_success = 2131820771;
        diy_theme_contribute_choose_sort_error = 2131820781;
        diy_theme_contribute_input_font_name = 2131820784;
        diy_theme_contribute_publish_error_desc_is_null = 2131820787;
        diy_theme_contribute_publish_error_image_lack = 2131820788;
        diy_theme_contribute_publish_error_sort_is_null = 2131820789;
        diy_theme_contribute_uid = 2131820792;
        diy_theme_contribute_work_desc_hint = 2131820798;
        diy_theme_normal_show = 2131820806;
        diy_widget_vip_use_tip = 2131820836;
        download_fail = 2131820838;
        download_failed_download_again = 2131820839;
        download_finish = 2131820840;
        downloading = 2131820841;
        get_qq_userinfo_fail = 2131820901;
        hua_wei_theme_qq_group_message = 2131820911;
        is_downloading_not_repeat_download = 2131820917;
        less_than_android_q = 2131820922;
        limit_exceeded = 2131820923;
        live_paper_examine_custom = 2131820930;
        live_paper_examine_no_pass_tip = 2131820932;
        msg_compress_failed = 2131820959;
        msg_crop_canceled = 2131820960;
        msg_crop_failed = 2131820961;
        msg_operation_canceled = 2131820962;
        not_emui = 2131821003;
        not_installed_qq = 2131821004;
        not_installed_wx = 2131821005;
        personal_center_no_follows = 2131821027;
        personal_center_work_type_avatar = 2131821029;
        personal_center_work_type_drawing = 2131821030;
        personal_center_work_type_wallpaper = 2131821033;
        qq_wallpaper_open_permission_to_set = 2131821066;
        qq_wallpaper_open_window_permission_to_set = 2131821067;
        save_fail = 2131821074;
        send_verify_code_fastly = 2131821083;
        set_fail = 2131821085;
        share_error_qq_not_install = 2131821088;
        share_image_summary = 2131821089;
        share_result_fail = 2131821092;
        share_title = 2131821094;
        sign_in_error_phone = 2131821099;
        sign_in_error_pwd = 2131821100;
        sign_in_error_verify_code = 2131821101;
        sign_in_phone_number_login = 2131821104;
        sign_in_pwd = 2131821105;
        sign_in_resend = 2131821106;
        sign_in_send_verify_code_success = 2131821108;
        sign_in_sign_in_success = 2131821110;
        sign_in_verify_code = 2131821112;
        sign_in_verify_code_login = 2131821113;
        sign_up_reset_pwd_success = 2131821114;
        sign_up_reset_pwd_title = 2131821115;
        sign_up_sign_up_success = 2131821116;
        start_download = 2131821137;
        sweet_title = 2131821168;
        tips_dialog_cancel = 2131821183;
        title_process_secret_picture_fail = 2131821214;
        title_process_secret_picture_success_hint = 2131821215;
        title_set = 2131821217;
        username_empty_hint = 2131821286;
        vip_buy_remind_hint_text = 2131821312;
        vip_close_wallpaper_tip = 2131821313;
        // Last assignment, 2131821347, the highest value set by the static block. The eight fields
        // declared after widget_progress_name, up to 2131821355, are all constants.
        widget_progress_name = 2131821347;
    }
}
