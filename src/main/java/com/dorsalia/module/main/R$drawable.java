/*
 * Maps each drawable resource name to a fixed int id that Android APIs accept wherever a drawable
 * resource id is expected. Every member is a public static final int set from a literal, so each
 * one is a compile-time constant. The Java compiler copies such constants into any class that
 * reads them, so a changed value here only reaches callers once they are recompiled. There is no
 * shared state, no methods and no call order to follow; the private constructor stops anyone from
 * making an instance.
 */
package com.dorsalia.module.main;

/**
 * Final with a private constructor, so the class is only a namespace for its static constants and
 * can be neither subclassed nor instantiated.
 */
public final class R$drawable {
  /**
   * Each value here fits in a positive int, since 2131230727 is below Integer.MAX_VALUE of
   * 2147483647, so the ids can be passed wherever an int resource id is taken without any cast or
   * overflow.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;

  /**
   * Values rise with declaration order: this field is 2131230728, one above the 2131230727 just
   * before it.
   */
  public static final int abc_action_bar_item_background_material = 2131230728;

  public static final int abc_btn_borderless_material = 2131230729;

  public static final int abc_btn_check_material = 2131230730;

  public static final int abc_btn_check_material_anim = 2131230731;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;

  public static final int abc_btn_colored_material = 2131230734;

  public static final int abc_btn_default_mtrl_shape = 2131230735;

  public static final int abc_btn_radio_material = 2131230736;

  public static final int abc_btn_radio_material_anim = 2131230737;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

  public static final int abc_cab_background_internal_bg = 2131230742;

  public static final int abc_cab_background_top_material = 2131230743;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230744;

  public static final int abc_control_background_material = 2131230745;

  public static final int abc_dialog_material_background = 2131230746;

  public static final int abc_edit_text_material = 2131230747;

  public static final int abc_ic_ab_back_material = 2131230748;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;

  public static final int abc_ic_clear_material = 2131230750;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

  public static final int abc_ic_go_search_api_material = 2131230752;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;

  public static final int abc_ic_menu_overflow_material = 2131230755;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;

  public static final int abc_ic_search_api_material = 2131230759;

  public static final int abc_ic_star_black_16dp = 2131230760;

  public static final int abc_ic_star_black_36dp = 2131230761;

  public static final int abc_ic_star_black_48dp = 2131230762;

  public static final int abc_ic_star_half_black_16dp = 2131230763;

  public static final int abc_ic_star_half_black_36dp = 2131230764;

  public static final int abc_ic_star_half_black_48dp = 2131230765;

  public static final int abc_ic_voice_search_api_material = 2131230766;

  public static final int abc_item_background_holo_dark = 2131230767;

  public static final int abc_item_background_holo_light = 2131230768;

  public static final int abc_list_divider_material = 2131230769;

  public static final int abc_list_divider_mtrl_alpha = 2131230770;

  public static final int abc_list_focused_holo = 2131230771;

  public static final int abc_list_longpressed_holo = 2131230772;

  public static final int abc_list_pressed_holo_dark = 2131230773;

  public static final int abc_list_pressed_holo_light = 2131230774;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230775;

  public static final int abc_list_selector_background_transition_holo_light = 2131230776;

  public static final int abc_list_selector_disabled_holo_dark = 2131230777;

  public static final int abc_list_selector_disabled_holo_light = 2131230778;

  public static final int abc_list_selector_holo_dark = 2131230779;

  public static final int abc_list_selector_holo_light = 2131230780;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;

  public static final int abc_popup_background_mtrl_mult = 2131230782;

  public static final int abc_ratingbar_indicator_material = 2131230783;

  public static final int abc_ratingbar_material = 2131230784;

  public static final int abc_ratingbar_small_material = 2131230785;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230790;

  public static final int abc_seekbar_thumb_material = 2131230791;

  public static final int abc_seekbar_tick_mark_material = 2131230792;

  public static final int abc_seekbar_track_material = 2131230793;

  public static final int abc_spinner_mtrl_am_alpha = 2131230794;

  public static final int abc_spinner_textfield_background_material = 2131230795;

  public static final int abc_switch_thumb_material = 2131230796;

  public static final int abc_switch_track_mtrl_alpha = 2131230797;

  public static final int abc_tab_indicator_material = 2131230798;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230799;

  public static final int abc_text_cursor_material = 2131230800;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230802;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230806;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230807;

  public static final int abc_textfield_default_mtrl_alpha = 2131230808;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;

  public static final int abc_textfield_search_material = 2131230811;

  public static final int abc_vector_test = 2131230812;

  public static final int above_shadow = 2131230813;

  public static final int account_bind_item_arrow_icon = 2131230814;

  public static final int account_bind_operate_button_bg = 2131230815;

  public static final int account_bind_operate_count_down_bg = 2131230816;

  public static final int account_bind_operate_get_code_again_bg = 2131230817;

  public static final int ad_close = 2131230818;

  public static final int add_label_icon = 2131230819;

  public static final int add_picture_set_bg_icon = 2131230820;

  public static final int add_video_tag_pop_bg = 2131230821;

  public static final int align_center = 2131230822;

  public static final int align_center_select = 2131230823;

  public static final int align_left = 2131230824;

  public static final int align_left_select = 2131230825;

  public static final int align_right = 2131230826;

  public static final int align_right_select = 2131230827;

  public static final int all_reply_icon_horn = 2131230828;

  public static final int anifly_bg_frame_trim_dog_1 = 2131230829;

  public static final int anifly_bg_frame_trim_dog_2 = 2131230830;

  public static final int anifly_bg_frame_trim_face_dog = 2131230831;

  public static final int anifly_bg_frame_trim_face_mon = 2131230832;

  public static final int anifly_bg_frame_trim_face_pig = 2131230833;

  public static final int anifly_bg_frame_trim_face_rab = 2131230834;

  public static final int anifly_bg_frame_trim_face_squ = 2131230835;

  public static final int anifly_bg_frame_trim_mon_1 = 2131230836;

  public static final int anifly_bg_frame_trim_mon_2 = 2131230837;

  public static final int anifly_bg_frame_trim_pig_1 = 2131230838;

  public static final int anifly_bg_frame_trim_pig_2 = 2131230839;

  public static final int anifly_bg_frame_trim_rab_1 = 2131230840;

  public static final int anifly_bg_frame_trim_rab_2 = 2131230841;

  public static final int anifly_bg_frame_trim_squ_1 = 2131230842;

  public static final int anifly_bg_frame_trim_squ_2 = 2131230843;

  public static final int aty_open_authority_bg = 2131230844;

  public static final int aty_open_authority_one = 2131230845;

  public static final int aty_open_authority_three = 2131230846;

  public static final int aty_open_authority_two = 2131230847;

  public static final int author_work_info_tab_bg = 2131230848;

  public static final int avd_hide_password = 2131230849;

  public static final int avd_show_password = 2131230850;

  public static final int background_permission_allow_self_starting_huawei = 2131230851;

  public static final int background_permission_allow_self_starting_mi = 2131230852;

  public static final int background_permission_allow_self_starting_oppo = 2131230853;

  public static final int background_permission_allow_self_starting_vivo = 2131230854;

  public static final int background_permission_dialog_bg = 2131230855;

  public static final int badge_background_lv1 = 2131230856;

  public static final int badge_background_lv2 = 2131230857;

  public static final int badge_background_lv3 = 2131230858;

  public static final int badge_background_lv4 = 2131230859;

  public static final int badge_background_lv5 = 2131230860;

  public static final int badge_background_lv6 = 2131230861;

  public static final int badge_background_un_got = 2131230862;

  public static final int badge_cancel_in = 2131230863;

  public static final int badge_cancel_out = 2131230864;

  public static final int badge_title_left = 2131230865;

  public static final int badge_title_right = 2131230866;

  public static final int badge_top_one = 2131230867;

  public static final int badge_using = 2131230868;

  public static final int bbs_avatar_label_selected = 2131230869;

  public static final int bbs_avatar_label_selector = 2131230870;

  public static final int bbs_avatar_label_unselected = 2131230871;

  public static final int bbs_change_view_btn_bg = 2131230872;

  public static final int bbs_comment_tv_bg = 2131230873;

  public static final int bbs_common_icon_host = 2131230874;

  public static final int bbs_contribute_icon = 2131230875;

  public static final int bbs_contribute_label_flag = 2131230876;

  public static final int bbs_contribute_label_icon = 2131230877;

  public static final int bbs_download_all = 2131230878;

  public static final int bbs_home_post_spinner_bg = 2131230879;

  public static final int bbs_home_post_topic_classify_icon = 2131230880;

  public static final int bbs_home_post_topic_spinner_normal = 2131230881;

  public static final int bbs_home_post_topic_spinner_selected = 2131230882;

  public static final int bbs_icon_conment1 = 2131230883;

  public static final int bbs_icon_favorite = 2131230884;

  public static final int bbs_icon_favorite1 = 2131230885;

  public static final int bbs_icon_praise = 2131230886;

  public static final int bbs_icon_praise1 = 2131230887;

  public static final int bbs_icon_unfavorite = 2131230888;

  public static final int bbs_icon_unfavorite1 = 2131230889;

  public static final int bbs_icon_unpraise = 2131230890;

  public static final int bbs_icon_unpraise1 = 2131230891;

  public static final int bbs_input_box_icon_select_img = 2131230892;

  public static final int bbs_label = 2131230893;

  public static final int bbs_post_img = 2131230894;

  public static final int bbs_select_label_icon = 2131230895;

  public static final int bbs_topic_examine_icon_normal = 2131230896;

  public static final int below_shadow = 2131230897;

  public static final int bg_bbs_notification = 2131230898;

  public static final int bg_btn_focus_file_picker_crane = 2131230899;

  public static final int bg_btn_focus_file_picker_rail = 2131230900;

  public static final int bg_btn_focus_file_picker_reply = 2131230901;

  public static final int bg_btn_focus_file_picker_shrine = 2131230902;

  public static final int bg_captcha = 2131230903;

  public static final int bg_common_permission_checkout_enable = 2131230904;

  public static final int bg_common_permission_disable = 2131230905;

  public static final int bg_common_permission_enable = 2131230906;

  public static final int bg_common_permission_selector = 2131230907;

  public static final int bg_edit_global_helper_user = 2131230908;

  public static final int bg_global_helper_float_dialog = 2131230909;

  public static final int bg_pay_for_vip = 2131230910;

  public static final int bg_phone_stytle = 2131230911;

  public static final int bg_pic_search_pic_item_text_bg = 2131230912;

  public static final int bg_post_op_more = 2131230913;

  public static final int bg_round_rectangle_with_shadow = 2131230914;

  public static final int bg_rounded_rect_grey = 2131230915;

  public static final int bg_side_notification_1 = 2131230916;

  public static final int bg_side_notification_2 = 2131230917;

  public static final int bg_side_notification_3 = 2131230918;

  public static final int bg_sigin_short = 2131230919;

  public static final int bg_signin = 2131230920;

  public static final int bg_video_mix_title = 2131230921;

  public static final int bg_works_info = 2131230922;

  public static final int bga_baseadapter_divider_shape = 2131230923;

  public static final int bga_baseadapter_white_gray = 2131230924;

  public static final int bga_pp_ic_delete = 2131230925;

  public static final int bga_pp_ic_holder_light = 2131230926;

  public static final int bga_pp_ic_plus = 2131230927;

  public static final int bind_app_icon_bg_index = 2131230928;

  public static final int bind_qq_btn_bg = 2131230929;

  public static final int bind_qq_pop_bg = 2131230930;

  public static final int bitmap_add = 2131230931;

  public static final int bitmap_album_cover = 2131230932;

  public static final int bitmap_line = 2131230933;

  public static final int black_background = 2131230934;

  public static final int black_radius = 2131230935;

  public static final int bottom_sheet_bg = 2131230936;

  public static final int branded_launch_bottom = 2131230937;

  public static final int branded_launch_screens = 2131230938;

  public static final int btn_checkbox_checked_mtrl = 2131230939;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230940;

  public static final int btn_checkbox_unchecked_mtrl = 2131230941;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230942;

  public static final int btn_comfirm = 2131230943;

  public static final int btn_down = 2131230944;

  public static final int btn_down_selector = 2131230945;

  public static final int btn_down_touch = 2131230946;

  public static final int btn_left = 2131230947;

  public static final int btn_left_selector = 2131230948;

  public static final int btn_left_touch = 2131230949;

  public static final int btn_qq_bg = 2131230950;

  public static final int btn_radio_off_mtrl = 2131230951;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230952;

  public static final int btn_radio_on_mtrl = 2131230953;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230954;

  public static final int btn_right = 2131230955;

  public static final int btn_right_selector = 2131230956;

  public static final int btn_right_touch = 2131230957;

  public static final int btn_secret_close = 2131230958;

  public static final int btn_secret_make = 2131230959;

  public static final int btn_selector_file_picker_crane = 2131230960;

  public static final int btn_selector_file_picker_rail = 2131230961;

  public static final int btn_selector_file_picker_reply = 2131230962;

  public static final int btn_selector_file_picker_shrine = 2131230963;

  public static final int btn_style_normal_file_picker = 2131230964;

  public static final int btn_up = 2131230965;

  public static final int btn_up_selector = 2131230966;

  public static final int btn_up_touch = 2131230967;

  public static final int btn_wx_bg = 2131230968;

  public static final int c_qq_friend_template_define = 2131230969;

  public static final int call_show_dialog_permission_tip_icon = 2131230970;

  public static final int call_show_permission00 = 2131230971;

  public static final int call_show_permission01 = 2131230972;

  public static final int call_show_permission02 = 2131230973;

  public static final int call_show_permission03 = 2131230974;

  public static final int call_show_permission_dialog_bg = 2131230975;

  public static final int call_show_permission_resume_btn = 2131230976;

  public static final int call_show_view_phone_receive_btn = 2131230977;

  public static final int call_show_view_phone_reject_btn = 2131230978;

  public static final int cb_check_gender_boy = 2131230979;

  public static final int cb_check_gender_girl = 2131230980;

  /**
   * A field name does not have to be lower case to be valid here, and this mixed-case name still
   * resolves to an ordinary int id like its neighbours.
   */
  public static final int charIndexColor = 2131230981;

  public static final int circle1 = 2131230982;

  public static final int circle2 = 2131230983;

  public static final int clicl_rape = 2131230984;

  public static final int clicl_rape_0dp = 2131230985;

  public static final int color_select_color_black = 2131230986;

  public static final int color_select_color_white = 2131230987;

  public static final int color_select_dialog_bg = 2131230988;

  public static final int color_select_dialog_touch_bar_bg = 2131230989;

  public static final int common_dialog_cancel_btn = 2131230990;

  public static final int common_dialog_consume_btn = 2131230991;

  public static final int common_tips_dialog_bg = 2131230992;

  public static final int contribute_avatar_or_wallpaper_succ_tip_show = 2131230993;

  public static final int contribute_classify_selected = 2131230994;

  public static final int contribute_couple_avatar_bg_add_female = 2131230995;

  public static final int contribute_couple_avatar_bg_add_male = 2131230996;

  public static final int contribute_couple_icon_label_add_disable = 2131230997;

  public static final int contribute_couple_icon_label_add_enable = 2131230998;

  public static final int contribute_couple_icon_label_edit_status = 2131230999;

  public static final int contribute_couple_icon_label_preview_status = 2131231000;

  public static final int contribute_couple_icon_label_remove = 2131231001;

  public static final int contribute_couple_set_bg_female = 2131231002;

  public static final int contribute_couple_set_bg_male = 2131231003;

  public static final int contribute_couple_set_icon_add_female = 2131231004;

  public static final int contribute_couple_set_icon_add_male = 2131231005;

  public static final int contribute_couple_wallpaper_bg_add_female = 2131231006;

  public static final int contribute_couple_wallpaper_bg_add_male = 2131231007;

  public static final int contribute_drawing_iv_add_tags_normal = 2131231008;

  public static final int contribute_drawing_iv_add_tags_selected = 2131231009;

  public static final int contribute_drawing_iv_push_button = 2131231010;

  public static final int contribute_drawing_iv_tag_delete_icon = 2131231011;

  public static final int contribute_drawing_iv_tag_icon_normal = 2131231012;

  public static final int contribute_drawing_iv_tag_icon_selected = 2131231013;

  public static final int contribute_drawing_iv_upload_avatar = 2131231014;

  public static final int contribute_drawing_iv_upload_wallpaper = 2131231015;

  public static final int contribute_edit_add_tag = 2131231016;

  public static final int contribute_edit_edit_text_bg = 2131231017;

  public static final int contribute_iv_upload_avatar = 2131231018;

  public static final int contribute_iv_upload_wallpaper = 2131231019;

  public static final int contribute_operate_add_tag = 2131231020;

  public static final int contribute_pop_bg = 2131231021;

  public static final int contribute_preview_edit_icon = 2131231022;

  public static final int contribute_tips_contribute_success = 2131231023;

  public static final int countdown_ic_holder_bg_open = 2131231024;

  public static final int countdown_template_choosen_cur_icon = 2131231025;

  public static final int countdown_template_lock_icon = 2131231026;

  public static final int countdown_template_lock_text = 2131231027;

  public static final int countdown_template_share_qr_code_icon = 2131231028;

  public static final int countdown_template_shared_suc_icon = 2131231029;

  public static final int countdown_wallpaper_bg_blue_bubble = 2131231030;

  public static final int countdown_wallpaper_bg_lattice = 2131231031;

  public static final int countdown_wallpaper_bg_pink_bubble = 2131231032;

  public static final int countdown_wallpaper_bg_select_btn = 2131231033;

  public static final int countdown_wallpaper_color_select_btn = 2131231034;

  public static final int countdown_wallpaper_operate_finish_btn = 2131231035;

  public static final int countdown_wallpaper_operate_next_step_btn = 2131231036;

  public static final int countdown_wallpaper_preview_btn = 2131231037;

  public static final int countdown_wallpaper_preview_newbie_guide = 2131231038;

  public static final int countdown_wallpaper_preview_share_btn = 2131231039;

  public static final int countdown_wallpaper_template_bg5 = 2131231040;

  public static final int countdown_wallpaper_template_bg6 = 2131231041;

  public static final int countdown_wallpaper_template_bg7 = 2131231042;

  public static final int countdown_wallpaper_template_bg8 = 2131231043;

  public static final int countdown_wallpaper_template_for_9_18_bg5 = 2131231044;

  public static final int countdown_wallpaper_template_for_9_18_bg6 = 2131231045;

  public static final int countdown_wallpaper_template_for_9_18_bg7 = 2131231046;

  public static final int countdown_wallpaper_template_for_9_18_bg8 = 2131231047;

  public static final int countdown_wallpaper_template_preview_0 = 2131231048;

  public static final int countdown_wallpaper_template_preview_1 = 2131231049;

  public static final int countdown_wallpaper_template_preview_2 = 2131231050;

  public static final int countdown_wallpaper_template_preview_3 = 2131231051;

  public static final int countdown_wallpaper_template_preview_for_9_18_0 = 2131231052;

  public static final int countdown_wallpaper_template_preview_for_9_18_1 = 2131231053;

  public static final int countdown_wallpaper_template_preview_for_9_18_2 = 2131231054;

  public static final int countdown_wallpaper_template_preview_for_9_18_3 = 2131231055;

  public static final int countdown_wallpaper_text_input_bg = 2131231056;

  public static final int couple_live_paper_push_btn = 2131231057;

  public static final int cpv_alpha = 2131231058;

  public static final int cpv_ic_arrow_right_black_24dp = 2131231059;

  public static final int cpv_preset_checked = 2131231060;

  public static final int create_wall_paper_edit_bg = 2131231061;

  public static final int cryptic_create_bg = 2131231062;

  public static final int cryptic_save = 2131231063;

  public static final int cryptic_select_image_bg = 2131231064;

  public static final int custom_indicator_bg_oval = 2131231065;

  public static final int custom_line_plug_00 = 2131231066;

  public static final int custom_line_plug_01 = 2131231067;

  public static final int custom_line_plug_02 = 2131231068;

  public static final int custom_line_plug_03 = 2131231069;

  public static final int custom_line_plug_04 = 2131231070;

  public static final int custom_line_plug_05 = 2131231071;

  public static final int custom_line_plug_06 = 2131231072;

  public static final int custom_line_plug_07 = 2131231073;

  public static final int custom_line_plug_08 = 2131231074;

  public static final int custom_line_plug_09 = 2131231075;

  public static final int custom_line_plug_10 = 2131231076;

  public static final int custom_plug_add_bg_icon = 2131231077;

  public static final int custom_plug_add_countdown_plug_icon = 2131231078;

  public static final int custom_plug_add_icon_hint = 2131231079;

  public static final int custom_plug_add_image_icon = 2131231080;

  public static final int custom_plug_add_line_plug_icon = 2131231081;

  public static final int custom_plug_add_plug_btn = 2131231082;

  public static final int custom_plug_add_progressbar_icon = 2131231083;

  public static final int custom_plug_add_text_plug_icon = 2131231084;

  public static final int custom_plug_back_btn = 2131231085;

  public static final int custom_plug_btn_save = 2131231086;

  public static final int custom_plug_color_pick_btn = 2131231087;

  public static final int custom_plug_dismiss_bottom_tab_btn = 2131231088;

  public static final int custom_plug_edit_bg = 2131231089;

  public static final int custom_plug_edit_delete_btn = 2131231090;

  public static final int custom_plug_edit_font_vip_mark_icon = 2131231091;

  public static final int custom_plug_font_download_icon = 2131231092;

  public static final int custom_plug_local_in_use_tv_bg = 2131231093;

  public static final int custom_plug_local_item_default_loading_img = 2131231094;

  public static final int custom_plug_text_bg = 2131231095;

  public static final int custom_plug_user_app_list_is_null_tips = 2131231096;

  public static final int custom_text_plug_selector = 2131231097;

  public static final int default_dynamic_avatar = 2131231098;

  public static final int delete_comment_pop_cancel = 2131231099;

  public static final int design_bottom_navigation_item_background = 2131231100;

  public static final int design_fab_background = 2131231101;

  public static final int design_ic_visibility = 2131231102;

  public static final int design_ic_visibility_off = 2131231103;

  public static final int design_password_eye = 2131231104;

  public static final int design_snackbar_background = 2131231105;

  public static final int desktop_effect_add_from_album_btn = 2131231106;

  public static final int desktop_plugin_bottom_symbol_black = 2131231107;

  public static final int desktop_plugin_bottom_symbol_white = 2131231108;

  public static final int desktop_shortcut_icon_edit_name_icon = 2131231109;

  public static final int desktop_shortcut_icon_link_app_icon = 2131231110;

  public static final int desktop_shortcut_icon_pick_icon = 2131231111;

  public static final int divider = 2131231112;

  public static final int diy_downloaded_theme_preview_apply_desktop_bg = 2131231113;

  public static final int diy_shortcut_icon_layout_bg = 2131231114;

  public static final int diy_shortcut_list_aty_bg = 2131231115;

  public static final int diy_shortcut_select_icon_no_select_icon = 2131231116;

  public static final int diy_shortcut_select_icon_select_icon = 2131231117;

  public static final int diy_theme_contribute_divider = 2131231118;

  public static final int diy_theme_contribute_submit_bg = 2131231119;

  public static final int diy_theme_edit_color_select_bg_change = 2131231120;

  public static final int diy_theme_edit_color_select_black = 2131231121;

  public static final int diy_theme_edit_color_select_custom = 2131231122;

  public static final int diy_theme_edit_color_select_white = 2131231123;

  public static final int diy_theme_edit_shimmer_vip_tag = 2131231124;

  public static final int diy_theme_edit_shimmer_white_default = 2131231125;

  public static final int diy_theme_icon_circle_click = 2131231126;

  public static final int diy_theme_icon_circle_default = 2131231127;

  public static final int diy_theme_icon_diamond_click = 2131231128;

  public static final int diy_theme_icon_diamond_default = 2131231129;

  public static final int diy_theme_icon_frame_click = 2131231130;

  public static final int diy_theme_icon_frame_default = 2131231131;

  public static final int diy_theme_icon_love_click = 2131231132;

  public static final int diy_theme_icon_love_default = 2131231133;

  public static final int diy_theme_icon_pentagon_click = 2131231134;

  public static final int diy_theme_icon_pentagon_default = 2131231135;

  public static final int diy_theme_icon_pentagram_click = 2131231136;

  public static final int diy_theme_icon_pentagram_default = 2131231137;

  public static final int diy_theme_icon_rect_click = 2131231138;

  public static final int diy_theme_icon_rect_default = 2131231139;

  public static final int diy_theme_icon_round_click = 2131231140;

  public static final int diy_theme_icon_round_default = 2131231141;

  public static final int diy_theme_shimmer_edit_color_custom = 2131231142;

  public static final int diy_theme_shimmer_switch = 2131231143;

  public static final int diy_theme_upload_desc_image = 2131231144;

  public static final int diy_theme_upload_icon_pass = 2131231145;

  public static final int diy_theme_upload_icon_reject = 2131231146;

  public static final int diy_theme_vc_need_update_dialog = 2131231147;

  public static final int diy_time_pick_mode_change_bg_selector = 2131231148;

  public static final int diy_wallpaper_contribute_push_screenshot_tip = 2131231149;

  public static final int diy_wallpaper_edit_vip_tag_icon = 2131231150;

  public static final int diy_wallpaper_newbie_guide_for_image_plug = 2131231151;

  public static final int diy_wallpaper_newbie_guide_for_text_plug = 2131231152;

  public static final int diy_widget_add_icon_icon = 2131231153;

  public static final int diy_widget_add_image_icon = 2131231154;

  public static final int diy_widget_add_line_plug_icon = 2131231155;

  public static final int diy_widget_add_progressbar_plug_icon = 2131231156;

  public static final int diy_widget_add_text_plug_icon = 2131231157;

  public static final int diy_widget_delete_sticker = 2131231158;

  public static final int diy_widget_edit_btn_bg = 2131231159;

  public static final int diy_widget_edit_custom_color_icon = 2131231160;

  public static final int diy_widget_line_sticker_vip_icon = 2131231161;

  public static final int diy_widget_newbie_guide_for_countdown_text = 2131231162;

  public static final int diy_widget_newbie_guide_for_countdown_time = 2131231163;

  public static final int diy_widget_preview_rectangle = 2131231164;

  public static final int diy_widget_save_btn_bg = 2131231165;

  public static final int diy_widget_save_success_bg = 2131231166;

  public static final int diy_widget_style_edit_time_btn = 2131231167;

  public static final int download_picture_set_icon = 2131231168;

  public static final int drawable_font_library_bg = 2131231169;

  public static final int drawable_font_name_bg = 2131231170;

  public static final int drawable_label_bg = 2131231171;

  public static final int drawable_local_icons_bg = 2131231172;

  public static final int drawable_personal_center_follow_bg = 2131231173;

  public static final int drawable_personal_center_unfollow_bg = 2131231174;

  public static final int drawable_plugin_editor_edit_bg = 2131231175;

  public static final int drawable_round_corner_15dp_f7f8f9 = 2131231176;

  public static final int drawable_seekbar_progress_bg = 2131231177;

  public static final int drawable_weather_btn_bg = 2131231178;

  public static final int dynamic_avatar_guide_video_tips = 2131231179;

  public static final int dynamic_avatar_player_tips_dialog_bg = 2131231180;

  public static final int dynamic_avatar_player_tips_dialog_btn_setting_avatar = 2131231181;

  public static final int dynamic_avatar_player_tips_dialog_icon_opened_shake = 2131231182;

  public static final int dynamic_avatar_player_tips_dialog_icon_to_open_shake = 2131231183;

  public static final int dynamic_avatar_player_tips_dialog_text_step_1 = 2131231184;

  public static final int dynamic_avatar_player_tips_dialog_text_step_2 = 2131231185;

  public static final int dynamic_wallpaper_show_local_video_btn = 2131231186;

  public static final int dynamic_wallpaper_show_set_btn = 2131231187;

  public static final int dynamic_wallpaper_tips_bg = 2131231188;

  public static final int edit_label_icon = 2131231189;

  public static final int edit_text_cursor = 2131231190;

  public static final int elf_base_dialog_bg = 2131231191;

  public static final int elf_base_dialog_bottom_button_bg = 2131231192;

  public static final int elf_fail_dialog_bg = 2131231193;

  public static final int elf_normal_dialog_bg = 2131231194;

  public static final int elf_succ_dialog_bg = 2131231195;

  public static final int example_appwidget_preview = 2131231196;

  public static final int exomedia_default_controls_interactive_background = 2131231197;

  public static final int exomedia_default_controls_text_background = 2131231198;

  public static final int exomedia_ic_fast_forward_white = 2131231199;

  public static final int exomedia_ic_pause_white = 2131231200;

  public static final int exomedia_ic_play_arrow_white = 2131231201;

  public static final int exomedia_ic_rewind_white = 2131231202;

  public static final int exomedia_ic_skip_next_white = 2131231203;

  public static final int exomedia_ic_skip_previous_white = 2131231204;

  public static final int exomedia_leanback_ripple_selector = 2131231205;

  public static final int export_apk = 2131231206;

  public static final int export_bg = 2131231207;

  public static final int export_bg1 = 2131231208;

  public static final int export_mp4 = 2131231209;

  public static final int export_share_btn = 2131231210;

  public static final int export_small_bg = 2131231211;

  public static final int featured_icon = 2131231212;

  public static final int featured_icon_0 = 2131231213;

  public static final int featured_icon_1 = 2131231214;

  public static final int featured_icon_10 = 2131231215;

  public static final int featured_icon_11 = 2131231216;

  public static final int featured_icon_12 = 2131231217;

  public static final int featured_icon_13 = 2131231218;

  public static final int featured_icon_14 = 2131231219;

  public static final int featured_icon_15 = 2131231220;

  public static final int featured_icon_16 = 2131231221;

  public static final int featured_icon_17 = 2131231222;

  public static final int featured_icon_18 = 2131231223;

  public static final int featured_icon_2 = 2131231224;

  public static final int featured_icon_3 = 2131231225;

  public static final int featured_icon_4 = 2131231226;

  public static final int featured_icon_5 = 2131231227;

  public static final int featured_icon_6 = 2131231228;

  public static final int featured_icon_7 = 2131231229;

  public static final int featured_icon_8 = 2131231230;

  public static final int featured_icon_9 = 2131231231;

  public static final int finger_animation_bottom_default = 2131231232;

  public static final int finger_animation_bottom_selected = 2131231233;

  public static final int finger_animation_round_default = 2131231234;

  public static final int finger_animation_round_selected = 2131231235;

  public static final int finger_animation_top_default = 2131231236;

  public static final int finger_animation_top_selected = 2131231237;

  public static final int finger_effect_animation_bottom_bg_selector = 2131231238;

  public static final int finger_effect_animation_round_bg_selector = 2131231239;

  public static final int finger_effect_animation_top_bg_selector = 2131231240;

  public static final int finger_effect_edit_bg_btn = 2131231241;

  public static final int finger_float_default_bg = 2131231242;

  public static final int finger_float_finish_btn = 2131231243;

  public static final int finger_float_ic_back = 2131231244;

  public static final int finger_float_ic_select_image = 2131231245;

  public static final int finger_guider_bg = 2131231246;

  public static final int finger_guider_img = 2131231247;

  public static final int finger_guider_text = 2131231248;

  public static final int finger_stencil_select_bg = 2131231249;

  public static final int float_view_default_icon = 2131231250;

  public static final int float_view_edit = 2131231251;

  public static final int float_view_msg_bg = 2131231252;

  public static final int follow_douyin_btn = 2131231253;

  public static final int follow_douyin_logo = 2131231254;

  public static final int follow_hand_btn = 2131231255;

  public static final int follow_hand_logo = 2131231256;

  public static final int follow_wechat_btn = 2131231257;

  public static final int follow_wechat_logo = 2131231258;

  public static final int follow_weibo_btn = 2131231259;

  public static final int follow_weibo_logo = 2131231260;

  public static final int font_add = 2131231261;

  public static final int font_current_using_icon = 2131231262;

  public static final int font_download_icon = 2131231263;

  public static final int font_library_back_icon = 2131231264;

  public static final int font_library_select_local_icon = 2131231265;

  public static final int gdt_ic_back = 2131231266;

  public static final int gdt_ic_browse = 2131231267;

  public static final int gdt_ic_download = 2131231268;

  public static final int gdt_ic_enter_fullscreen = 2131231269;

  public static final int gdt_ic_exit_fullscreen = 2131231270;

  public static final int gdt_ic_express_back_to_port = 2131231271;

  public static final int gdt_ic_express_close = 2131231272;

  public static final int gdt_ic_express_enter_fullscreen = 2131231273;

  public static final int gdt_ic_express_pause = 2131231274;

  public static final int gdt_ic_express_play = 2131231275;

  public static final int gdt_ic_express_volume_off = 2131231276;

  public static final int gdt_ic_express_volume_on = 2131231277;

  public static final int gdt_ic_gesture_arrow_down = 2131231278;

  public static final int gdt_ic_gesture_arrow_right = 2131231279;

  public static final int gdt_ic_gesture_hand = 2131231280;

  public static final int gdt_ic_native_back = 2131231281;

  public static final int gdt_ic_native_download = 2131231282;

  public static final int gdt_ic_native_volume_off = 2131231283;

  public static final int gdt_ic_native_volume_on = 2131231284;

  public static final int gdt_ic_pause = 2131231285;

  public static final int gdt_ic_play = 2131231286;

  public static final int gdt_ic_progress_thumb_normal = 2131231287;

  public static final int gdt_ic_replay = 2131231288;

  public static final int gdt_ic_seekbar_background = 2131231289;

  public static final int gdt_ic_seekbar_progress = 2131231290;

  public static final int gdt_ic_video_detail_close = 2131231291;

  public static final int gdt_ic_volume_off = 2131231292;

  public static final int gdt_ic_volume_on = 2131231293;

  public static final int gray_radius = 2131231294;

  public static final int history_membership_order_item_tv_bg = 2131231295;

  public static final int home_content_new_flag_icon = 2131231296;

  public static final int home_content_rounded_conner_bg = 2131231297;

  public static final int home_fuc_show_btn = 2131231298;

  public static final int home_header_bg = 2131231299;

  public static final int home_header_monster_logged_in_icon = 2131231300;

  public static final int home_icon = 2131231301;

  public static final int home_icon_0 = 2131231302;

  public static final int home_icon_1 = 2131231303;

  public static final int home_icon_10 = 2131231304;

  public static final int home_icon_11 = 2131231305;

  public static final int home_icon_12 = 2131231306;

  public static final int home_icon_13 = 2131231307;

  public static final int home_icon_14 = 2131231308;

  public static final int home_icon_15 = 2131231309;

  public static final int home_icon_16 = 2131231310;

  public static final int home_icon_17 = 2131231311;

  public static final int home_icon_2 = 2131231312;

  public static final int home_icon_3 = 2131231313;

  public static final int home_icon_4 = 2131231314;

  public static final int home_icon_5 = 2131231315;

  public static final int home_icon_6 = 2131231316;

  public static final int home_icon_7 = 2131231317;

  public static final int home_icon_8 = 2131231318;

  public static final int home_icon_9 = 2131231319;

  public static final int home_icon_entry_mini_1 = 2131231320;

  public static final int home_icon_entry_mini_2 = 2131231321;

  public static final int home_icon_entry_mini_3 = 2131231322;

  public static final int home_icon_entry_mini_4 = 2131231323;

  public static final int home_icon_entry_mini_5 = 2131231324;

  public static final int home_page_pop_btn_confirm = 2131231325;

  public static final int home_page_tips_permission = 2131231326;

  public static final int home_recommend_single_set_shadow_bg = 2131231327;

  public static final int hua_wei_theme_apply_steps_icon = 2131231328;

  public static final int hua_wei_theme_qq_group_icon = 2131231329;

  public static final int ic_account = 2131231330;

  public static final int ic_action = 2131231331;

  public static final int ic_action_edit = 2131231332;

  public static final int ic_app_action = 2131231333;

  public static final int ic_apply = 2131231334;

  public static final int ic_arrow_drop_down_white_24dp = 2131231335;

  public static final int ic_arrow_left_black = 2131231336;

  public static final int ic_arrow_left_white = 2131231337;

  public static final int ic_arrow_right_black = 2131231338;

  public static final int ic_arrow_right_blue = 2131231339;

  public static final int ic_arrow_right_file_picker = 2131231340;

  public static final int ic_arrow_right_gray = 2131231341;

  public static final int ic_arrow_right_white = 2131231342;

  public static final int ic_back_black = 2131231343;

  public static final int ic_back_blue = 2131231344;

  public static final int ic_back_detailimg = 2131231345;

  public static final int ic_back_file_picker = 2131231346;

  public static final int ic_back_gray = 2131231347;

  public static final int ic_back_white = 2131231348;

  public static final int ic_baseline_add_24 = 2131231349;

  public static final int ic_baseline_get_app_24 = 2131231350;

  public static final int ic_baseline_more_vert_24 = 2131231351;

  public static final int ic_baseline_select_all_24 = 2131231352;

  public static final int ic_bbs_bg = 2131231353;

  public static final int ic_bbs_sets_contribute = 2131231354;

  public static final int ic_bbs_sets_contribute_avatar = 2131231355;

  public static final int ic_bbs_sets_copy_nickname = 2131231356;

  public static final int ic_bbs_sets_copy_signature_ = 2131231357;

  public static final int ic_bbs_sets_download_all = 2131231358;

  public static final int ic_black_white_img_change = 2131231359;

  public static final int ic_black_white_img_save = 2131231360;

  public static final int ic_boy = 2131231361;

  public static final int ic_bt_file_picker = 2131231362;

  public static final int ic_change_avatar = 2131231363;

  public static final int ic_check_white_18dp = 2131231364;

  public static final int ic_checked = 2131231365;

  public static final int ic_checked1 = 2131231366;

  public static final int ic_clear_history = 2131231367;

  public static final int ic_close_black = 2131231368;

  public static final int ic_close_blue = 2131231369;

  public static final int ic_close_blue_white_bg = 2131231370;

  public static final int ic_close_gray = 2131231371;

  public static final int ic_close_white = 2131231372;

  public static final int ic_close_white_gray_bg = 2131231373;

  public static final int ic_compressed_file_picker = 2131231374;

  public static final int ic_confirm_style = 2131231375;

  public static final int ic_copy = 2131231376;

  public static final int ic_copy_nick_name = 2131231377;

  public static final int ic_copy_signature = 2131231378;

  public static final int ic_copy_tag_tip = 2131231379;

  public static final int ic_default = 2131231380;

  public static final int ic_default_global_helper_portrait = 2131231381;

  public static final int ic_default_link_icon = 2131231382;

  public static final int ic_delete = 2131231383;

  public static final int ic_delete_selected = 2131231384;

  public static final int ic_done_white = 2131231385;

  public static final int ic_download_all_title = 2131231386;

  public static final int ic_download_clicked = 2131231387;

  public static final int ic_download_detailimg = 2131231388;

  public static final int ic_download_pic = 2131231389;

  public static final int ic_download_set_pic = 2131231390;

  public static final int ic_edit_user_name = 2131231391;

  public static final int ic_empty_dracula = 2131231392;

  public static final int ic_empty_file_list_file_picker = 2131231393;

  public static final int ic_empty_zhihu = 2131231394;

  public static final int ic_excel_file_picker = 2131231395;

  public static final int ic_exec_file_picker = 2131231396;

  public static final int ic_export = 2131231397;

  public static final int ic_export_selected = 2131231398;

  public static final int ic_export_widget = 2131231399;

  public static final int ic_finger_hide = 2131231400;

  public static final int ic_finish_video = 2131231401;

  public static final int ic_folder_file_picker = 2131231402;

  public static final int ic_follow_succeed = 2131231403;

  public static final int ic_forward_black = 2131231404;

  public static final int ic_forward_blue = 2131231405;

  public static final int ic_forward_white = 2131231406;

  public static final int ic_gif = 2131231407;

  public static final int ic_gift_box = 2131231408;

  public static final int ic_girl = 2131231409;

  public static final int ic_go_to_follow = 2131231410;

  public static final int ic_go_with_white_padding = 2131231411;

  public static final int ic_html_file_picker = 2131231412;

  public static final int ic_image_file_picker = 2131231413;

  public static final int ic_import_widget = 2131231414;

  /**
   * This value is 2131231417, three above the 2131231414 of the field just before it, so code must
   * not work out one drawable's id by adding an offset to another's; always read the named
   * constant.
   */
  public static final int ic_link_action = 2131231417;

  public static final int ic_login_policy_check_selector = 2131231418;

  public static final int ic_login_policy_checked = 2131231419;

  public static final int ic_login_policy_unchecked = 2131231420;

  public static final int ic_love = 2131231421;

  public static final int ic_love1 = 2131231422;

  public static final int ic_love2 = 2131231423;

  public static final int ic_m_xiaomai = 2131231424;

  public static final int ic_more_post_op = 2131231425;

  public static final int ic_msg_brodcast = 2131231426;

  public static final int ic_msg_notice = 2131231427;

  public static final int ic_mtrl_checked_circle = 2131231428;

  public static final int ic_mtrl_chip_checked_black = 2131231429;

  public static final int ic_mtrl_chip_checked_circle = 2131231430;

  public static final int ic_mtrl_chip_close_circle = 2131231431;

  public static final int ic_music_action = 2131231432;

  public static final int ic_music_file_picker = 2131231433;

  public static final int ic_new_grid = 2131231434;

  public static final int ic_no_collect = 2131231435;

  public static final int ic_no_comment = 2131231436;

  public static final int ic_no_praise = 2131231437;

  public static final int ic_no_vip_v2 = 2131231438;

  public static final int ic_pdf_file_picker = 2131231439;

  public static final int ic_photo_camera_white_24dp = 2131231440;

  public static final int ic_pic_new_post = 2131231441;

  public static final int ic_play_circle_outline_white_48dp = 2131231442;

  public static final int ic_portrait_with_shadow = 2131231443;

  public static final int ic_preview_event = 2131231444;

  public static final int ic_preview_guide = 2131231445;

  public static final int ic_preview_radio_off = 2131231446;

  public static final int ic_preview_radio_on = 2131231447;

  public static final int ic_preview_wallpaper = 2131231448;

  public static final int ic_priase = 2131231449;

  public static final int ic_privilege_1 = 2131231450;

  public static final int ic_privilege_2 = 2131231451;

  public static final int ic_privilege_3 = 2131231452;

  public static final int ic_privilege_4 = 2131231453;

  public static final int ic_privilege_5 = 2131231454;

  public static final int ic_privilege_6 = 2131231455;

  public static final int ic_privilege_7 = 2131231456;

  public static final int ic_privilege_8 = 2131231457;

  public static final int ic_privilege_9 = 2131231458;

  public static final int ic_privilege_qq_card = 2131231459;

  public static final int ic_qq_feiend_prase = 2131231460;

  public static final int ic_qq_firend_check = 2131231461;

  public static final int ic_qq_friend_action_bg = 2131231462;

  public static final int ic_qq_friend_action_vip = 2131231463;

  public static final int ic_qq_friend_avatar = 2131231464;

  public static final int ic_qq_friend_avatar_center = 2131231465;

  public static final int ic_qq_friend_avatar_follow = 2131231466;

  public static final int ic_qq_friend_avatar_hide = 2131231467;

  public static final int ic_qq_friend_back = 2131231468;

  public static final int ic_qq_friend_bg = 2131231469;

  public static final int ic_qq_friend_bottom_bg = 2131231470;

  public static final int ic_qq_friend_certification1 = 2131231471;

  public static final int ic_qq_friend_certification2 = 2131231472;

  public static final int ic_qq_friend_certification3 = 2131231473;

  public static final int ic_qq_friend_certification_icon = 2131231474;

  public static final int ic_qq_friend_certification_icon1 = 2131231475;

  public static final int ic_qq_friend_choose_avatar = 2131231476;

  public static final int ic_qq_friend_confirm_login_dialog_content = 2131231477;

  public static final int ic_qq_friend_confirm_login_dialog_header = 2131231478;

  public static final int ic_qq_friend_confirm_login_header = 2131231479;

  public static final int ic_qq_friend_edit_template = 2131231480;

  public static final int ic_qq_friend_full_effect = 2131231481;

  public static final int ic_qq_friend_gif_location = 2131231482;

  public static final int ic_qq_friend_guider = 2131231483;

  public static final int ic_qq_friend_header_img = 2131231484;

  public static final int ic_qq_friend_header_img_none = 2131231485;

  public static final int ic_qq_friend_header_img_self_define = 2131231486;

  public static final int ic_qq_friend_header_vip = 2131231487;

  public static final int ic_qq_friend_item_play = 2131231488;

  public static final int ic_qq_friend_logo = 2131231489;

  public static final int ic_qq_friend_lottie = 2131231490;

  public static final int ic_qq_friend_lottie_define = 2131231491;

  public static final int ic_qq_friend_lottie_define_gif = 2131231492;

  public static final int ic_qq_friend_lottie_define_link = 2131231493;

  public static final int ic_qq_friend_lottie_define_video = 2131231494;

  public static final int ic_qq_friend_lottie_none = 2131231495;

  public static final int ic_qq_friend_offical_define = 2131231496;

  public static final int ic_qq_friend_perview = 2131231497;

  public static final int ic_qq_friend_praise = 2131231498;

  public static final int ic_qq_friend_praise_full = 2131231499;

  public static final int ic_qq_friend_praise_hide = 2131231500;

  public static final int ic_qq_friend_praise_show = 2131231501;

  public static final int ic_qq_friend_qzone = 2131231502;

  public static final int ic_qq_friend_save = 2131231503;

  public static final int ic_qq_friend_see_demo = 2131231504;

  public static final int ic_qq_friend_self_define = 2131231505;

  public static final int ic_qq_friend_self_define_edit_text_bg = 2131231506;

  public static final int ic_qq_friend_svip_header = 2131231507;

  public static final int ic_qq_friend_template = 2131231508;

  public static final int ic_qq_friend_template_none = 2131231509;

  public static final int ic_qq_friend_theme = 2131231510;

  public static final int ic_qq_friend_theme_default = 2131231511;

  public static final int ic_qq_friend_vip = 2131231512;

  public static final int ic_quick_edit = 2131231513;

  public static final int ic_quick_edit_guider = 2131231514;

  public static final int ic_recomment = 2131231515;

  public static final int ic_round_diamond = 2131231516;

  public static final int ic_search1 = 2131231517;

  public static final int ic_secret_img_make = 2131231518;

  public static final int ic_selected_round = 2131231519;

  public static final int ic_set_bottom = 2131231520;

  public static final int ic_set_top = 2131231521;

  public static final int ic_setting_action = 2131231522;

  public static final int ic_setwallpaper = 2131231523;

  public static final int ic_setwallpaper1 = 2131231524;

  public static final int ic_share = 2131231525;

  public static final int ic_share_set_pic = 2131231526;

  public static final int ic_style_select_enter_1 = 2131231527;

  public static final int ic_style_select_enter_2 = 2131231528;

  public static final int ic_theme_anifly = 2131231529;

  public static final int ic_theme_anifly_select = 2131231530;

  public static final int ic_theme_face = 2131231531;

  public static final int ic_theme_face_select = 2131231532;

  public static final int ic_tip_info = 2131231533;

  public static final int ic_txt_file_picker = 2131231534;

  public static final int ic_unchecked = 2131231535;

  public static final int ic_unchecked1 = 2131231536;

  public static final int ic_unknown_file_picker = 2131231537;

  public static final int ic_unselected_round = 2131231538;

  public static final int ic_upload = 2131231539;

  public static final int ic_verify_code = 2131231540;

  public static final int ic_video_file_picker = 2131231541;

  public static final int ic_vip_cover = 2131231542;

  public static final int ic_vip_order = 2131231543;

  public static final int ic_vip_order_1 = 2131231544;

  public static final int ic_vip_v2 = 2131231545;

  public static final int ic_white_check = 2131231546;

  public static final int ic_widget_enter_confirm = 2131231547;

  public static final int ic_widget_enter_step_1 = 2131231548;

  public static final int ic_widget_enter_step_2 = 2131231549;

  public static final int ic_widget_enter_top_label = 2131231550;

  public static final int ic_widget_export_kom = 2131231551;

  public static final int ic_widget_icon_font = 2131231552;

  public static final int ic_widget_icon_icon = 2131231553;

  public static final int ic_widget_join_group = 2131231554;

  public static final int ic_widget_menu_copy = 2131231555;

  public static final int ic_widget_menu_paste = 2131231556;

  public static final int ic_widget_quick_edit = 2131231557;

  public static final int ic_widget_rotate = 2131231558;

  public static final int ic_word_file_picker = 2131231559;

  public static final int ic_xiaomai = 2131231560;

  public static final int icon_ad = 2131231561;

  public static final int icon_ad_close = 2131231562;

  public static final int icon_add_comment = 2131231563;

  public static final int icon_add_grid_sticker = 2131231564;

  public static final int icon_add_notification_widget = 2131231565;

  public static final int icon_add_single_grid_sticker = 2131231566;

  public static final int icon_admin = 2131231567;

  public static final int icon_app_selected = 2131231568;

  public static final int icon_app_unselected = 2131231569;

  public static final int icon_apply_notification_widget = 2131231570;

  public static final int icon_applying_notification_widget = 2131231571;

  public static final int icon_batman = 2131231572;

  public static final int icon_bear_brown_301 = 2131231573;

  public static final int icon_bear_p_301 = 2131231574;

  public static final int icon_bear_trim = 2131231575;

  public static final int icon_bird_yellow_301 = 2131231576;

  public static final int icon_cat_pink_301 = 2131231577;

  public static final int icon_cat_y_301 = 2131231578;

  public static final int icon_category_avatar = 2131231579;

  public static final int icon_category_wallpaper = 2131231580;

  public static final int icon_change_bitmap = 2131231581;

  public static final int icon_character_anifly_dog = 2131231582;

  public static final int icon_character_anifly_dog_2 = 2131231583;

  public static final int icon_character_anifly_dog_face = 2131231584;

  public static final int icon_character_anifly_face_mon = 2131231585;

  public static final int icon_character_anifly_face_pig = 2131231586;

  public static final int icon_character_anifly_face_rab = 2131231587;

  public static final int icon_character_anifly_face_squ = 2131231588;

  public static final int icon_character_anifly_mon = 2131231589;

  public static final int icon_character_anifly_mon_2 = 2131231590;

  public static final int icon_character_anifly_pig = 2131231591;

  public static final int icon_character_anifly_pig_2 = 2131231592;

  public static final int icon_character_anifly_rab = 2131231593;

  public static final int icon_character_anifly_rab_2 = 2131231594;

  public static final int icon_character_anifly_squ = 2131231595;

  public static final int icon_character_anifly_squ_2 = 2131231596;

  public static final int icon_chicken_301 = 2131231597;

  public static final int icon_click_to_chang_portrait = 2131231598;

  public static final int icon_close_notification_widget = 2131231599;

  public static final int icon_comment_add_picture = 2131231600;

  public static final int icon_comment_select_pictures = 2131231601;

  public static final int icon_contact_selected = 2131231602;

  public static final int icon_contact_unselected = 2131231603;

  public static final int icon_contribute_avatar = 2131231604;

  public static final int icon_contribute_black = 2131231605;

  public static final int icon_contribute_post = 2131231606;

  public static final int icon_contribute_post_rule = 2131231607;

  public static final int icon_contribute_set_picture = 2131231608;

  public static final int icon_contribute_wallpapaer = 2131231609;

  public static final int icon_copy = 2131231610;

  public static final int icon_copy_id = 2131231611;

  public static final int icon_delete = 2131231612;

  public static final int icon_delete_selected_label = 2131231613;

  public static final int icon_dog_brown_301 = 2131231614;

  public static final int icon_dog_pink_301 = 2131231615;

  public static final int icon_dog_siva_301 = 2131231616;

  public static final int icon_download_black = 2131231617;

  public static final int icon_dynamic_avatar_effect_selected = 2131231618;

  public static final int icon_edit = 2131231619;

  public static final int icon_edit_notification_widget = 2131231620;

  public static final int icon_edit_sticker = 2131231621;

  public static final int icon_export_more = 2131231622;

  public static final int icon_fog_301 = 2131231623;

  public static final int icon_frog_trim = 2131231624;

  public static final int icon_gdt_download = 2131231625;

  public static final int icon_grid_sticker_template1 = 2131231626;

  public static final int icon_grid_sticker_template2 = 2131231627;

  public static final int icon_just = 2131231628;

  public static final int icon_link = 2131231629;

  public static final int icon_more_apps = 2131231630;

  public static final int icon_music_selected = 2131231631;

  public static final int icon_music_unselected = 2131231632;

  public static final int icon_mustache = 2131231633;

  public static final int icon_new_personal_center_copy = 2131231634;

  public static final int icon_new_personal_center_edit_info = 2131231635;

  public static final int icon_new_personal_center_follow = 2131231636;

  public static final int icon_new_personal_center_followed = 2131231637;

  public static final int icon_new_personal_center_top_follow = 2131231638;

  public static final int icon_own_plugins_enter = 2131231639;

  public static final int icon_panda_301 = 2131231640;

  public static final int icon_pcat = 2131231641;

  public static final int icon_penguin_301 = 2131231642;

  public static final int icon_penguin_trim = 2131231643;

  public static final int icon_permission_allow_self_starting = 2131231644;

  public static final int icon_permission_power_consumption_protection = 2131231645;

  public static final int icon_personal_center_female = 2131231646;

  public static final int icon_personal_center_male = 2131231647;

  public static final int icon_phone_bg = 2131231648;

  public static final int icon_pink_cat = 2131231649;

  public static final int icon_rotate_0 = 2131231650;

  public static final int icon_rotate_01 = 2131231651;

  public static final int icon_rotate_180 = 2131231652;

  public static final int icon_rotate_1801 = 2131231653;

  public static final int icon_rotate_270 = 2131231654;

  public static final int icon_rotate_2701 = 2131231655;

  public static final int icon_rotate_90 = 2131231656;

  public static final int icon_rotate_901 = 2131231657;

  public static final int icon_saved = 2131231658;

  public static final int icon_seek_bar = 2131231659;

  public static final int icon_select_label = 2131231660;

  public static final int icon_set_wallpaper_checked = 2131231661;

  public static final int icon_set_wallpaper_unchecked = 2131231662;

  public static final int icon_simson = 2131231663;

  public static final int icon_style_applying = 2131231664;

  public static final int icon_style_default_portrait_1 = 2131231665;

  public static final int icon_style_default_portrait_2 = 2131231666;

  public static final int icon_style_default_portrait_3 = 2131231667;

  public static final int icon_style_item_1 = 2131231668;

  public static final int icon_style_item_2 = 2131231669;

  public static final int icon_style_item_3 = 2131231670;

  public static final int icon_system_selected = 2131231671;

  public static final int icon_system_unselected = 2131231672;

  public static final int icon_video_pause_black = 2131231673;

  public static final int icon_video_play_black = 2131231674;

  public static final int icon_video_thumb_handle = 2131231675;

  public static final int icon_view = 2131231676;

  public static final int icon_view1 = 2131231677;

  public static final int icon_vip_payment = 2131231678;

  public static final int icon_wallpaper_download = 2131231679;

  public static final int icon_wallpaper_like = 2131231680;

  public static final int icon_wallpaper_liked = 2131231681;

  public static final int icon_water_dog_301 = 2131231682;

  public static final int icon_weather_selected = 2131231683;

  public static final int icon_weather_unselected = 2131231684;

  public static final int icon_whitebear = 2131231685;

  /**
   * A short name like this is still a separate constant with its own value, 2131231686, distinct
   * from image_placeholder's 2131231687 just below it.
   */
  public static final int image = 2131231686;

  public static final int image_placeholder = 2131231687;

  public static final int isb_indicator_rounded_corners = 2131231688;

  public static final int isb_indicator_square_corners = 2131231689;

  public static final int item_widget_list_bg = 2131231690;

  public static final int iv_11_selected = 2131231691;

  public static final int iv_11_unselected = 2131231692;

  public static final int iv_entry_ad_default_new = 2131231693;

  public static final int iv_free_selected = 2131231694;

  public static final int iv_free_unselected = 2131231695;

  public static final int iv_msg_collect = 2131231696;

  public static final int iv_msg_comment = 2131231697;

  public static final int iv_msg_mark = 2131231698;

  public static final int iv_msg_praise = 2131231699;

  public static final int ksw_md_thumb = 2131231700;

  public static final int live_paper_cover_default_img = 2131231701;

  public static final int live_paper_cover_show_info_bg = 2131231702;

  public static final int live_paper_crop_audio_finish = 2131231703;

  public static final int live_paper_detail_download_default = 2131231704;

  public static final int live_paper_detail_download_finish = 2131231705;

  public static final int live_paper_detail_title_bg = 2131231706;

  public static final int live_paper_examine_edit_icon = 2131231707;

  public static final int live_paper_examine_pass_btn = 2131231708;

  public static final int live_paper_examine_reason_item_bg = 2131231709;

  public static final int live_paper_examine_tag_item_bg = 2131231710;

  public static final int live_paper_local_audio_item_add = 2131231711;

  public static final int live_paper_local_audio_item_cover = 2131231712;

  public static final int live_paper_play_count_icon = 2131231713;

  public static final int live_paper_show_item_load_default_bg = 2131231714;

  public static final int live_paper_show_item_load_fail_bg = 2131231715;

  public static final int loading_bg = 2131231716;

  public static final int loading_img = 2131231717;

  public static final int local_video_detail_set_live_paper = 2131231718;

  public static final int local_video_thumbnial_default = 2131231719;

  public static final int lock_screen_lock_icon = 2131231720;

  public static final int login_logo = 2131231721;

  public static final int login_logo_short = 2131231722;

  public static final int logo_small_icon = 2131231723;

  public static final int material_ic_calendar_black_24dp = 2131231724;

  public static final int material_ic_clear_black_24dp = 2131231725;

  public static final int material_ic_edit_black_24dp = 2131231726;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231727;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231728;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131231729;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131231730;

  public static final int membership_code_exchange_button_bg = 2131231731;

  public static final int membership_payment_content_bg = 2131231732;

  public static final int membership_payment_header_back = 2131231733;

  public static final int membership_payment_header_left_line_icon = 2131231734;

  public static final int membership_payment_header_right_line_icon = 2131231735;

  public static final int membership_payment_price_bg = 2131231736;

  public static final int membership_payment_top_bg = 2131231737;

  public static final int membership_with_month_icon = 2131231738;

  public static final int membership_with_quarter_icon = 2131231739;

  public static final int membership_with_year_icon = 2131231740;

  public static final int mine_icon = 2131231741;

  public static final int mine_icon_00 = 2131231742;

  public static final int mine_icon_01 = 2131231743;

  public static final int mine_icon_02 = 2131231744;

  public static final int mine_icon_03 = 2131231745;

  public static final int mine_icon_04 = 2131231746;

  public static final int mine_icon_05 = 2131231747;

  public static final int mine_icon_06 = 2131231748;

  public static final int mine_icon_07 = 2131231749;

  public static final int mine_icon_08 = 2131231750;

  public static final int mine_icon_09 = 2131231751;

  public static final int mine_icon_10 = 2131231752;

  public static final int mine_icon_11 = 2131231753;

  public static final int mine_icon_12 = 2131231754;

  public static final int mine_icon_13 = 2131231755;

  public static final int mine_icon_14 = 2131231756;

  public static final int mine_icon_15 = 2131231757;

  public static final int mine_icon_16 = 2131231758;

  public static final int mine_icon_17 = 2131231759;

  public static final int mine_icon_18 = 2131231760;

  public static final int mtrl_dialog_background = 2131231761;

  public static final int mtrl_dropdown_arrow = 2131231762;

  public static final int mtrl_ic_arrow_drop_down = 2131231763;

  public static final int mtrl_ic_arrow_drop_up = 2131231764;

  public static final int mtrl_ic_cancel = 2131231765;

  public static final int mtrl_ic_error = 2131231766;

  public static final int mtrl_popupmenu_background = 2131231767;

  public static final int mtrl_popupmenu_background_dark = 2131231768;

  public static final int mtrl_tabs_default_indicator = 2131231769;

  public static final int mulity_drawable_edit_bg = 2131231770;

  public static final int music_play_pause_icon = 2131231771;

  public static final int my_work_status_eleminate_normal = 2131231772;

  public static final int my_work_status_eleminate_selected = 2131231773;

  public static final int my_work_status_examine_normal = 2131231774;

  public static final int my_work_status_examine_selected = 2131231775;

  public static final int my_work_status_pass_normal = 2131231776;

  public static final int my_work_status_pass_selected = 2131231777;

  public static final int nav_btn_download_white = 2131231778;

  public static final int nav_btn_save_white = 2131231779;

  public static final int navi_btn_delete = 2131231780;

  public static final int navi_btn_edit_normal = 2131231781;

  public static final int navi_btn_save_normal = 2131231782;

  public static final int navigation_empty_icon = 2131231783;

  public static final int no_banner = 2131231784;

  public static final int notification_action_background = 2131231785;

  public static final int notification_bg = 2131231786;

  public static final int notification_bg_low = 2131231787;

  public static final int notification_bg_low_normal = 2131231788;

  public static final int notification_bg_low_pressed = 2131231789;

  public static final int notification_bg_normal = 2131231790;

  public static final int notification_bg_normal_pressed = 2131231791;

  public static final int notification_icon_background = 2131231792;

  public static final int notification_template_icon_bg = 2131231793;

  public static final int notification_template_icon_low_bg = 2131231794;

  public static final int notification_tile_bg = 2131231795;

  public static final int notify_panel_notification_icon_bg = 2131231796;

  public static final int online_icon_add_from_local = 2131231797;

  public static final int online_icon_change_flag = 2131231798;

  public static final int online_icon_fill_select = 2131231799;

  public static final int online_icon_fill_unselect = 2131231800;

  public static final int online_icon_stroke_select = 2131231801;

  public static final int online_icon_stroke_unselect = 2131231802;

  public static final int online_plug_detail_work_info_dialog_bg = 2131231803;

  public static final int online_theme_preview_show_guide_video_close_button = 2131231804;

  public static final int online_theme_preview_show_guide_video_tips = 2131231805;

  public static final int open_authority_shape_gray = 2131231806;

  public static final int open_authority_shape_orange = 2131231807;

  public static final int others_fans_empty_icon = 2131231808;

  public static final int others_follow_empty_icon = 2131231809;

  public static final int perfect_match_item_bg = 2131231810;

  public static final int perfect_match_item_download_btn = 2131231811;

  public static final int perfect_match_item_shadow = 2131231812;

  public static final int permission_auto_start = 2131231813;

  public static final int permission_clear_protect = 2131231814;

  public static final int permission_feedback = 2131231815;

  public static final int permission_notification = 2131231816;

  public static final int permission_open_app = 2131231817;

  public static final int permission_power = 2131231818;

  public static final int permission_safe = 2131231819;

  public static final int permission_save_power = 2131231820;

  public static final int personal_center_background_default = 2131231821;

  public static final int personal_center_bg = 2131231822;

  public static final int personal_center_container_bg = 2131231823;

  public static final int personal_center_data_set_sex_man_normal = 2131231824;

  public static final int personal_center_data_set_sex_woman_normal = 2131231825;

  public static final int personal_center_default_bg = 2131231826;

  public static final int personal_center_empty_icon = 2131231827;

  public static final int personal_center_fragment_bg_mask = 2131231828;

  public static final int personal_center_header_setting = 2131231829;

  public static final int personal_center_icon_no_landed = 2131231830;

  public static final int personal_center_icon_rater_level_01 = 2131231831;

  public static final int personal_center_icon_rater_level_02 = 2131231832;

  public static final int personal_center_icon_rater_level_03 = 2131231833;

  public static final int personal_center_iv_has_new = 2131231834;

  public static final int personal_center_iv_order_list = 2131231835;

  public static final int personal_center_tab_bg = 2131231836;

  public static final int personal_center_user_bg_mask = 2131231837;

  public static final int phone_permission_dialog_bg = 2131231838;

  public static final int photo_detail_download = 2131231839;

  public static final int pic_avatar_detail_tag_icon = 2131231840;

  public static final int pic_wallpaper_collect_normal = 2131231841;

  public static final int pic_wallpaper_comment = 2131231842;

  public static final int pic_wallpaper_detail_status_bg = 2131231843;

  public static final int pic_wallpaper_like_normal = 2131231844;

  public static final int pic_wallpaper_unlike_normal = 2131231845;

  public static final int picture_author_set_avatar_bg = 2131231846;

  public static final int picture_icon_set_entry = 2131231847;

  public static final int picture_search_btn_with_black = 2131231848;

  public static final int picture_search_btn_with_gray = 2131231849;

  public static final int picture_search_content_bg = 2131231850;

  public static final int picture_search_edit_delete_btn = 2131231851;

  public static final int picture_search_hot_tag_icon = 2131231852;

  public static final int picture_set_avatar = 2131231853;

  public static final int picture_set_icon = 2131231854;

  public static final int picture_set_icon_0 = 2131231855;

  public static final int picture_set_icon_1 = 2131231856;

  public static final int picture_set_icon_10 = 2131231857;

  public static final int picture_set_icon_11 = 2131231858;

  public static final int picture_set_icon_12 = 2131231859;

  public static final int picture_set_icon_13 = 2131231860;

  public static final int picture_set_icon_14 = 2131231861;

  public static final int picture_set_icon_15 = 2131231862;

  public static final int picture_set_icon_16 = 2131231863;

  public static final int picture_set_icon_17 = 2131231864;

  public static final int picture_set_icon_2 = 2131231865;

  public static final int picture_set_icon_3 = 2131231866;

  public static final int picture_set_icon_4 = 2131231867;

  public static final int picture_set_icon_5 = 2131231868;

  public static final int picture_set_icon_6 = 2131231869;

  public static final int picture_set_icon_7 = 2131231870;

  public static final int picture_set_icon_8 = 2131231871;

  public static final int picture_set_icon_9 = 2131231872;

  public static final int plug_edit_dialog_consume_btn = 2131231873;

  public static final int plug_tab_like_icon_normal = 2131231874;

  public static final int plug_tab_like_icon_selected = 2131231875;

  public static final int plugin_cancel_follow_iv = 2131231876;

  public static final int plugin_editor_seekbar_thum_bg = 2131231877;

  public static final int plugin_to_follow_iv = 2131231878;

  public static final int pop_bg = 2131231879;

  public static final int pop_cancel_btn = 2131231880;

  public static final int pop_consume_btn = 2131231881;

  public static final int post_comment_edit_text_bg = 2131231882;

  public static final int post_comment_title_bg = 2131231883;

  public static final int post_rejected_reason_enter_icon = 2131231884;

  public static final int progress = 2131231885;

  public static final int progress_add_disabled = 2131231886;

  public static final int progress_add_enabled = 2131231887;

  public static final int progress_bar_bg = 2131231888;

  public static final int progress_bar_progress = 2131231889;

  public static final int progress_bar_shape_love_finished = 2131231890;

  public static final int progress_bar_states = 2131231891;

  public static final int progress_battery_1 = 2131231892;

  public static final int progress_battery_2 = 2131231893;

  public static final int progress_circle = 2131231894;

  public static final int progress_day_1 = 2131231895;

  public static final int progress_day_2 = 2131231896;

  public static final int progress_line = 2131231897;

  public static final int progress_month_1 = 2131231898;

  public static final int progress_month_2 = 2131231899;

  public static final int progress_music_1 = 2131231900;

  public static final int progress_music_2 = 2131231901;

  public static final int progress_number_bg = 2131231902;

  public static final int progress_sub_disabled = 2131231903;

  public static final int progress_sub_enabled = 2131231904;

  public static final int progress_thum_icon_bg = 2131231905;

  public static final int progress_volume_1 = 2131231906;

  public static final int progress_volume_2 = 2131231907;

  public static final int progress_year_1 = 2131231908;

  public static final int progress_year_2 = 2131231909;

  public static final int push_live_paper_bg_content = 2131231910;

  public static final int push_live_paper_cancel_bg = 2131231911;

  public static final int qq_card_bg_fluorescence_black = 2131231912;

  public static final int qq_default = 2131231913;

  public static final int quick_edit_item_bg = 2131231914;

  public static final int rec_loading_file_picker = 2131231915;

  public static final int right_gray_arrow_icon = 2131231916;

  public static final int rsb_default_thumb = 2131231917;

  public static final int save_qq_picture_wall_tips = 2131231918;

  public static final int secret_default_img = 2131231919;

  public static final int secret_default_leftright_picture = 2131231920;

  public static final int secret_default_mix_picture = 2131231921;

  public static final int secret_default_text_picture = 2131231922;

  public static final int seet_sticker_distance_sub = 2131231923;

  public static final int select_article_bg = 2131231924;

  public static final int select_font_bg = 2131231925;

  public static final int select_sticker = 2131231926;

  public static final int selection_tab_icon_ready_to_push = 2131231927;

  public static final int selector_bg_open_authority = 2131231928;

  public static final int selector_download = 2131231929;

  public static final int selector_pickerview_btn = 2131231930;

  public static final int selector_wechat_bubble_selected = 2131231931;

  public static final int selector_white = 2131231932;

  public static final int self_fans_empty_icon = 2131231933;

  public static final int self_follow_empty_icon = 2131231934;

  public static final int set_detail_btn_copy_nickname = 2131231935;

  public static final int set_detail_btn_copy_signature = 2131231936;

  public static final int set_detail_btn_download = 2131231937;

  public static final int set_detail_round_bg = 2131231938;

  public static final int set_location_coordinate_bg = 2131231939;

  public static final int set_sticker_distance_plus = 2131231940;

  public static final int set_sticker_distance_plus_big = 2131231941;

  public static final int set_sticker_distance_plus_big_disabled = 2131231942;

  public static final int set_sticker_distance_plus_disabled = 2131231943;

  public static final int set_sticker_distance_sub_big = 2131231944;

  public static final int set_sticker_distance_sub_big_disabled = 2131231945;

  public static final int set_sticker_distance_sub_disabled = 2131231946;

  public static final int set_sticker_horizontion = 2131231947;

  public static final int set_sticker_location_icon = 2131231948;

  public static final int set_sticker_vertical_icon = 2131231949;

  public static final int set_wallpaper_check_drawable = 2131231950;

  public static final int shape_msg_count = 2131231951;

  public static final int shape_rectangle_9dp_f5f6f7 = 2131231952;

  public static final int shape_rectangle_blue_stroke = 2131231953;

  public static final int shape_rectangle_blue_stroke_11dp = 2131231954;

  public static final int shape_rectangle_blue_stroke_22dp = 2131231955;

  public static final int shape_rectangle_blue_stroke_6dp = 2131231956;

  public static final int shape_rectangle_blue_stroke_8dp = 2131231957;

  public static final int shape_rectangle_corner_15_dp = 2131231958;

  public static final int shape_rectangle_gray_stroke_4dp = 2131231959;

  public static final int shape_rectangle_gray_stroke_6dp = 2131231960;

  public static final int shape_rectangle_gray_stroke_8dp = 2131231961;

  public static final int shape_rectangle_light_gray = 2131231962;

  public static final int shape_rectangle_orange_stroke_12dp = 2131231963;

  public static final int shape_rectangle_white_dash_stroke = 2131231964;

  public static final int shape_rectangle_white_dash_stroke1 = 2131231965;

  public static final int shape_rectangle_white_stroke = 2131231966;

  public static final int shape_round_rectangle_52d0ff_blue_22dp = 2131231967;

  public static final int shape_round_rectangle_b7ecff_22dp = 2131231968;

  public static final int shape_round_rectangle_black = 2131231969;

  public static final int shape_round_rectangle_black_bottom_5dp = 2131231970;

  public static final int shape_round_rectangle_black_top_5dp = 2131231971;

  public static final int shape_round_rectangle_blue_14dp = 2131231972;

  public static final int shape_round_rectangle_blue_22dp = 2131231973;

  public static final int shape_round_rectangle_blue_tl_br = 2131231974;

  public static final int shape_round_rectangle_deep_gray_stroke_22dp = 2131231975;

  public static final int shape_round_rectangle_gload = 2131231976;

  public static final int shape_round_rectangle_gray_11dp = 2131231977;

  public static final int shape_round_rectangle_gray_14dp = 2131231978;

  public static final int shape_round_rectangle_gray_18dp = 2131231979;

  public static final int shape_round_rectangle_gray_22dp = 2131231980;

  public static final int shape_round_rectangle_gray_2dp = 2131231981;

  public static final int shape_round_rectangle_gray_4dp = 2131231982;

  public static final int shape_round_rectangle_gray_7dp = 2131231983;

  public static final int shape_round_rectangle_gray_8dp = 2131231984;

  public static final int shape_round_rectangle_gray__eff0f2_7dp = 2131231985;

  public static final int shape_round_rectangle_gray_bottom_5dp = 2131231986;

  public static final int shape_round_rectangle_gray_right = 2131231987;

  public static final int shape_round_rectangle_gray_right_default = 2131231988;

  public static final int shape_round_rectangle_gray_stroke_22dp = 2131231989;

  public static final int shape_round_rectangle_gray_stroke_4dp = 2131231990;

  public static final int shape_round_rectangle_gray_top_5dp = 2131231991;

  public static final int shape_round_rectangle_light_52d0ff_blue_22dp = 2131231992;

  public static final int shape_round_rectangle_light_blue_22dp = 2131231993;

  public static final int shape_round_rectangle_light_yellow_22dp = 2131231994;

  public static final int shape_round_rectangle_white_14dp = 2131231995;

  public static final int shape_round_rectangle_white_18dp = 2131231996;

  public static final int shape_round_rectangle_white_4dp = 2131231997;

  public static final int shape_round_rectangle_white_6dp = 2131231998;

  public static final int shape_round_rectangle_white_8dp = 2131231999;

  public static final int shape_round_rectangle_white_8dp_gh_request_bg = 2131232000;

  public static final int shape_round_rectangle_white_stroke = 2131232001;

  public static final int shape_round_rectangle_yellow_10dp = 2131232002;

  public static final int shape_round_rectangle_yellow_22dp = 2131232003;

  public static final int shape_solid_white_bg_14 = 2131232004;

  public static final int shape_top_round_rectangle_black = 2131232005;

  public static final int shape_top_round_rectangle_white_10dp = 2131232006;

  public static final int shape_top_round_rectangle_white_20dp = 2131232007;

  /**
   * This constant and share_more and share_qq further down are separate fields with distinct
   * values (2131232008, 2131232013, 2131232014), so picking one by name never yields another's id.
   */
  public static final int share = 2131232008;

  public static final int share_diy_widget_bg_icon = 2131232009;

  public static final int share_icon_more = 2131232010;

  public static final int share_icon_qq = 2131232011;

  public static final int share_icon_qzone = 2131232012;

  public static final int share_more = 2131232013;

  public static final int share_qq = 2131232014;

  public static final int share_tips_bottom_i_understand = 2131232015;

  public static final int share_tips_share_qq_original_picture = 2131232016;

  public static final int shortcut_icon_permission_huawei = 2131232017;

  public static final int shortcut_icon_permission_mi = 2131232018;

  public static final int shortcut_icon_permission_oppo = 2131232019;

  public static final int shortcut_icon_permission_vivo = 2131232020;

  public static final int show_more_online_icon = 2131232021;

  public static final int sign_in_btn_login = 2131232022;

  public static final int sign_in_icon_elf = 2131232023;

  public static final int sign_in_icon_phone_number = 2131232024;

  public static final int sign_in_icon_pwd = 2131232025;

  public static final int sign_in_icon_pwd_hide = 2131232026;

  public static final int sign_in_icon_pwd_show = 2131232027;

  public static final int sign_up_btn_change_pwd = 2131232028;

  public static final int sign_up_btn_sign_up_now = 2131232029;

  public static final int sign_up_icon_phone = 2131232030;

  public static final int sign_up_icon_pwd = 2131232031;

  public static final int sign_up_icon_verify_code = 2131232032;

  public static final int spinner_end_icon_layer = 2131232033;

  public static final int split_model_1 = 2131232034;

  public static final int split_model_1_clicked = 2131232035;

  public static final int split_model_2 = 2131232036;

  public static final int split_model_2_clicked = 2131232037;

  public static final int split_model_3 = 2131232038;

  public static final int split_model_3_clicked = 2131232039;

  public static final int split_model_4 = 2131232040;

  public static final int split_model_4_clicked = 2131232041;

  public static final int split_model_5 = 2131232042;

  public static final int split_model_5_clicked = 2131232043;

  public static final int split_model_6 = 2131232044;

  public static final int split_model_6_clicked = 2131232045;

  public static final int split_model_7 = 2131232046;

  public static final int split_model_7_clicked = 2131232047;

  public static final int split_model_8 = 2131232048;

  public static final int split_model_8_clicked = 2131232049;

  public static final int square1 = 2131232050;

  public static final int square2 = 2131232051;

  public static final int stencil_love = 2131232052;

  public static final int sticker_color_edit_select = 2131232053;

  public static final int sticker_color_edit_select_btn = 2131232054;

  public static final int sticker_color_edit_select_btn_fill = 2131232055;

  public static final int sticker_color_pick_btn = 2131232056;

  public static final int sticker_delete = 2131232057;

  public static final int sticker_ic_bind_app_white_18dp = 2131232058;

  public static final int sticker_ic_copy_white_18dp = 2131232059;

  public static final int sticker_ic_group_lock_icon = 2131232060;

  public static final int sticker_ic_group_unlock_icon = 2131232061;

  public static final int sticker_ic_rotate_18dp = 2131232062;

  public static final int sticker_rotate = 2131232063;

  public static final int sticker_transparent_background = 2131232064;

  public static final int sub_label_bg = 2131232065;

  public static final int svg_entypo_icon = 2131232066;

  public static final int svg_fontawesome_icon = 2131232067;

  public static final int svg_meteo_icon = 2131232068;

  public static final int tab_featured_animation = 2131232069;

  public static final int tab_home_animation = 2131232070;

  public static final int tab_indicator_drawable = 2131232071;

  public static final int tab_indicator_selector = 2131232072;

  public static final int tab_mine_animation = 2131232073;

  public static final int tab_picture_set_animation = 2131232074;

  public static final int tag_item_shape_corner = 2131232075;

  public static final int tag_qq_selected = 2131232076;

  public static final int tag_qq_unselected = 2131232077;

  public static final int tag_wechat_selected = 2131232078;

  public static final int tag_wechat_unselected = 2131232079;

  public static final int test_custom_background = 2131232080;

  public static final int test_wallpaper_service = 2131232081;

  public static final int text_input_dialog_et_bg = 2131232082;

  public static final int text_plug_countdown = 2131232083;

  public static final int text_plug_location = 2131232084;

  public static final int text_plug_music = 2131232085;

  public static final int text_plug_system = 2131232086;

  public static final int text_plug_time = 2131232087;

  public static final int theme_beautify_change_pic_bg = 2131232088;

  public static final int theme_beautify_change_pic_icon = 2131232089;

  public static final int theme_beautify_grant_permission_button_bg = 2131232090;

  public static final int theme_beautify_granted_permission_button_bg = 2131232091;

  public static final int theme_beautify_open_button_bg = 2131232092;

  public static final int theme_beautify_opened_button_bg = 2131232093;

  public static final int theme_beautify_permission_dialog_bg = 2131232094;

  public static final int theme_beautify_permission_float_huawei = 2131232095;

  public static final int theme_beautify_permission_float_mi = 2131232096;

  public static final int theme_beautify_permission_float_oppo = 2131232097;

  public static final int theme_beautify_permission_float_vivo = 2131232098;

  public static final int theme_beautify_permission_title_bar_bg = 2131232099;

  public static final int theme_beautify_permission_top_vivo_or_huawei = 2131232100;

  public static final int theme_beautify_permission_usage = 2131232101;

  public static final int theme_beautify_qq_bg = 2131232102;

  public static final int theme_beautify_qq_long_bg = 2131232103;

  public static final int theme_beautify_qq_preset = 2131232104;

  public static final int theme_beautify_vip_close_icon = 2131232105;

  public static final int theme_beautify_vip_open_icon = 2131232106;

  public static final int theme_beautify_wechat_bg = 2131232107;

  public static final int theme_beautify_wechat_long_bg = 2131232108;

  public static final int theme_beautify_wechat_preset = 2131232109;

  public static final int thumb_off = 2131232110;

  public static final int thumb_on = 2131232111;

  public static final int thumb_selector = 2131232112;

  public static final int time_wallpaper_template_6_day_end_symbol = 2131232113;

  public static final int title_bar_bg = 2131232114;

  public static final int title_edit_text_bg = 2131232115;

  public static final int toast_apply_success = 2131232116;

  public static final int toast_background = 2131232117;

  public static final int toast_icon_ok = 2131232118;

  public static final int tooltip_frame_dark = 2131232119;

  public static final int tooltip_frame_light = 2131232120;

  public static final int track_off = 2131232121;

  public static final int track_on = 2131232122;

  public static final int track_selector = 2131232123;

  public static final int tran_avatar_tip = 2131232124;

  public static final int tt_appdownloader_action_bg = 2131232125;

  public static final int tt_appdownloader_action_new_bg = 2131232126;

  public static final int tt_appdownloader_ad_detail_download_progress = 2131232127;

  public static final int tt_appdownloader_detail_download_success_bg = 2131232128;

  public static final int tt_appdownloader_download_progress_bar_horizontal = 2131232129;

  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 2131232130;

  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 2131232131;

  public static final int tt_dislike_icon = 2131232132;

  public static final int ttdownloader_bg_appinfo_btn = 2131232133;

  public static final int ttdownloader_bg_appinfo_dialog = 2131232134;

  public static final int ttdownloader_bg_button_blue_corner = 2131232135;

  public static final int ttdownloader_bg_kllk_btn1 = 2131232136;

  public static final int ttdownloader_bg_kllk_btn2 = 2131232137;

  public static final int ttdownloader_bg_transparent = 2131232138;

  public static final int ttdownloader_bg_white_corner = 2131232139;

  public static final int ttdownloader_dash_line = 2131232140;

  public static final int ttdownloader_icon_back_arrow = 2131232141;

  public static final int ttdownloader_icon_download = 2131232142;

  public static final int ttdownloader_icon_yes = 2131232143;

  public static final int tv_info = 2131232144;

  public static final int tv_link = 2131232145;

  public static final int ucrop_crop = 2131232146;

  public static final int ucrop_ic_angle = 2131232147;

  public static final int ucrop_ic_crop = 2131232148;

  public static final int ucrop_ic_crop_unselected = 2131232149;

  public static final int ucrop_ic_cross = 2131232150;

  public static final int ucrop_ic_done = 2131232151;

  public static final int ucrop_ic_next = 2131232152;

  public static final int ucrop_ic_reset = 2131232153;

  public static final int ucrop_ic_rotate = 2131232154;

  public static final int ucrop_ic_rotate_unselected = 2131232155;

  public static final int ucrop_ic_scale = 2131232156;

  public static final int ucrop_ic_scale_unselected = 2131232157;

  public static final int ucrop_rotate = 2131232158;

  public static final int ucrop_scale = 2131232159;

  public static final int ucrop_shadow_upside = 2131232160;

  public static final int ucrop_vector_ic_crop = 2131232161;

  public static final int ucrop_vector_loader = 2131232162;

  public static final int ucrop_vector_loader_animated = 2131232163;

  public static final int ucrop_wrapper_controls_shape = 2131232164;

  public static final int ugc_work_status_dialog_close = 2131232165;

  public static final int ugc_work_status_fail_bg = 2131232166;

  public static final int ugc_work_status_notify_look_detail_btn = 2131232167;

  public static final int ugc_work_status_notify_look_fail_detail_btn = 2131232168;

  public static final int ugc_work_status_suc_bg = 2131232169;

  public static final int umeng_push_notification_default_large_icon = 2131232170;

  public static final int video_download_dialog_bg = 2131232171;

  public static final int video_edit_add_tag_default = 2131232172;

  public static final int video_edit_add_tag_selected = 2131232173;

  public static final int video_edit_select_cover_btn = 2131232174;

  public static final int video_edit_tag_bg = 2131232175;

  public static final int video_template_bg_pic_set = 2131232176;

  public static final int video_template_edit_bg_import_image = 2131232177;

  public static final int video_template_edit_bg_import_video = 2131232178;

  public static final int video_template_entry_template_1 = 2131232179;

  public static final int video_template_entry_template_2 = 2131232180;

  public static final int video_template_entry_template_3 = 2131232181;

  public static final int video_template_font_download_icon = 2131232182;

  public static final int video_template_font_edit_add_btn = 2131232183;

  public static final int video_template_font_edit_color_default_icon = 2131232184;

  public static final int video_template_font_edit_color_selected_icon = 2131232185;

  public static final int video_template_font_edit_finish = 2131232186;

  public static final int video_template_font_edit_font_default_icon = 2131232187;

  public static final int video_template_font_edit_font_selected_icon = 2131232188;

  public static final int video_template_font_edit_hang_margin_btn = 2131232189;

  public static final int video_template_font_edit_hen_default_btn = 2131232190;

  public static final int video_template_font_edit_hen_selected_btn = 2131232191;

  public static final int video_template_font_edit_layout_default_icon = 2131232192;

  public static final int video_template_font_edit_layout_selected_icon = 2131232193;

  public static final int video_template_font_edit_left_default_btn = 2131232194;

  public static final int video_template_font_edit_left_selected_btn = 2131232195;

  public static final int video_template_font_edit_mid_default_btn = 2131232196;

  public static final int video_template_font_edit_mid_selected_btn = 2131232197;

  public static final int video_template_font_edit_minus_btn = 2131232198;

  public static final int video_template_font_edit_plus_btn = 2131232199;

  public static final int video_template_font_edit_preview_btn = 2131232200;

  public static final int video_template_font_edit_right_default_btn = 2131232201;

  public static final int video_template_font_edit_shu_default_btn = 2131232202;

  public static final int video_template_font_edit_zi_margin_btn = 2131232203;

  public static final int video_template_ic_save = 2131232204;

  public static final int video_template_pic_bg_select = 2131232205;

  public static final int video_template_trimmer_next = 2131232206;

  public static final int video_template_video_bg_select = 2131232207;

  public static final int video_trim_crop_default = 2131232208;

  public static final int video_trim_crop_selected = 2131232209;

  public static final int video_trim_original_default = 2131232210;

  public static final int video_trim_original_selected = 2131232211;

  public static final int view_click_bg_selector = 2131232212;

  public static final int vip_widget_image = 2131232213;

  public static final int wallpaper_detail_share_icon = 2131232214;

  public static final int wallpaper_detail_tag_item_bg = 2131232215;

  public static final int wallpaper_open_lock_screen_permission_vivo = 2131232216;

  public static final int we_chat_theme_helper_center_icon = 2131232217;

  public static final int wechat_bubble_apply_icon = 2131232218;

  public static final int wechat_bubble_bottom_chatbg_icon = 2131232219;

  public static final int wechat_bubble_default_style = 2131232220;

  public static final int wechat_bubble_left_avatar = 2131232221;

  public static final int wechat_bubble_right_avatar = 2131232222;

  public static final int wechat_bubble_selector = 2131232223;

  public static final int wechat_bubble_vip_icon = 2131232224;

  public static final int wechat_default_bubble_left = 2131232225;

  public static final int wechat_default_bubble_right = 2131232226;

  public static final int wechat_theme_apply_first_step = 2131232227;

  public static final int wechat_theme_apply_icon = 2131232228;

  public static final int wechat_theme_apply_others_step = 2131232229;

  public static final int wechat_theme_apply_vip_icon = 2131232230;

  public static final int wechat_theme_empty_icon = 2131232231;

  public static final int wechat_theme_hint_icon = 2131232232;

  public static final int weekly_calendar_divider = 2131232233;

  public static final int white_radius = 2131232234;

  public static final int widget_4x2_preview_img = 2131232235;

  public static final int widget_add_check_permission_bell = 2131232236;

  public static final int widget_add_check_permission_pop_open = 2131232237;

  public static final int widget_add_check_permission_pop_opened = 2131232238;

  public static final int widget_add_element_btn = 2131232239;

  public static final int widget_add_local_icon = 2131232240;

  public static final int widget_align_center = 2131232241;

  public static final int widget_align_left = 2131232242;

  public static final int widget_align_right = 2131232243;

  public static final int widget_bg_batman_trim = 2131232244;

  public static final int widget_bg_bear_brown_301 = 2131232245;

  public static final int widget_bg_bear_p_301 = 2131232246;

  public static final int widget_bg_bear_trim = 2131232247;

  public static final int widget_bg_bird_yellow_301 = 2131232248;

  public static final int widget_bg_cat_black_301 = 2131232249;

  public static final int widget_bg_cat_gray_301 = 2131232250;

  public static final int widget_bg_cat_pink_301 = 2131232251;

  public static final int widget_bg_cat_y_301 = 2131232252;

  public static final int widget_bg_chicken_301 = 2131232253;

  public static final int widget_bg_circle = 2131232254;

  public static final int widget_bg_dog_brown_301 = 2131232255;

  public static final int widget_bg_dog_pink_301 = 2131232256;

  public static final int widget_bg_dog_siva_301 = 2131232257;

  public static final int widget_bg_fog_301 = 2131232258;

  public static final int widget_bg_frog_trim = 2131232259;

  public static final int widget_bg_mustache_trim = 2131232260;

  public static final int widget_bg_none = 2131232261;

  public static final int widget_bg_panda_301 = 2131232262;

  public static final int widget_bg_pcat_trim = 2131232263;

  public static final int widget_bg_penguin_301 = 2131232264;

  public static final int widget_bg_penguin_trim = 2131232265;

  public static final int widget_bg_pink_cat_trim = 2131232266;

  public static final int widget_bg_simson_trim = 2131232267;

  public static final int widget_bg_straight = 2131232268;

  public static final int widget_bg_water_dog_301 = 2131232269;

  public static final int widget_bg_whitebear_trim = 2131232270;

  public static final int widget_bluetooth_v2 = 2131232271;

  public static final int widget_contact_real_message = 2131232272;

  public static final int widget_contact_real_phone = 2131232273;

  public static final int widget_contribute_icon = 2131232274;

  public static final int widget_course_edit_icon = 2131232275;

  public static final int widget_data_v2 = 2131232276;

  public static final int widget_delete_icon = 2131232277;

  public static final int widget_desktop_ad_show_btn = 2131232278;

  public static final int widget_desktop_open_vip_btn = 2131232279;

  public static final int widget_dialog_confirm_btn = 2131232280;

  public static final int widget_edit_back_ = 2131232281;

  public static final int widget_edit_bg = 2131232282;

  public static final int widget_edit_check = 2131232283;

  public static final int widget_edit_dialog_clear_btn = 2131232284;

  public static final int widget_edit_pop_bottom_icon = 2131232285;

  public static final int widget_edit_pop_top_icon = 2131232286;

  public static final int widget_edit_seekbar_thumb = 2131232287;

  public static final int widget_edit_sticker_view_bg = 2131232288;

  public static final int widget_edit_text_input_bg = 2131232289;

  public static final int widget_edit_wenzi = 2131232290;

  public static final int widget_icon_bluetooth = 2131232291;

  public static final int widget_icon_check = 2131232292;

  public static final int widget_icon_custom_course_entry = 2131232293;

  public static final int widget_icon_data = 2131232294;

  public static final int widget_icon_music_next = 2131232295;

  public static final int widget_icon_music_pause = 2131232296;

  public static final int widget_icon_music_play = 2131232297;

  public static final int widget_icon_music_pre = 2131232298;

  public static final int widget_icon_real_bluetooth = 2131232299;

  public static final int widget_icon_real_cloudy = 2131232300;

  public static final int widget_icon_real_data = 2131232301;

  public static final int widget_icon_real_next = 2131232302;

  public static final int widget_icon_real_night = 2131232303;

  public static final int widget_icon_real_pause = 2131232304;

  public static final int widget_icon_real_play = 2131232305;

  public static final int widget_icon_real_pre = 2131232306;

  public static final int widget_icon_real_qq = 2131232307;

  public static final int widget_icon_real_rain = 2131232308;

  public static final int widget_icon_real_settings = 2131232309;

  public static final int widget_icon_real_sunny = 2131232310;

  public static final int widget_icon_real_wechat = 2131232311;

  public static final int widget_icon_real_wifi = 2131232312;

  public static final int widget_icon_setting = 2131232313;

  public static final int widget_icon_theme = 2131232314;

  public static final int widget_icon_weather_cloudy = 2131232315;

  public static final int widget_icon_weather_night = 2131232316;

  public static final int widget_icon_weather_rain = 2131232317;

  public static final int widget_icon_weather_sunny = 2131232318;

  public static final int widget_initial_layout_text_bg = 2131232319;

  public static final int widget_local_add_btn = 2131232320;

  public static final int widget_local_edit_icon = 2131232321;

  public static final int widget_local_operation_pop_bg = 2131232322;

  public static final int widget_message = 2131232323;

  public static final int widget_message_v2 = 2131232324;

  public static final int widget_music_next_v2 = 2131232325;

  public static final int widget_music_pause_v2 = 2131232326;

  public static final int widget_music_play_pause_v2 = 2131232327;

  public static final int widget_music_play_v2 = 2131232328;

  public static final int widget_music_pre_v2 = 2131232329;

  public static final int widget_no_external_work_tips_icon = 2131232330;

  public static final int widget_no_work_tips_icon = 2131232331;

  public static final int widget_online_tab_arrow_down = 2131232332;

  public static final int widget_online_tab_arrow_up = 2131232333;

  public static final int widget_paint_filter_icon = 2131232334;

  public static final int widget_phone_v2 = 2131232335;

  public static final int widget_pre_icon_contribute = 2131232336;

  public static final int widget_preview_bottom_bg = 2131232337;

  public static final int widget_preview_text_edit_icon = 2131232338;

  public static final int widget_preview_title_bg = 2131232339;

  public static final int widget_qq_v2 = 2131232340;

  public static final int widget_scan_num_icon = 2131232341;

  public static final int widget_settings_v2 = 2131232342;

  public static final int widget_tab_item_bg_selector = 2131232343;

  public static final int widget_tab_item_text_selector = 2131232344;

  public static final int widget_test_wifi = 2131232345;

  public static final int widget_text_bg_item_selector = 2131232346;

  public static final int widget_text_center_alignment = 2131232347;

  public static final int widget_text_color_item_selector01 = 2131232348;

  public static final int widget_text_color_item_selector03 = 2131232349;

  public static final int widget_text_edit_clear_btn = 2131232350;

  public static final int widget_text_edit_consume_btn = 2131232351;

  public static final int widget_text_edit_pop_copy_icon = 2131232352;

  public static final int widget_text_edit_pop_edit_text_icon = 2131232353;

  public static final int widget_text_edit_pop_edit_time_icon = 2131232354;

  public static final int widget_text_edit_tab_color_selector = 2131232355;

  public static final int widget_text_left_alignment = 2131232356;

  public static final int widget_text_right_alignment = 2131232357;

  public static final int widget_text_tab_bottom = 2131232358;

  public static final int widget_timer_edit_bg_selector = 2131232359;

  public static final int widget_tip = 2131232360;

  public static final int widget_un_added_desktop_hint = 2131232361;

  public static final int widget_un_added_desktop_tips_button_bg = 2131232362;

  public static final int widget_weather_cloudy_v2 = 2131232363;

  public static final int widget_weather_night_v2 = 2131232364;

  public static final int widget_weather_rain_v2 = 2131232365;

  public static final int widget_weather_sunny_v2 = 2131232366;

  public static final int widget_weather_v2 = 2131232367;

  public static final int widget_wechat_v2 = 2131232368;

  public static final int widget_wifi_v2 = 2131232369;

  public static final int widget_zoom_tips = 2131232370;

  public static final int widgetv3_add_component_icon = 2131232371;

  public static final int widgetv3_add_drawable_icon = 2131232372;

  public static final int widgetv3_add_icon = 2131232373;

  public static final int widgetv3_add_komponent_icon = 2131232374;

  public static final int widgetv3_add_overlap_icon = 2131232375;

  public static final int widgetv3_add_progress_icon = 2131232376;

  public static final int widgetv3_add_shape_icon = 2131232377;

  public static final int widgetv3_add_stack_icon = 2131232378;

  public static final int widgetv3_add_svg_icon = 2131232379;

  public static final int widgetv3_add_text_icon = 2131232380;

  public static final int widgetv3_add_widget_guide_icon = 2131232381;

  public static final int widgetv3_anchor_icon = 2131232382;

  public static final int widgetv3_back_icon = 2131232383;

  public static final int widgetv3_bitmap_icon = 2131232384;

  public static final int widgetv3_click_icon = 2131232385;

  public static final int widgetv3_color_icon = 2131232386;

  public static final int widgetv3_copy_grid_icon = 2131232387;

  public static final int widgetv3_default_bitmap_icon = 2131232388;

  public static final int widgetv3_delete_grid_icon = 2131232389;

  public static final int widgetv3_drawable_layer_icon = 2131232390;

  public static final int widgetv3_edit_grid_icon = 2131232391;

  public static final int widgetv3_edit_widget_icon = 2131232392;

  public static final int widgetv3_export_menu_icon = 2131232393;

  public static final int widgetv3_fast_add_icon = 2131232394;

  public static final int widgetv3_fast_minus_icon = 2131232395;

  public static final int widgetv3_grid_icon = 2131232396;

  public static final int widgetv3_grid_widget_back_icon = 2131232397;

  public static final int widgetv3_location_down_icon = 2131232398;

  public static final int widgetv3_location_left_icon = 2131232399;

  public static final int widgetv3_location_right_icon = 2131232400;

  public static final int widgetv3_location_up_icon = 2131232401;

  public static final int widgetv3_minus_icon = 2131232402;

  public static final int widgetv3_new_widget = 2131232403;

  public static final int widgetv3_overlap_layer_icon = 2131232404;

  public static final int widgetv3_paint_stroke_icon = 2131232405;

  public static final int widgetv3_paint_style_icon = 2131232406;

  public static final int widgetv3_progress_background_color_icon = 2131232407;

  public static final int widgetv3_progress_icon = 2131232408;

  public static final int widgetv3_save_success_icon = 2131232409;

  public static final int widgetv3_save_widget_icon = 2131232410;

  public static final int widgetv3_scale_icon = 2131232411;

  public static final int widgetv3_shadow_directions_icon = 2131232412;

  public static final int widgetv3_shadow_distance_icon = 2131232413;

  public static final int widgetv3_shadow_icon = 2131232414;

  public static final int widgetv3_shadow_radius_icon = 2131232415;

  public static final int widgetv3_shape_corner_icon = 2131232416;

  public static final int widgetv3_shape_height_icon = 2131232417;

  public static final int widgetv3_shape_icon = 2131232418;

  public static final int widgetv3_shape_type_icon = 2131232419;

  public static final int widgetv3_shape_width_icon = 2131232420;

  public static final int widgetv3_stack_layer_icon = 2131232421;

  public static final int widgetv3_text_align_icon = 2131232422;

  public static final int widgetv3_text_icon = 2131232423;

  public static final int widgetv3_text_type_icon = 2131232424;

  public static final int widgetv3_texture_icon = 2131232425;

  public static final int widgetv3_touch_action_preview = 2131232426;

  public static final int widgetv3_touch_event_app = 2131232427;

  public static final int widgetv3_touch_event_link = 2131232428;

  public static final int widgetv3_touch_event_music = 2131232429;

  public static final int widgetv3_touch_event_settings = 2131232430;

  public static final int work_both_follow_icon = 2131232431;

  public static final int work_center_comment = 2131232432;

  public static final int work_center_like_normal = 2131232433;

  public static final int work_center_like_selected = 2131232434;

  public static final int work_center_set_status_collect_normal = 2131232435;

  public static final int work_center_set_status_collect_selected = 2131232436;

  public static final int work_center_unlike_normal = 2131232437;

  public static final int work_center_unlike_selected = 2131232438;

  public static final int work_collect_normal = 2131232439;

  public static final int work_collect_selected = 2131232440;

  public static final int work_comment = 2131232441;

  public static final int work_comment_bottom_comment_edittext = 2131232442;

  public static final int work_comment_content_bg = 2131232443;

  public static final int work_comment_item_reply = 2131232444;

  public static final int work_comment_no_comment_tip = 2131232445;

  public static final int work_comment_reply_edittext_bg = 2131232446;

  public static final int work_comment_send_default = 2131232447;

  public static final int work_comment_send_selected = 2131232448;

  public static final int work_delete_selected_bg = 2131232449;

  public static final int work_delete_selected_icon = 2131232450;

  public static final int work_follow_icon = 2131232451;

  public static final int work_like_normal = 2131232452;

  public static final int work_like_selected = 2131232453;

  public static final int work_no_follow_icon = 2131232454;

  public static final int work_preview_vip_tag_icon = 2131232455;

  public static final int work_push_icon = 2131232456;

  public static final int work_sort_icon = 2131232457;

  public static final int work_sort_pop_bg = 2131232458;

  public static final int work_unlike_normal = 2131232459;

  public static final int work_unlike_selected = 2131232460;

  public static final int works_personal_center_icon_rater_level_1 = 2131232461;

  public static final int works_personal_center_icon_rater_level_2 = 2131232462;

  public static final int works_personal_center_icon_rater_level_3 = 2131232463;

  /**
   * Private and empty, so no instance is ever created; all access goes through the static fields,
   * which need no object.
   */
  private R$drawable() {
  }
}
