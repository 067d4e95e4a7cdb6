/*
 * Connects this module's Android layout resources to their data binding classes, and maps view
 * tags back to layout ids. getDataBinder turns an R.layout id into a compact id from 1 to 99
 * through INTERNAL_LAYOUT_ID_LOOKUP and checks that the root view has a tag. It then sends the id
 * to one of two switch methods, chosen by block of 50, which checks the exact tag string and
 * builds the matching BindingImpl. getLayoutId goes the other way through a map from tag string to
 * resource id, and convertBrIdToString turns binding variable ids into names. Four places must
 * stay in step for every layout: the constant, the lookup entry, the case label with its tag
 * string, and the reverse tag entry.
 */
package com.dorsalia.module.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsalia.module.main.databinding.AccountBindActivityBindingImpl;
import com.dorsalia.module.main.databinding.AccountBindOperateActivityBindingImpl;
import com.dorsalia.module.main.databinding.ActivityBbsSetsContributeBindingImpl;
import com.dorsalia.module.main.databinding.ActivityDiyWidgetEditV2BindingImpl;
import com.dorsalia.module.main.databinding.ActivityFeedBackBindingImpl;
import com.dorsalia.module.main.databinding.ActivityGridGuiderActivityBindingImpl;
import com.dorsalia.module.main.databinding.ActivityGridWidgetBindingImpl;
import com.dorsalia.module.main.databinding.ActivityGridWidgetEditBindingImpl;
import com.dorsalia.module.main.databinding.ActivityHuaweiThemeListBindingImpl;
import com.dorsalia.module.main.databinding.ActivityMsgNoticeBindingImpl;
import com.dorsalia.module.main.databinding.ActivityOpenAuthorityGuideBindingImpl;
import com.dorsalia.module.main.databinding.ActivityQQFriendProfileCardBindingImpl;
import com.dorsalia.module.main.databinding.ActivitySaveWidgetSuccessBindingImpl;
import com.dorsalia.module.main.databinding.ActivitySelectPresetBindingImpl;
import com.dorsalia.module.main.databinding.ActivitySelectSvgIconBindingImpl;
import com.dorsalia.module.main.databinding.ActivityThemePreviewDetailBindingImpl;
import com.dorsalia.module.main.databinding.ActivityWechatBubbleBindingImpl;
import com.dorsalia.module.main.databinding.ActivityWechatThemeDetailBindingImpl;
import com.dorsalia.module.main.databinding.ActivityWechatThemeListBindingImpl;
import com.dorsalia.module.main.databinding.ActivityWidgetEnterBindingImpl;
import com.dorsalia.module.main.databinding.ActivityWidgetListBindingImpl;
import com.dorsalia.module.main.databinding.CommonAccountBindItemBindingImpl;
import com.dorsalia.module.main.databinding.ContributeCoupleAvatarPreviewFragmentBindingImpl;
import com.dorsalia.module.main.databinding.ContributeCoupleEditLabelFlowLayoutBindingImpl;
import com.dorsalia.module.main.databinding.ContributeCoupleIncludeAvatarPraiseWrapperBindingImpl;
import com.dorsalia.module.main.databinding.ContributeCoupleLabelFragmentBindingImpl;
import com.dorsalia.module.main.databinding.ContributeCouplePreviewActivityBindingImpl;
import com.dorsalia.module.main.databinding.ContributeCouplePreviewLabelFlowLayoutBindingImpl;
import com.dorsalia.module.main.databinding.ContributeCouplePreviewWallpaperLabelFragmentBindingImpl;
import com.dorsalia.module.main.databinding.ContributeCoupleSetIncludeItemBindingImpl;
import com.dorsalia.module.main.databinding.ContributeCoupleSetPreviewFragmentBindingImpl;
import com.dorsalia.module.main.databinding.ContributeCoupleWallpaperPreviewFragmentBindingImpl;
import com.dorsalia.module.main.databinding.CountdownTemplateChoosenActivityBindingImpl;
import com.dorsalia.module.main.databinding.CountdownWallpaperBirthdayActivityBindingImpl;
import com.dorsalia.module.main.databinding.CountdownWallpaperBubbleActivityBindingImpl;
import com.dorsalia.module.main.databinding.CountdownWallpaperGaokaoActivityBindingImpl;
import com.dorsalia.module.main.databinding.CountdownWallpaperLocMoveActivityBindingImpl;
import com.dorsalia.module.main.databinding.CountdownWallpaperPendantActivityBindingImpl;
import com.dorsalia.module.main.databinding.CountdownWallpaperPreviewActivityBindingImpl;
import com.dorsalia.module.main.databinding.CountdownWallpaperTextInputBodyBindingImpl;
import com.dorsalia.module.main.databinding.CountdownWallpaperTimeInputBodyBindingImpl;
import com.dorsalia.module.main.databinding.CustomPlugEditActivityBindingImpl;
import com.dorsalia.module.main.databinding.DesktopShortcutIconFactoryActivityBindingImpl;
import com.dorsalia.module.main.databinding.DialogAddWidgetBindingImpl;
import com.dorsalia.module.main.databinding.DialogEditWidgetv3TextBindingImpl;
import com.dorsalia.module.main.databinding.DialogExportKomBindingImpl;
import com.dorsalia.module.main.databinding.DialogFullScreenEffectItemBindingImpl;
import com.dorsalia.module.main.databinding.DialogHeaderImageItemBindingImpl;
import com.dorsalia.module.main.databinding.DialogHwWechatHintBindingImpl;
import com.dorsalia.module.main.databinding.DialogLottieItemBindingImpl;
import com.dorsalia.module.main.databinding.DialogQqDiyConfirmLoginBindingImpl;
import com.dorsalia.module.main.databinding.DialogQqDiySaveBindingImpl;
import com.dorsalia.module.main.databinding.DialogQqDiySvipBindingImpl;
import com.dorsalia.module.main.databinding.DialogTemplateImageItemBindingImpl;
import com.dorsalia.module.main.databinding.DialogThemeImageItemBindingImpl;
import com.dorsalia.module.main.databinding.DiyThemeContributeActivityBindingImpl;
import com.dorsalia.module.main.databinding.DiyThemeContributeActivityNewBindingImpl;
import com.dorsalia.module.main.databinding.DiyThemePushIconActivityBindingImpl;
import com.dorsalia.module.main.databinding.DiyWallpaperKeepLiveActivityBindingImpl;
import com.dorsalia.module.main.databinding.FragmentAvatarStatusDialogBindingImpl;
import com.dorsalia.module.main.databinding.FragmentDiyWidgetEditStickerListBindingImpl;
import com.dorsalia.module.main.databinding.FragmentDiyWidgetEditStickerListContainerBindingImpl;
import com.dorsalia.module.main.databinding.FragmentHeaderImgeDialogBindingImpl;
import com.dorsalia.module.main.databinding.FragmentKomListBindingImpl;
import com.dorsalia.module.main.databinding.FragmentKomListContainerBindingImpl;
import com.dorsalia.module.main.databinding.FragmentLottieDefineDialogBindingImpl;
import com.dorsalia.module.main.databinding.FragmentLottieGifDialogBindingImpl;
import com.dorsalia.module.main.databinding.FragmentLottieLinkDialogBindingImpl;
import com.dorsalia.module.main.databinding.FragmentLottieVideoDialogBindingImpl;
import com.dorsalia.module.main.databinding.FragmentMsgAnnounceBindingImpl;
import com.dorsalia.module.main.databinding.FragmentMsgMainBindingImpl;
import com.dorsalia.module.main.databinding.FragmentPraiseStatusDialogBindingImpl;
import com.dorsalia.module.main.databinding.FragmentSelfDefineDialogBindingImpl;
import com.dorsalia.module.main.databinding.FragmentTemplateAvatarEditDialogBindingImpl;
import com.dorsalia.module.main.databinding.FragmentTemplateLoopEditDialogBindingImpl;
import com.dorsalia.module.main.databinding.FragmentWidgetEditTextFontBindingImpl;
import com.dorsalia.module.main.databinding.FragmentWidgetExportDialogBindingImpl;
import com.dorsalia.module.main.databinding.ItemDiyWidgetEditStickerContainerBindingImpl;
import com.dorsalia.module.main.databinding.ItemDiyWidgetSelectTickerBindingImpl;
import com.dorsalia.module.main.databinding.ItemMsgMainBindingImpl;
import com.dorsalia.module.main.databinding.ItemMsgNoticeBindingImpl;
import com.dorsalia.module.main.databinding.ItemWidgetEditTextBindingImpl;
import com.dorsalia.module.main.databinding.LayoutAddGlobalsBindingImpl;
import com.dorsalia.module.main.databinding.LayoutChooseKomBindingImpl;
import com.dorsalia.module.main.databinding.MembershipPaymentAcitvityBindingImpl;
import com.dorsalia.module.main.databinding.MembershipPaymentVipFunItemBindingImpl;
import com.dorsalia.module.main.databinding.MembershipRedeemActivityBindingImpl;
import com.dorsalia.module.main.databinding.MembershipRedeemContentBindingImpl;
import com.dorsalia.module.main.databinding.MembershipVipPriceItemBindingImpl;
import com.dorsalia.module.main.databinding.NewWidgetEditBindingImpl;
import com.dorsalia.module.main.databinding.QqFriendActionItemBindingImpl;
import com.dorsalia.module.main.databinding.TestLayoutBindingImpl;
import com.dorsalia.module.main.databinding.WidgetPermissionCheckDialogBindingImpl;
import com.dorsalia.module.main.databinding.LockScreenActivityBindingImpl;
import com.dorsalia.module.main.databinding.DiyLongWidgetContributeActivityBindingImpl;
import com.dorsalia.module.main.databinding.DesktopPluginLocMoveActivityBindingImpl;
import com.dorsalia.module.main.databinding.DesktopPluginPreviewActivityBindingImpl;
import com.dorsalia.module.main.databinding.ContributeCouplePhotoEditActivityBindingImpl;
import com.dorsalia.module.main.databinding.ContributeCoupleSetEditActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields; all lookup state is static and filled only inside static initializers.
 * After class initialization the tables are only read, so any number of instances behave the same
 * and share the same tables.
 */
public class MainDataBinderMapper extends DataBinderMapper {
  /**
   * Compact ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key.
   * getDataBinder treats any value above 0 as a known layout, so a layout given id 0 could never
   * be dispatched.
   */
  private static final int LAYOUT_ACCOUNTBINDACTIVITY = 1;

  private static final int LAYOUT_ACCOUNTBINDOPERATEACTIVITY = 2;

  private static final int LAYOUT_ACTIVITYBBSSETSCONTRIBUTE = 3;

  private static final int LAYOUT_ACTIVITYDIYWIDGETEDITV2 = 4;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 5;

  private static final int LAYOUT_ACTIVITYGRIDGUIDERACTIVITY = 6;

  private static final int LAYOUT_ACTIVITYGRIDWIDGET = 7;

  private static final int LAYOUT_ACTIVITYGRIDWIDGETEDIT = 8;

  private static final int LAYOUT_ACTIVITYHUAWEITHEMELIST = 9;

  private static final int LAYOUT_ACTIVITYMSGNOTICE = 10;

  private static final int LAYOUT_ACTIVITYOPENAUTHORITYGUIDE = 11;

  private static final int LAYOUT_ACTIVITYQQFRIENDPROFILECARD = 12;

  private static final int LAYOUT_ACTIVITYSAVEWIDGETSUCCESS = 13;

  private static final int LAYOUT_ACTIVITYSELECTPRESET = 14;

  private static final int LAYOUT_ACTIVITYSELECTSVGICON = 15;

  private static final int LAYOUT_ACTIVITYTHEMEPREVIEWDETAIL = 16;

  private static final int LAYOUT_ACTIVITYWECHATBUBBLE = 17;

  private static final int LAYOUT_ACTIVITYWECHATTHEMEDETAIL = 18;

  private static final int LAYOUT_ACTIVITYWECHATTHEMELIST = 19;

  private static final int LAYOUT_ACTIVITYWIDGETENTER = 20;

  private static final int LAYOUT_ACTIVITYWIDGETLIST = 21;

  private static final int LAYOUT_COMMONACCOUNTBINDITEM = 22;

  private static final int LAYOUT_CONTRIBUTECOUPLEAVATARPREVIEWFRAGMENT = 23;

  private static final int LAYOUT_CONTRIBUTECOUPLEEDITLABELFLOWLAYOUT = 24;

  private static final int LAYOUT_CONTRIBUTECOUPLEINCLUDEAVATARPRAISEWRAPPER = 25;

  private static final int LAYOUT_CONTRIBUTECOUPLELABELFRAGMENT = 26;

  private static final int LAYOUT_CONTRIBUTECOUPLEPREVIEWACTIVITY = 27;

  private static final int LAYOUT_CONTRIBUTECOUPLEPREVIEWLABELFLOWLAYOUT = 28;

  private static final int LAYOUT_CONTRIBUTECOUPLEPREVIEWWALLPAPERLABELFRAGMENT = 29;

  private static final int LAYOUT_CONTRIBUTECOUPLESETINCLUDEITEM = 30;

  private static final int LAYOUT_CONTRIBUTECOUPLESETPREVIEWFRAGMENT = 31;

  private static final int LAYOUT_CONTRIBUTECOUPLEWALLPAPERPREVIEWFRAGMENT = 32;

  private static final int LAYOUT_COUNTDOWNTEMPLATECHOOSENACTIVITY = 33;

  private static final int LAYOUT_COUNTDOWNWALLPAPERBIRTHDAYACTIVITY = 34;

  private static final int LAYOUT_COUNTDOWNWALLPAPERBUBBLEACTIVITY = 35;

  private static final int LAYOUT_COUNTDOWNWALLPAPERGAOKAOACTIVITY = 36;

  private static final int LAYOUT_COUNTDOWNWALLPAPERLOCMOVEACTIVITY = 37;

  private static final int LAYOUT_COUNTDOWNWALLPAPERPENDANTACTIVITY = 38;

  private static final int LAYOUT_COUNTDOWNWALLPAPERPREVIEWACTIVITY = 39;

  private static final int LAYOUT_COUNTDOWNWALLPAPERTEXTINPUTBODY = 40;

  private static final int LAYOUT_COUNTDOWNWALLPAPERTIMEINPUTBODY = 41;

  private static final int LAYOUT_CUSTOMPLUGEDITACTIVITY = 42;

  private static final int LAYOUT_DESKTOPSHORTCUTICONFACTORYACTIVITY = 43;

  private static final int LAYOUT_DIALOGADDWIDGET = 44;

  private static final int LAYOUT_DIALOGEDITWIDGETV3TEXT = 45;

  private static final int LAYOUT_DIALOGEXPORTKOM = 46;

  private static final int LAYOUT_DIALOGFULLSCREENEFFECTITEM = 47;

  private static final int LAYOUT_DIALOGHEADERIMAGEITEM = 48;

  private static final int LAYOUT_DIALOGHWWECHATHINT = 49;

  /**
   * Id 50 is the last id of the first block, since (50 - 1) / 50 = 0. Its case therefore has to
   * live in internalGetViewDataBinderLayout0.
   */
  private static final int LAYOUT_DIALOGLOTTIEITEM = 50;

  /**
   * Id 51 opens the second block, since (51 - 1) / 50 = 1, so this id and all later ones belong in
   * internalGetViewDataBinderLayout1. A case placed in the wrong method is never reached:
   * getDataBinder picks the other method, finds no label, and returns null without any error.
   */
  private static final int LAYOUT_DIALOGQQDIYCONFIRMLOGIN = 51;

  private static final int LAYOUT_DIALOGQQDIYSAVE = 52;

  private static final int LAYOUT_DIALOGQQDIYSVIP = 53;

  private static final int LAYOUT_DIALOGTEMPLATEIMAGEITEM = 54;

  private static final int LAYOUT_DIALOGTHEMEIMAGEITEM = 55;

  private static final int LAYOUT_DIYTHEMECONTRIBUTEACTIVITY = 56;

  private static final int LAYOUT_DIYTHEMECONTRIBUTEACTIVITYNEW = 57;

  private static final int LAYOUT_DIYTHEMEPUSHICONACTIVITY = 58;

  private static final int LAYOUT_DIYWALLPAPERKEEPLIVEACTIVITY = 59;

  private static final int LAYOUT_FRAGMENTAVATARSTATUSDIALOG = 60;

  private static final int LAYOUT_FRAGMENTDIYWIDGETEDITSTICKERLIST = 61;

  private static final int LAYOUT_FRAGMENTDIYWIDGETEDITSTICKERLISTCONTAINER = 62;

  private static final int LAYOUT_FRAGMENTHEADERIMGEDIALOG = 63;

  private static final int LAYOUT_FRAGMENTKOMLIST = 64;

  private static final int LAYOUT_FRAGMENTKOMLISTCONTAINER = 65;

  private static final int LAYOUT_FRAGMENTLOTTIEDEFINEDIALOG = 66;

  private static final int LAYOUT_FRAGMENTLOTTIEGIFDIALOG = 67;

  private static final int LAYOUT_FRAGMENTLOTTIELINKDIALOG = 68;

  private static final int LAYOUT_FRAGMENTLOTTIEVIDEODIALOG = 69;

  private static final int LAYOUT_FRAGMENTMSGANNOUNCE = 70;

  private static final int LAYOUT_FRAGMENTMSGMAIN = 71;

  private static final int LAYOUT_FRAGMENTPRAISESTATUSDIALOG = 72;

  private static final int LAYOUT_FRAGMENTSELFDEFINEDIALOG = 73;

  private static final int LAYOUT_FRAGMENTTEMPLATEAVATAREDITDIALOG = 74;

  private static final int LAYOUT_FRAGMENTTEMPLATELOOPEDITDIALOG = 75;

  private static final int LAYOUT_FRAGMENTWIDGETEDITTEXTFONT = 76;

  private static final int LAYOUT_FRAGMENTWIDGETEXPORTDIALOG = 77;

  private static final int LAYOUT_ITEMDIYWIDGETEDITSTICKERCONTAINER = 78;

  private static final int LAYOUT_ITEMDIYWIDGETSELECTTICKER = 79;

  private static final int LAYOUT_ITEMMSGMAIN = 80;

  private static final int LAYOUT_ITEMMSGNOTICE = 81;

  private static final int LAYOUT_ITEMWIDGETEDITTEXT = 82;

  private static final int LAYOUT_LAYOUTADDGLOBALS = 83;

  private static final int LAYOUT_LAYOUTCHOOSEKOM = 84;

  private static final int LAYOUT_MEMBERSHIPPAYMENTACITVITY = 85;

  private static final int LAYOUT_MEMBERSHIPPAYMENTVIPFUNITEM = 86;

  private static final int LAYOUT_MEMBERSHIPREDEEMACTIVITY = 87;

  private static final int LAYOUT_MEMBERSHIPREDEEMCONTENT = 88;

  private static final int LAYOUT_MEMBERSHIPVIPPRICEITEM = 89;

  private static final int LAYOUT_NEWWIDGETEDIT = 90;

  private static final int LAYOUT_QQFRIENDACTIONITEM = 91;

  private static final int LAYOUT_TESTLAYOUT = 92;

  private static final int LAYOUT_WIDGETPERMISSIONCHECKDIALOG = 93;

  /**
   * From here on the names no longer follow the alphabetical order of the constants above. This is
   * harmless, because every lookup goes by value, and only the block number (id - 1) / 50 decides
   * which method must hold the case.
   */
  private static final int LAYOUT_LOCKSCREENACTIVITY = 94;

  private static final int LAYOUT_DIYLONGWIDGETCONTRIBUTEACTIVITY = 95;

  private static final int LAYOUT_DESKTOPPLUGINLOCMOVEACTIVITY = 96;

  private static final int LAYOUT_DESKTOPPLUGINPREVIEWACTIVITY = 97;

  private static final int LAYOUT_CONTRIBUTECOUPLEPHOTOEDITACTIVITY = 98;

  /**
   * This is the highest id in use. A new layout given id 100 still lands in block (100 - 1) / 50 =
   * 1. Id 101 gives block 2, which getDataBinder has no branch for, so it would return null for
   * that layout until a third dispatch method and a matching switch branch exist.
   */
  private static final int LAYOUT_CONTRIBUTECOUPLESETEDITACTIVITY = 99;

  /**
   * Maps each R.layout resource id, a large int set at build time, to the compact id declared
   * above. Keys are kept sorted, so each get is a binary search. The 93 is only an initial
   * capacity; SparseIntArray grows as the static block below adds entries past it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(93);

  static {
    // Runs once, when the class is initialized, before any getDataBinder call can read the table.
    // SparseIntArray.put replaces the value of an existing key, so two puts with the same resource
    // id would leave only the later compact id. Android gives each layout its own resource id, so
    // the entries here stay separate.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_bind_activity, LAYOUT_ACCOUNTBINDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_bind_operate_activity, LAYOUT_ACCOUNTBINDOPERATEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bbs_sets_contribute, LAYOUT_ACTIVITYBBSSETSCONTRIBUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_diy_widget_edit_v2, LAYOUT_ACTIVITYDIYWIDGETEDITV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_back, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_grid_guider_activity, LAYOUT_ACTIVITYGRIDGUIDERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_grid_widget, LAYOUT_ACTIVITYGRIDWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_grid_widget_edit, LAYOUT_ACTIVITYGRIDWIDGETEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_huawei_theme_list, LAYOUT_ACTIVITYHUAWEITHEMELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_msg_notice, LAYOUT_ACTIVITYMSGNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_open_authority_guide, LAYOUT_ACTIVITYOPENAUTHORITYGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_q_q_friend_profile_card, LAYOUT_ACTIVITYQQFRIENDPROFILECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_save_widget_success, LAYOUT_ACTIVITYSAVEWIDGETSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_preset, LAYOUT_ACTIVITYSELECTPRESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_svg_icon, LAYOUT_ACTIVITYSELECTSVGICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_theme_preview_detail, LAYOUT_ACTIVITYTHEMEPREVIEWDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wechat_bubble, LAYOUT_ACTIVITYWECHATBUBBLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wechat_theme_detail, LAYOUT_ACTIVITYWECHATTHEMEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wechat_theme_list, LAYOUT_ACTIVITYWECHATTHEMELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_widget_enter, LAYOUT_ACTIVITYWIDGETENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_widget_list, LAYOUT_ACTIVITYWIDGETLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_account_bind_item, LAYOUT_COMMONACCOUNTBINDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contribute_couple_avatar_preview_fragment, LAYOUT_CONTRIBUTECOUPLEAVATARPREVIEWFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contribute_couple_edit_label_flow_layout, LAYOUT_CONTRIBUTECOUPLEEDITLABELFLOWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contribute_couple_include_avatar_praise_wrapper, LAYOUT_CONTRIBUTECOUPLEINCLUDEAVATARPRAISEWRAPPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contribute_couple_label_fragment, LAYOUT_CONTRIBUTECOUPLELABELFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contribute_couple_preview_activity, LAYOUT_CONTRIBUTECOUPLEPREVIEWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contribute_couple_preview_label_flow_layout, LAYOUT_CONTRIBUTECOUPLEPREVIEWLABELFLOWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contribute_couple_preview_wallpaper_label_fragment, LAYOUT_CONTRIBUTECOUPLEPREVIEWWALLPAPERLABELFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contribute_couple_set_include_item, LAYOUT_CONTRIBUTECOUPLESETINCLUDEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contribute_couple_set_preview_fragment, LAYOUT_CONTRIBUTECOUPLESETPREVIEWFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contribute_couple_wallpaper_preview_fragment, LAYOUT_CONTRIBUTECOUPLEWALLPAPERPREVIEWFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.countdown_template_choosen_activity, LAYOUT_COUNTDOWNTEMPLATECHOOSENACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.countdown_wallpaper_birthday_activity, LAYOUT_COUNTDOWNWALLPAPERBIRTHDAYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.countdown_wallpaper_bubble_activity, LAYOUT_COUNTDOWNWALLPAPERBUBBLEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.countdown_wallpaper_gaokao_activity, LAYOUT_COUNTDOWNWALLPAPERGAOKAOACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.countdown_wallpaper_loc_move_activity, LAYOUT_COUNTDOWNWALLPAPERLOCMOVEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.countdown_wallpaper_pendant_activity, LAYOUT_COUNTDOWNWALLPAPERPENDANTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.countdown_wallpaper_preview_activity, LAYOUT_COUNTDOWNWALLPAPERPREVIEWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.countdown_wallpaper_text_input_body, LAYOUT_COUNTDOWNWALLPAPERTEXTINPUTBODY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.countdown_wallpaper_time_input_body, LAYOUT_COUNTDOWNWALLPAPERTIMEINPUTBODY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_plug_edit_activity, LAYOUT_CUSTOMPLUGEDITACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.desktop_shortcut_icon_factory_activity, LAYOUT_DESKTOPSHORTCUTICONFACTORYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_widget, LAYOUT_DIALOGADDWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_edit_widgetv3_text, LAYOUT_DIALOGEDITWIDGETV3TEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_export_kom, LAYOUT_DIALOGEXPORTKOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_full_screen_effect_item, LAYOUT_DIALOGFULLSCREENEFFECTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_header_image_item, LAYOUT_DIALOGHEADERIMAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_hw_wechat_hint, LAYOUT_DIALOGHWWECHATHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_lottie_item, LAYOUT_DIALOGLOTTIEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_qq_diy_confirm_login, LAYOUT_DIALOGQQDIYCONFIRMLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_qq_diy_save, LAYOUT_DIALOGQQDIYSAVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_qq_diy_svip, LAYOUT_DIALOGQQDIYSVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_template_image_item, LAYOUT_DIALOGTEMPLATEIMAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_theme_image_item, LAYOUT_DIALOGTHEMEIMAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.diy_theme_contribute_activity, LAYOUT_DIYTHEMECONTRIBUTEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.diy_theme_contribute_activity_new, LAYOUT_DIYTHEMECONTRIBUTEACTIVITYNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.diy_theme_push_icon_activity, LAYOUT_DIYTHEMEPUSHICONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.diy_wallpaper_keep_live_activity, LAYOUT_DIYWALLPAPERKEEPLIVEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_avatar_status_dialog, LAYOUT_FRAGMENTAVATARSTATUSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_diy_widget_edit_sticker_list, LAYOUT_FRAGMENTDIYWIDGETEDITSTICKERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_diy_widget_edit_sticker_list_container, LAYOUT_FRAGMENTDIYWIDGETEDITSTICKERLISTCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_header_imge_dialog, LAYOUT_FRAGMENTHEADERIMGEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kom_list, LAYOUT_FRAGMENTKOMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kom_list_container, LAYOUT_FRAGMENTKOMLISTCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lottie_define_dialog, LAYOUT_FRAGMENTLOTTIEDEFINEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lottie_gif_dialog, LAYOUT_FRAGMENTLOTTIEGIFDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lottie_link_dialog, LAYOUT_FRAGMENTLOTTIELINKDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lottie_video_dialog, LAYOUT_FRAGMENTLOTTIEVIDEODIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_msg_announce, LAYOUT_FRAGMENTMSGANNOUNCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_msg_main, LAYOUT_FRAGMENTMSGMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_praise_status_dialog, LAYOUT_FRAGMENTPRAISESTATUSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_self_define_dialog, LAYOUT_FRAGMENTSELFDEFINEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_template_avatar_edit_dialog, LAYOUT_FRAGMENTTEMPLATEAVATAREDITDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_template_loop_edit_dialog, LAYOUT_FRAGMENTTEMPLATELOOPEDITDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_widget_edit_text_font, LAYOUT_FRAGMENTWIDGETEDITTEXTFONT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_widget_export_dialog, LAYOUT_FRAGMENTWIDGETEXPORTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_diy_widget_edit_sticker_container, LAYOUT_ITEMDIYWIDGETEDITSTICKERCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_diy_widget_select_ticker, LAYOUT_ITEMDIYWIDGETSELECTTICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_msg_main, LAYOUT_ITEMMSGMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_msg_notice, LAYOUT_ITEMMSGNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_widget_edit_text, LAYOUT_ITEMWIDGETEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_add_globals, LAYOUT_LAYOUTADDGLOBALS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_choose_kom, LAYOUT_LAYOUTCHOOSEKOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.membership_payment_acitvity, LAYOUT_MEMBERSHIPPAYMENTACITVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.membership_payment_vip_fun_item, LAYOUT_MEMBERSHIPPAYMENTVIPFUNITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.membership_redeem_activity, LAYOUT_MEMBERSHIPREDEEMACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.membership_redeem_content, LAYOUT_MEMBERSHIPREDEEMCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.membership_vip_price_item, LAYOUT_MEMBERSHIPVIPPRICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_widget_edit, LAYOUT_NEWWIDGETEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.qq_friend_action_item, LAYOUT_QQFRIENDACTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_layout, LAYOUT_TESTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_permission_check_dialog, LAYOUT_WIDGETPERMISSIONCHECKDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lock_screen_activity, LAYOUT_LOCKSCREENACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.diy_long_widget_contribute_activity, LAYOUT_DIYLONGWIDGETCONTRIBUTEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.desktop_plugin_loc_move_activity, LAYOUT_DESKTOPPLUGINLOCMOVEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.desktop_plugin_preview_activity, LAYOUT_DESKTOPPLUGINPREVIEWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contribute_couple_photo_edit_activity, LAYOUT_CONTRIBUTECOUPLEPHOTOEDITACTIVITY);
    // Each put in this block needs two partners. The first is a case in the dispatch method for
    // its block; without it getDataBinder returns null for the layout. The second is a tag entry
    // in InnerLayoutIdLookup; without it getLayoutId returns 0 for that tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contribute_couple_set_edit_activity, LAYOUT_CONTRIBUTECOUPLESETEDITACTIVITY);
  }

  /**
   * Builds the binding for compact ids 1 to 50. Each case accepts the view only when its tag
   * equals "layout/<name>_0" for that layout, then constructs the matching BindingImpl from the
   * component and the root view. Any other tag throws IllegalArgumentException with the layout
   * name and the tag received. It is called only from getDataBinder, which has already rejected a
   * null tag.
   */
  private final ViewDataBinding internalGetViewDataBinderLayout0(DataBindingComponent component, View view, int internalId, Object tag) {
    // The labels must cover exactly the ids whose block is 0. An id with no label here falls
    // through to the null after the switch instead of throwing, so a missing case shows up as a
    // null binding rather than an error.
    switch(internalId) {
      case  LAYOUT_ACCOUNTBINDACTIVITY: {
        // Calling equals on the string literal lets tag be any Object. String.equals returns false
        // for a non-String argument, so such a tag reaches the exception below rather than causing
        // a ClassCastException.
        if ("layout/account_bind_activity_0".equals(tag)) {
          // The component argument is passed to the constructor unchanged; this method neither
          // reads nor stores it.
          return new AccountBindActivityBindingImpl(component, view);
        }
        // A known layout with the wrong tag is a hard error, not a miss, so the caller gets an
        // exception rather than null. For example, a view tagged "layout/activity_feed_back_0"
        // passed with the id of account_bind_activity produces a message ending in "Received:
        // layout/activity_feed_back_0".
        throw new IllegalArgumentException("The tag for account_bind_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ACCOUNTBINDOPERATEACTIVITY: {
        if ("layout/account_bind_operate_activity_0".equals(tag)) {
          // Each call builds a new binding object. This mapper keeps no reference to any binding,
          // so asking twice for the same view constructs two separate instances.
          return new AccountBindOperateActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_bind_operate_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBBSSETSCONTRIBUTE: {
        if ("layout/activity_bbs_sets_contribute_0".equals(tag)) {
          return new ActivityBbsSetsContributeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bbs_sets_contribute is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDIYWIDGETEDITV2: {
        if ("layout/activity_diy_widget_edit_v2_0".equals(tag)) {
          return new ActivityDiyWidgetEditV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_diy_widget_edit_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFEEDBACK: {
        if ("layout/activity_feed_back_0".equals(tag)) {
          // Worked path: getDataBinder maps R.layout.activity_feed_back to 5, computes (5 - 1) /
          // 50 = 0, and arrives here. The view's tag must then be exactly
          // "layout/activity_feed_back_0".
          return new ActivityFeedBackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_feed_back is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGRIDGUIDERACTIVITY: {
        if ("layout/activity_grid_guider_activity_0".equals(tag)) {
          return new ActivityGridGuiderActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_grid_guider_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGRIDWIDGET: {
        if ("layout/activity_grid_widget_0".equals(tag)) {
          return new ActivityGridWidgetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_grid_widget is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGRIDWIDGETEDIT: {
        if ("layout/activity_grid_widget_edit_0".equals(tag)) {
          return new ActivityGridWidgetEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_grid_widget_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHUAWEITHEMELIST: {
        if ("layout/activity_huawei_theme_list_0".equals(tag)) {
          return new ActivityHuaweiThemeListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_huawei_theme_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMSGNOTICE: {
        if ("layout/activity_msg_notice_0".equals(tag)) {
          return new ActivityMsgNoticeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_msg_notice is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOPENAUTHORITYGUIDE: {
        if ("layout/activity_open_authority_guide_0".equals(tag)) {
          return new ActivityOpenAuthorityGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_open_authority_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQQFRIENDPROFILECARD: {
        if ("layout/activity_q_q_friend_profile_card_0".equals(tag)) {
          return new ActivityQQFriendProfileCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_q_q_friend_profile_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSAVEWIDGETSUCCESS: {
        if ("layout/activity_save_widget_success_0".equals(tag)) {
          return new ActivitySaveWidgetSuccessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_save_widget_success is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTPRESET: {
        if ("layout/activity_select_preset_0".equals(tag)) {
          return new ActivitySelectPresetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_preset is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTSVGICON: {
        if ("layout/activity_select_svg_icon_0".equals(tag)) {
          return new ActivitySelectSvgIconBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_svg_icon is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTHEMEPREVIEWDETAIL: {
        if ("layout/activity_theme_preview_detail_0".equals(tag)) {
          return new ActivityThemePreviewDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_theme_preview_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWECHATBUBBLE: {
        if ("layout/activity_wechat_bubble_0".equals(tag)) {
          return new ActivityWechatBubbleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wechat_bubble is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWECHATTHEMEDETAIL: {
        if ("layout/activity_wechat_theme_detail_0".equals(tag)) {
          return new ActivityWechatThemeDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wechat_theme_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWECHATTHEMELIST: {
        if ("layout/activity_wechat_theme_list_0".equals(tag)) {
          return new ActivityWechatThemeListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wechat_theme_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWIDGETENTER: {
        if ("layout/activity_widget_enter_0".equals(tag)) {
          return new ActivityWidgetEnterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_widget_enter is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWIDGETLIST: {
        if ("layout/activity_widget_list_0".equals(tag)) {
          return new ActivityWidgetListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_widget_list is invalid. Received: " + tag);
      }
      case  LAYOUT_COMMONACCOUNTBINDITEM: {
        if ("layout/common_account_bind_item_0".equals(tag)) {
          return new CommonAccountBindItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for common_account_bind_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTRIBUTECOUPLEAVATARPREVIEWFRAGMENT: {
        if ("layout/contribute_couple_avatar_preview_fragment_0".equals(tag)) {
          return new ContributeCoupleAvatarPreviewFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for contribute_couple_avatar_preview_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTRIBUTECOUPLEEDITLABELFLOWLAYOUT: {
        if ("layout/contribute_couple_edit_label_flow_layout_0".equals(tag)) {
          return new ContributeCoupleEditLabelFlowLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for contribute_couple_edit_label_flow_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTRIBUTECOUPLEINCLUDEAVATARPRAISEWRAPPER: {
        if ("layout/contribute_couple_include_avatar_praise_wrapper_0".equals(tag)) {
          return new ContributeCoupleIncludeAvatarPraiseWrapperBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for contribute_couple_include_avatar_praise_wrapper is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTRIBUTECOUPLELABELFRAGMENT: {
        if ("layout/contribute_couple_label_fragment_0".equals(tag)) {
          return new ContributeCoupleLabelFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for contribute_couple_label_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTRIBUTECOUPLEPREVIEWACTIVITY: {
        if ("layout/contribute_couple_preview_activity_0".equals(tag)) {
          return new ContributeCouplePreviewActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for contribute_couple_preview_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTRIBUTECOUPLEPREVIEWLABELFLOWLAYOUT: {
        if ("layout/contribute_couple_preview_label_flow_layout_0".equals(tag)) {
          return new ContributeCouplePreviewLabelFlowLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for contribute_couple_preview_label_flow_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTRIBUTECOUPLEPREVIEWWALLPAPERLABELFRAGMENT: {
        if ("layout/contribute_couple_preview_wallpaper_label_fragment_0".equals(tag)) {
          return new ContributeCouplePreviewWallpaperLabelFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for contribute_couple_preview_wallpaper_label_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTRIBUTECOUPLESETINCLUDEITEM: {
        if ("layout/contribute_couple_set_include_item_0".equals(tag)) {
          return new ContributeCoupleSetIncludeItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for contribute_couple_set_include_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTRIBUTECOUPLESETPREVIEWFRAGMENT: {
        if ("layout/contribute_couple_set_preview_fragment_0".equals(tag)) {
          return new ContributeCoupleSetPreviewFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for contribute_couple_set_preview_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTRIBUTECOUPLEWALLPAPERPREVIEWFRAGMENT: {
        if ("layout/contribute_couple_wallpaper_preview_fragment_0".equals(tag)) {
          return new ContributeCoupleWallpaperPreviewFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for contribute_couple_wallpaper_preview_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_COUNTDOWNTEMPLATECHOOSENACTIVITY: {
        if ("layout/countdown_template_choosen_activity_0".equals(tag)) {
          return new CountdownTemplateChoosenActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for countdown_template_choosen_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_COUNTDOWNWALLPAPERBIRTHDAYACTIVITY: {
        if ("layout/countdown_wallpaper_birthday_activity_0".equals(tag)) {
          return new CountdownWallpaperBirthdayActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for countdown_wallpaper_birthday_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_COUNTDOWNWALLPAPERBUBBLEACTIVITY: {
        if ("layout/countdown_wallpaper_bubble_activity_0".equals(tag)) {
          return new CountdownWallpaperBubbleActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for countdown_wallpaper_bubble_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_COUNTDOWNWALLPAPERGAOKAOACTIVITY: {
        if ("layout/countdown_wallpaper_gaokao_activity_0".equals(tag)) {
          return new CountdownWallpaperGaokaoActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for countdown_wallpaper_gaokao_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_COUNTDOWNWALLPAPERLOCMOVEACTIVITY: {
        if ("layout/countdown_wallpaper_loc_move_activity_0".equals(tag)) {
          return new CountdownWallpaperLocMoveActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for countdown_wallpaper_loc_move_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_COUNTDOWNWALLPAPERPENDANTACTIVITY: {
        if ("layout/countdown_wallpaper_pendant_activity_0".equals(tag)) {
          return new CountdownWallpaperPendantActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for countdown_wallpaper_pendant_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_COUNTDOWNWALLPAPERPREVIEWACTIVITY: {
        if ("layout/countdown_wallpaper_preview_activity_0".equals(tag)) {
          return new CountdownWallpaperPreviewActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for countdown_wallpaper_preview_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_COUNTDOWNWALLPAPERTEXTINPUTBODY: {
        if ("layout/countdown_wallpaper_text_input_body_0".equals(tag)) {
          return new CountdownWallpaperTextInputBodyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for countdown_wallpaper_text_input_body is invalid. Received: " + tag);
      }
      case  LAYOUT_COUNTDOWNWALLPAPERTIMEINPUTBODY: {
        if ("layout/countdown_wallpaper_time_input_body_0".equals(tag)) {
          return new CountdownWallpaperTimeInputBodyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for countdown_wallpaper_time_input_body is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMPLUGEDITACTIVITY: {
        if ("layout/custom_plug_edit_activity_0".equals(tag)) {
          return new CustomPlugEditActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_plug_edit_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_DESKTOPSHORTCUTICONFACTORYACTIVITY: {
        if ("layout/desktop_shortcut_icon_factory_activity_0".equals(tag)) {
          return new DesktopShortcutIconFactoryActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for desktop_shortcut_icon_factory_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGADDWIDGET: {
        if ("layout/dialog_add_widget_0".equals(tag)) {
          return new DialogAddWidgetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_add_widget is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEDITWIDGETV3TEXT: {
        if ("layout/dialog_edit_widgetv3_text_0".equals(tag)) {
          return new DialogEditWidgetv3TextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_edit_widgetv3_text is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEXPORTKOM: {
        if ("layout/dialog_export_kom_0".equals(tag)) {
          return new DialogExportKomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_export_kom is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFULLSCREENEFFECTITEM: {
        if ("layout/dialog_full_screen_effect_item_0".equals(tag)) {
          return new DialogFullScreenEffectItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_full_screen_effect_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGHEADERIMAGEITEM: {
        if ("layout/dialog_header_image_item_0".equals(tag)) {
          return new DialogHeaderImageItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_header_image_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGHWWECHATHINT: {
        if ("layout/dialog_hw_wechat_hint_0".equals(tag)) {
          return new DialogHwWechatHintBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_hw_wechat_hint is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLOTTIEITEM: {
        if ("layout/dialog_lottie_item_0".equals(tag)) {
          return new DialogLottieItemBindingImpl(component, view);
        }
        // Id 50 is the last label this method can receive; (50 - 1) / 50 = 0 routes it here, while
        // 51 already goes to the second method.
        throw new IllegalArgumentException("The tag for dialog_lottie_item is invalid. Received: " + tag);
      }
    }
    // Reached only for an internalId outside 1 to 50. getDataBinder calls this method only for
    // block 0, and that block's ids all have a label above.
    return null;
  }

  /**
   * Same contract as internalGetViewDataBinderLayout0, applied to compact ids 51 to 99. Each case
   * checks the exact tag and returns a new BindingImpl, and a wrong tag throws
   * IllegalArgumentException.
   */
  private final ViewDataBinding internalGetViewDataBinderLayout1(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      // This is the first label of block 1: getDataBinder computes (51 - 1) / 50 = 1 for this id
      // and calls this method.
      case  LAYOUT_DIALOGQQDIYCONFIRMLOGIN: {
        if ("layout/dialog_qq_diy_confirm_login_0".equals(tag)) {
          return new DialogQqDiyConfirmLoginBindingImpl(component, view);
        }
        // The message uses the bare layout name, without the "layout/" prefix or the "_0" suffix,
        // so it differs from the tag string the check above expects.
        throw new IllegalArgumentException("The tag for dialog_qq_diy_confirm_login is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGQQDIYSAVE: {
        if ("layout/dialog_qq_diy_save_0".equals(tag)) {
          return new DialogQqDiySaveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_qq_diy_save is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGQQDIYSVIP: {
        if ("layout/dialog_qq_diy_svip_0".equals(tag)) {
          return new DialogQqDiySvipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_qq_diy_svip is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTEMPLATEIMAGEITEM: {
        if ("layout/dialog_template_image_item_0".equals(tag)) {
          return new DialogTemplateImageItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_template_image_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTHEMEIMAGEITEM: {
        if ("layout/dialog_theme_image_item_0".equals(tag)) {
          return new DialogThemeImageItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_theme_image_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIYTHEMECONTRIBUTEACTIVITY: {
        if ("layout/diy_theme_contribute_activity_0".equals(tag)) {
          return new DiyThemeContributeActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for diy_theme_contribute_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_DIYTHEMECONTRIBUTEACTIVITYNEW: {
        if ("layout/diy_theme_contribute_activity_new_0".equals(tag)) {
          return new DiyThemeContributeActivityNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for diy_theme_contribute_activity_new is invalid. Received: " + tag);
      }
      case  LAYOUT_DIYTHEMEPUSHICONACTIVITY: {
        if ("layout/diy_theme_push_icon_activity_0".equals(tag)) {
          return new DiyThemePushIconActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for diy_theme_push_icon_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_DIYWALLPAPERKEEPLIVEACTIVITY: {
        if ("layout/diy_wallpaper_keep_live_activity_0".equals(tag)) {
          return new DiyWallpaperKeepLiveActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for diy_wallpaper_keep_live_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAVATARSTATUSDIALOG: {
        if ("layout/fragment_avatar_status_dialog_0".equals(tag)) {
          return new FragmentAvatarStatusDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_avatar_status_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDIYWIDGETEDITSTICKERLIST: {
        if ("layout/fragment_diy_widget_edit_sticker_list_0".equals(tag)) {
          return new FragmentDiyWidgetEditStickerListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_diy_widget_edit_sticker_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDIYWIDGETEDITSTICKERLISTCONTAINER: {
        if ("layout/fragment_diy_widget_edit_sticker_list_container_0".equals(tag)) {
          return new FragmentDiyWidgetEditStickerListContainerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_diy_widget_edit_sticker_list_container is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHEADERIMGEDIALOG: {
        if ("layout/fragment_header_imge_dialog_0".equals(tag)) {
          return new FragmentHeaderImgeDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_header_imge_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTKOMLIST: {
        if ("layout/fragment_kom_list_0".equals(tag)) {
          return new FragmentKomListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_kom_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTKOMLISTCONTAINER: {
        if ("layout/fragment_kom_list_container_0".equals(tag)) {
          return new FragmentKomListContainerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_kom_list_container is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOTTIEDEFINEDIALOG: {
        if ("layout/fragment_lottie_define_dialog_0".equals(tag)) {
          return new FragmentLottieDefineDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lottie_define_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOTTIEGIFDIALOG: {
        if ("layout/fragment_lottie_gif_dialog_0".equals(tag)) {
          return new FragmentLottieGifDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lottie_gif_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOTTIELINKDIALOG: {
        if ("layout/fragment_lottie_link_dialog_0".equals(tag)) {
          return new FragmentLottieLinkDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lottie_link_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOTTIEVIDEODIALOG: {
        if ("layout/fragment_lottie_video_dialog_0".equals(tag)) {
          return new FragmentLottieVideoDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lottie_video_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMSGANNOUNCE: {
        if ("layout/fragment_msg_announce_0".equals(tag)) {
          return new FragmentMsgAnnounceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_msg_announce is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMSGMAIN: {
        if ("layout/fragment_msg_main_0".equals(tag)) {
          return new FragmentMsgMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_msg_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPRAISESTATUSDIALOG: {
        if ("layout/fragment_praise_status_dialog_0".equals(tag)) {
          return new FragmentPraiseStatusDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_praise_status_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSELFDEFINEDIALOG: {
        if ("layout/fragment_self_define_dialog_0".equals(tag)) {
          return new FragmentSelfDefineDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_self_define_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTEMPLATEAVATAREDITDIALOG: {
        if ("layout/fragment_template_avatar_edit_dialog_0".equals(tag)) {
          return new FragmentTemplateAvatarEditDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_template_avatar_edit_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTEMPLATELOOPEDITDIALOG: {
        if ("layout/fragment_template_loop_edit_dialog_0".equals(tag)) {
          return new FragmentTemplateLoopEditDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_template_loop_edit_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWIDGETEDITTEXTFONT: {
        if ("layout/fragment_widget_edit_text_font_0".equals(tag)) {
          return new FragmentWidgetEditTextFontBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_widget_edit_text_font is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWIDGETEXPORTDIALOG: {
        if ("layout/fragment_widget_export_dialog_0".equals(tag)) {
          return new FragmentWidgetExportDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_widget_export_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDIYWIDGETEDITSTICKERCONTAINER: {
        if ("layout/item_diy_widget_edit_sticker_container_0".equals(tag)) {
          return new ItemDiyWidgetEditStickerContainerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_diy_widget_edit_sticker_container is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDIYWIDGETSELECTTICKER: {
        if ("layout/item_diy_widget_select_ticker_0".equals(tag)) {
          return new ItemDiyWidgetSelectTickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_diy_widget_select_ticker is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMSGMAIN: {
        if ("layout/item_msg_main_0".equals(tag)) {
          return new ItemMsgMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_msg_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMSGNOTICE: {
        if ("layout/item_msg_notice_0".equals(tag)) {
          return new ItemMsgNoticeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_msg_notice is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMWIDGETEDITTEXT: {
        if ("layout/item_widget_edit_text_0".equals(tag)) {
          return new ItemWidgetEditTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_widget_edit_text is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTADDGLOBALS: {
        if ("layout/layout_add_globals_0".equals(tag)) {
          return new LayoutAddGlobalsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_add_globals is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCHOOSEKOM: {
        if ("layout/layout_choose_kom_0".equals(tag)) {
          return new LayoutChooseKomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_choose_kom is invalid. Received: " + tag);
      }
      case  LAYOUT_MEMBERSHIPPAYMENTACITVITY: {
        if ("layout/membership_payment_acitvity_0".equals(tag)) {
          return new MembershipPaymentAcitvityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for membership_payment_acitvity is invalid. Received: " + tag);
      }
      case  LAYOUT_MEMBERSHIPPAYMENTVIPFUNITEM: {
        if ("layout/membership_payment_vip_fun_item_0".equals(tag)) {
          return new MembershipPaymentVipFunItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for membership_payment_vip_fun_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MEMBERSHIPREDEEMACTIVITY: {
        if ("layout/membership_redeem_activity_0".equals(tag)) {
          return new MembershipRedeemActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for membership_redeem_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_MEMBERSHIPREDEEMCONTENT: {
        if ("layout/membership_redeem_content_0".equals(tag)) {
          return new MembershipRedeemContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for membership_redeem_content is invalid. Received: " + tag);
      }
      case  LAYOUT_MEMBERSHIPVIPPRICEITEM: {
        if ("layout/membership_vip_price_item_0".equals(tag)) {
          return new MembershipVipPriceItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for membership_vip_price_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWWIDGETEDIT: {
        if ("layout/new_widget_edit_0".equals(tag)) {
          return new NewWidgetEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_widget_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_QQFRIENDACTIONITEM: {
        if ("layout/qq_friend_action_item_0".equals(tag)) {
          return new QqFriendActionItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for qq_friend_action_item is invalid. Received: " + tag);
      }
      case  LAYOUT_TESTLAYOUT: {
        if ("layout/test_layout_0".equals(tag)) {
          return new TestLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for test_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETPERMISSIONCHECKDIALOG: {
        if ("layout/widget_permission_check_dialog_0".equals(tag)) {
          return new WidgetPermissionCheckDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_permission_check_dialog is invalid. Received: " + tag);
      }
      // The later cases, from here down, follow the declaration order of their constants rather
      // than the alphabetical order. Because the switch matches by value, their position among the
      // labels has no effect.
      case  LAYOUT_LOCKSCREENACTIVITY: {
        if ("layout/lock_screen_activity_0".equals(tag)) {
          return new LockScreenActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for lock_screen_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_DIYLONGWIDGETCONTRIBUTEACTIVITY: {
        if ("layout/diy_long_widget_contribute_activity_0".equals(tag)) {
          return new DiyLongWidgetContributeActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for diy_long_widget_contribute_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_DESKTOPPLUGINLOCMOVEACTIVITY: {
        if ("layout/desktop_plugin_loc_move_activity_0".equals(tag)) {
          return new DesktopPluginLocMoveActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for desktop_plugin_loc_move_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_DESKTOPPLUGINPREVIEWACTIVITY: {
        if ("layout/desktop_plugin_preview_activity_0".equals(tag)) {
          return new DesktopPluginPreviewActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for desktop_plugin_preview_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTRIBUTECOUPLEPHOTOEDITACTIVITY: {
        if ("layout/contribute_couple_photo_edit_activity_0".equals(tag)) {
          return new ContributeCouplePhotoEditActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for contribute_couple_photo_edit_activity is invalid. Received: " + tag);
      }
      // Id 99 is the highest label: (99 - 1) / 50 = 1 keeps it in this method.
      case  LAYOUT_CONTRIBUTECOUPLESETEDITACTIVITY: {
        if ("layout/contribute_couple_set_edit_activity_0".equals(tag)) {
          return new ContributeCoupleSetEditActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for contribute_couple_set_edit_activity is invalid. Received: " + tag);
      }
    }
    // Reached only for an internalId outside ids 51 to 99.
    return null;
  }

  /**
   * Main entry point. It takes the root view of an inflated layout and that layout's R.layout id,
   * and returns a new binding, or null when this mapper does not know the layout. Unknown layouts
   * return null without reading the tag. Known layouts either produce a binding or throw, on a
   * missing tag here or a mismatched tag in the dispatch method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a resource id missing from the table, such as a layout that
    // has no entry here. The check below treats that 0 as "not mine".
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Ids 1 to 99 pass. Only a known layout can reach the tag check, so an unknown layout never
    // triggers either exception.
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read. Each case later compares it with that layout's
      // "layout/<name>_0" string.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root view has no tag is an error, not a miss, so this throws before
        // any dispatch method runs. The dispatch methods therefore never see a null tag.
        throw new RuntimeException("view must have a tag");
      }
      // layouts are handled in blocks of 50; internal ids start at 1
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Only blocks 0 and 1 have a method. A methodIndex of 2 or more matches no label and falls
      // through to the null below; with ids limited to 1 to 99 the largest index is (99 - 1) / 50
      // = 1.
      switch(methodIndex) {
        case 0: {
          // Receives the compact id unchanged; that method switches on it directly, without
          // subtracting the block offset.
          return internalGetViewDataBinderLayout0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          // Handles ids 51 to 99, for example id 94: (94 - 1) / 50 = 1.
          return internalGetViewDataBinderLayout1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Returned for an unknown layout, and for a known id whose block has no method or whose method
    // has no case for it.
    return null;
  }

  /**
   * Variant that takes several root views instead of one. It returns null for a null or empty
   * array. For a known layout it also throws when the first view has no tag. Otherwise it returns
   * null, because its switch has no labels. For example, R.layout.test_layout gives 92, views[0]
   * must have a tag, and nothing matches, so the result is null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This check runs before the lookup, so an empty array gives null even for a known layout, and
    // no tag is read.
    if(views == null || views.length == 0) {
      return null;
    }
    // As in the single-view method, 0 from SparseIntArray.get means the layout is unknown and
    // leads straight to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are never inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // The rule for a missing tag matches the single-view method: it throws for a known layout
        // rather than returning null.
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no case labels, so every known layout that passes the tag check continues
      // to the null below.
      switch(localizedLayoutId) {
      }
    }
    // Every call that does not throw ends here.
    return null;
  }

  /**
   * Inverse of the tag checks. It maps a tag string such as "layout/dialog_add_widget_0" to
   * R.layout.dialog_add_widget, and returns 0 when the tag is null or not in the map. The first
   * lookup initializes InnerLayoutIdLookup and fills its map; later calls only read it.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // Returns before InnerLayoutIdLookup is touched, so a null tag neither reads the map nor
      // causes the holder class to load.
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check avoids a NullPointerException when unboxing a missing entry. Returning 0
    // matches the value getDataBinder treats as unknown, because SparseIntArray.get also gives 0
    // for a missing key.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable id to its name, for example 8 to "model" and 0 to "_all". An id
   * outside 0 to 16 gives null, because SparseArray.get returns null for a missing key; the result
   * is passed back as is.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initializes InnerBrLookup, whose static block fills sKeys; later calls only
    // read the array.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the two mappers this one depends on. A new list with new instances is built on every
   * call, and this class keeps no reference to either mapper or to the list.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two add calls below, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Written fully qualified because both dependencies share the simple name
    // DataBinderMapperImpl, which one import could not bring in twice.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The second dependency follows the first; the list holds them in the order they are added.
    result.add(new cn.bingoogolapple.baseadapter.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for binding variable names indexed by id. As a nested static class it is initialized
   * when sKeys is first read, on the first convertBrIdToString call, not when MainDataBinderMapper
   * itself loads.
   */
  private static class InnerBrLookup {
    /**
     * The 17 matches the number of puts below, ids 0 to 16 with no gaps, so the array does not
     * grow while it is filled.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      // Id 0 holds "_all"; the names from id 1 up are stored in alphabetical order.
      sKeys.put(0, "_all");
      sKeys.put(1, "addLabelEnable");
      sKeys.put(2, "contentHandler");
      sKeys.put(3, "handler");
      sKeys.put(4, "isFullScreen");
      sKeys.put(5, "labelCount");
      sKeys.put(6, "labelName");
      sKeys.put(7, "listener");
      sKeys.put(8, "model");
      sKeys.put(9, "set");
      sKeys.put(10, "singleImage");
      sKeys.put(11, "statusModel");
      sKeys.put(12, "tags");
      sKeys.put(13, "theme");
      sKeys.put(14, "uiHandler");
      sKeys.put(15, "user");
      sKeys.put(16, "viewHolder");
    }
  }

  /**
   * Holder for the tag-to-resource map used only by getLayoutId. Like InnerBrLookup it is built on
   * first access, so getDataBinder alone never loads it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings the dispatch methods compare against; values are R.layout ids,
     * which are also the keys of INTERNAL_LAYOUT_ID_LOOKUP. HashMap(93) rounds its table up to 128
     * buckets with a resize threshold of 96 at the default 0.75 load factor, so the 99 puts below
     * cause one resize to 256.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(93);

    static {
      // Round trip: getLayoutId turns "layout/account_bind_activity_0" into
      // R.layout.account_bind_activity, and INTERNAL_LAYOUT_ID_LOOKUP turns that into compact id
      // 1, which falls in block (1 - 1) / 50 = 0.
      sKeys.put("layout/account_bind_activity_0", R.layout.account_bind_activity);
      sKeys.put("layout/account_bind_operate_activity_0", R.layout.account_bind_operate_activity);
      sKeys.put("layout/activity_bbs_sets_contribute_0", R.layout.activity_bbs_sets_contribute);
      sKeys.put("layout/activity_diy_widget_edit_v2_0", R.layout.activity_diy_widget_edit_v2);
      sKeys.put("layout/activity_feed_back_0", R.layout.activity_feed_back);
      sKeys.put("layout/activity_grid_guider_activity_0", R.layout.activity_grid_guider_activity);
      sKeys.put("layout/activity_grid_widget_0", R.layout.activity_grid_widget);
      sKeys.put("layout/activity_grid_widget_edit_0", R.layout.activity_grid_widget_edit);
      sKeys.put("layout/activity_huawei_theme_list_0", R.layout.activity_huawei_theme_list);
      sKeys.put("layout/activity_msg_notice_0", R.layout.activity_msg_notice);
      sKeys.put("layout/activity_open_authority_guide_0", R.layout.activity_open_authority_guide);
      sKeys.put("layout/activity_q_q_friend_profile_card_0", R.layout.activity_q_q_friend_profile_card);
      sKeys.put("layout/activity_save_widget_success_0", R.layout.activity_save_widget_success);
      sKeys.put("layout/activity_select_preset_0", R.layout.activity_select_preset);
      sKeys.put("layout/activity_select_svg_icon_0", R.layout.activity_select_svg_icon);
      sKeys.put("layout/activity_theme_preview_detail_0", R.layout.activity_theme_preview_detail);
      sKeys.put("layout/activity_wechat_bubble_0", R.layout.activity_wechat_bubble);
      sKeys.put("layout/activity_wechat_theme_detail_0", R.layout.activity_wechat_theme_detail);
      sKeys.put("layout/activity_wechat_theme_list_0", R.layout.activity_wechat_theme_list);
      sKeys.put("layout/activity_widget_enter_0", R.layout.activity_widget_enter);
      sKeys.put("layout/activity_widget_list_0", R.layout.activity_widget_list);
      sKeys.put("layout/common_account_bind_item_0", R.layout.common_account_bind_item);
      sKeys.put("layout/contribute_couple_avatar_preview_fragment_0", R.layout.contribute_couple_avatar_preview_fragment);
      sKeys.put("layout/contribute_couple_edit_label_flow_layout_0", R.layout.contribute_couple_edit_label_flow_layout);
      sKeys.put("layout/contribute_couple_include_avatar_praise_wrapper_0", R.layout.contribute_couple_include_avatar_praise_wrapper);
      sKeys.put("layout/contribute_couple_label_fragment_0", R.layout.contribute_couple_label_fragment);
      sKeys.put("layout/contribute_couple_preview_activity_0", R.layout.contribute_couple_preview_activity);
      sKeys.put("layout/contribute_couple_preview_label_flow_layout_0", R.layout.contribute_couple_preview_label_flow_layout);
      sKeys.put("layout/contribute_couple_preview_wallpaper_label_fragment_0", R.layout.contribute_couple_preview_wallpaper_label_fragment);
      sKeys.put("layout/contribute_couple_set_include_item_0", R.layout.contribute_couple_set_include_item);
      sKeys.put("layout/contribute_couple_set_preview_fragment_0", R.layout.contribute_couple_set_preview_fragment);
      sKeys.put("layout/contribute_couple_wallpaper_preview_fragment_0", R.layout.contribute_couple_wallpaper_preview_fragment);
      sKeys.put("layout/countdown_template_choosen_activity_0", R.layout.countdown_template_choosen_activity);
      sKeys.put("layout/countdown_wallpaper_birthday_activity_0", R.layout.countdown_wallpaper_birthday_activity);
      sKeys.put("layout/countdown_wallpaper_bubble_activity_0", R.layout.countdown_wallpaper_bubble_activity);
      sKeys.put("layout/countdown_wallpaper_gaokao_activity_0", R.layout.countdown_wallpaper_gaokao_activity);
      sKeys.put("layout/countdown_wallpaper_loc_move_activity_0", R.layout.countdown_wallpaper_loc_move_activity);
      sKeys.put("layout/countdown_wallpaper_pendant_activity_0", R.layout.countdown_wallpaper_pendant_activity);
      sKeys.put("layout/countdown_wallpaper_preview_activity_0", R.layout.countdown_wallpaper_preview_activity);
      sKeys.put("layout/countdown_wallpaper_text_input_body_0", R.layout.countdown_wallpaper_text_input_body);
      sKeys.put("layout/countdown_wallpaper_time_input_body_0", R.layout.countdown_wallpaper_time_input_body);
      sKeys.put("layout/custom_plug_edit_activity_0", R.layout.custom_plug_edit_activity);
      sKeys.put("layout/desktop_shortcut_icon_factory_activity_0", R.layout.desktop_shortcut_icon_factory_activity);
      sKeys.put("layout/dialog_add_widget_0", R.layout.dialog_add_widget);
      sKeys.put("layout/dialog_edit_widgetv3_text_0", R.layout.dialog_edit_widgetv3_text);
      sKeys.put("layout/dialog_export_kom_0", R.layout.dialog_export_kom);
      sKeys.put("layout/dialog_full_screen_effect_item_0", R.layout.dialog_full_screen_effect_item);
      sKeys.put("layout/dialog_header_image_item_0", R.layout.dialog_header_image_item);
      sKeys.put("layout/dialog_hw_wechat_hint_0", R.layout.dialog_hw_wechat_hint);
      sKeys.put("layout/dialog_lottie_item_0", R.layout.dialog_lottie_item);
      sKeys.put("layout/dialog_qq_diy_confirm_login_0", R.layout.dialog_qq_diy_confirm_login);
      sKeys.put("layout/dialog_qq_diy_save_0", R.layout.dialog_qq_diy_save);
      sKeys.put("layout/dialog_qq_diy_svip_0", R.layout.dialog_qq_diy_svip);
      sKeys.put("layout/dialog_template_image_item_0", R.layout.dialog_template_image_item);
      sKeys.put("layout/dialog_theme_image_item_0", R.layout.dialog_theme_image_item);
      sKeys.put("layout/diy_theme_contribute_activity_0", R.layout.diy_theme_contribute_activity);
      sKeys.put("layout/diy_theme_contribute_activity_new_0", R.layout.diy_theme_contribute_activity_new);
      sKeys.put("layout/diy_theme_push_icon_activity_0", R.layout.diy_theme_push_icon_activity);
      sKeys.put("layout/diy_wallpaper_keep_live_activity_0", R.layout.diy_wallpaper_keep_live_activity);
      sKeys.put("layout/fragment_avatar_status_dialog_0", R.layout.fragment_avatar_status_dialog);
      sKeys.put("layout/fragment_diy_widget_edit_sticker_list_0", R.layout.fragment_diy_widget_edit_sticker_list);
      sKeys.put("layout/fragment_diy_widget_edit_sticker_list_container_0", R.layout.fragment_diy_widget_edit_sticker_list_container);
      sKeys.put("layout/fragment_header_imge_dialog_0", R.layout.fragment_header_imge_dialog);
      sKeys.put("layout/fragment_kom_list_0", R.layout.fragment_kom_list);
      sKeys.put("layout/fragment_kom_list_container_0", R.layout.fragment_kom_list_container);
      sKeys.put("layout/fragment_lottie_define_dialog_0", R.layout.fragment_lottie_define_dialog);
      sKeys.put("layout/fragment_lottie_gif_dialog_0", R.layout.fragment_lottie_gif_dialog);
      sKeys.put("layout/fragment_lottie_link_dialog_0", R.layout.fragment_lottie_link_dialog);
      sKeys.put("layout/fragment_lottie_video_dialog_0", R.layout.fragment_lottie_video_dialog);
      sKeys.put("layout/fragment_msg_announce_0", R.layout.fragment_msg_announce);
      sKeys.put("layout/fragment_msg_main_0", R.layout.fragment_msg_main);
      sKeys.put("layout/fragment_praise_status_dialog_0", R.layout.fragment_praise_status_dialog);
      sKeys.put("layout/fragment_self_define_dialog_0", R.layout.fragment_self_define_dialog);
      sKeys.put("layout/fragment_template_avatar_edit_dialog_0", R.layout.fragment_template_avatar_edit_dialog);
      sKeys.put("layout/fragment_template_loop_edit_dialog_0", R.layout.fragment_template_loop_edit_dialog);
      sKeys.put("layout/fragment_widget_edit_text_font_0", R.layout.fragment_widget_edit_text_font);
      sKeys.put("layout/fragment_widget_export_dialog_0", R.layout.fragment_widget_export_dialog);
      sKeys.put("layout/item_diy_widget_edit_sticker_container_0", R.layout.item_diy_widget_edit_sticker_container);
      sKeys.put("layout/item_diy_widget_select_ticker_0", R.layout.item_diy_widget_select_ticker);
      sKeys.put("layout/item_msg_main_0", R.layout.item_msg_main);
      sKeys.put("layout/item_msg_notice_0", R.layout.item_msg_notice);
      sKeys.put("layout/item_widget_edit_text_0", R.layout.item_widget_edit_text);
      sKeys.put("layout/layout_add_globals_0", R.layout.layout_add_globals);
      sKeys.put("layout/layout_choose_kom_0", R.layout.layout_choose_kom);
      sKeys.put("layout/membership_payment_acitvity_0", R.layout.membership_payment_acitvity);
      sKeys.put("layout/membership_payment_vip_fun_item_0", R.layout.membership_payment_vip_fun_item);
      sKeys.put("layout/membership_redeem_activity_0", R.layout.membership_redeem_activity);
      sKeys.put("layout/membership_redeem_content_0", R.layout.membership_redeem_content);
      sKeys.put("layout/membership_vip_price_item_0", R.layout.membership_vip_price_item);
      sKeys.put("layout/new_widget_edit_0", R.layout.new_widget_edit);
      sKeys.put("layout/qq_friend_action_item_0", R.layout.qq_friend_action_item);
      sKeys.put("layout/test_layout_0", R.layout.test_layout);
      sKeys.put("layout/widget_permission_check_dialog_0", R.layout.widget_permission_check_dialog);
      sKeys.put("layout/lock_screen_activity_0", R.layout.lock_screen_activity);
      sKeys.put("layout/diy_long_widget_contribute_activity_0", R.layout.diy_long_widget_contribute_activity);
      sKeys.put("layout/desktop_plugin_loc_move_activity_0", R.layout.desktop_plugin_loc_move_activity);
      sKeys.put("layout/desktop_plugin_preview_activity_0", R.layout.desktop_plugin_preview_activity);
      sKeys.put("layout/contribute_couple_photo_edit_activity_0", R.layout.contribute_couple_photo_edit_activity);
      // HashMap.put replaces the value of a key already present, so a tag listed twice would keep
      // only its last resource id. Each tag appears once here.
      sKeys.put("layout/contribute_couple_set_edit_activity_0", R.layout.contribute_couple_set_edit_activity);
    }
  }
}
