/*
 * Maps this module's layout resource ids to the binding classes that wrap views inflated from
 * those layouts. A static SparseIntArray turns each R.layout id into a local number from 1 to 42.
 * getDataBinder switches on that number, checks the root view's tag against the one tag string
 * that layout expects, and constructs the matching binding. Layouts not in the table yield null,
 * so lookup can pass on to other mappers, such as the one returned by collectDependencies. The
 * table is filled once in the static initializer before any lookup and is never changed
 * afterwards.
 */
package com.dorsalia.module.main;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dorsalia.module.main.databinding.AccountBindActivityBinding;
import com.dorsalia.module.main.databinding.AccountBindOperateActivityBinding;
import com.dorsalia.module.main.databinding.ActivityOpenAuthorityGuideBinding;
import com.dorsalia.module.main.databinding.CommonAccountBindItemBinding;
import com.dorsalia.module.main.databinding.ContributeCoupleAvatarPreviewFragmentBinding;
import com.dorsalia.module.main.databinding.ContributeCoupleEditLabelFlowLayoutBinding;
import com.dorsalia.module.main.databinding.ContributeCoupleIncludeAvatarPraiseWrapperBinding;
import com.dorsalia.module.main.databinding.ContributeCoupleLabelFragmentBinding;
import com.dorsalia.module.main.databinding.ContributeCoupleLivePaperPreviewActivityBinding;
import com.dorsalia.module.main.databinding.ContributeCouplePhotoEditActivityBinding;
import com.dorsalia.module.main.databinding.ContributeCouplePreviewActivityBinding;
import com.dorsalia.module.main.databinding.ContributeCouplePreviewLabelFlowLayoutBinding;
import com.dorsalia.module.main.databinding.ContributeCouplePreviewWallpaperLabelFragmentBinding;
import com.dorsalia.module.main.databinding.ContributeCoupleSetEditActivityBinding;
import com.dorsalia.module.main.databinding.ContributeCoupleSetIncludeItemBinding;
import com.dorsalia.module.main.databinding.ContributeCoupleSetPreviewFragmentBinding;
import com.dorsalia.module.main.databinding.ContributeCoupleWallpaperPreviewFragmentBinding;
import com.dorsalia.module.main.databinding.CountdownTemplateChoosenActivityBinding;
import com.dorsalia.module.main.databinding.CountdownWallpaperBirthdayActivityBinding;
import com.dorsalia.module.main.databinding.CountdownWallpaperBubbleActivityBinding;
import com.dorsalia.module.main.databinding.CountdownWallpaperGaokaoActivityBinding;
import com.dorsalia.module.main.databinding.CountdownWallpaperLocMoveActivityBinding;
import com.dorsalia.module.main.databinding.CountdownWallpaperPendantActivityBinding;
import com.dorsalia.module.main.databinding.CountdownWallpaperPreviewActivityBinding;
import com.dorsalia.module.main.databinding.CountdownWallpaperTextInputBodyBinding;
import com.dorsalia.module.main.databinding.CountdownWallpaperTimeInputBodyBinding;
import com.dorsalia.module.main.databinding.CustomPlugEditActivityBinding;
import com.dorsalia.module.main.databinding.DesktopPluginLocMoveActivityBinding2;
import com.dorsalia.module.main.databinding.DesktopPluginPreviewActivityBinding2;
import com.dorsalia.module.main.databinding.DesktopShortcutIconFactoryActivityBinding;
import com.dorsalia.module.main.databinding.DiyLongWidgetContributeActivityBinding;
import com.dorsalia.module.main.databinding.DiyThemeContributeActivityBinding;
import com.dorsalia.module.main.databinding.DiyThemeContributeActivityNewBinding;
import com.dorsalia.module.main.databinding.DiyThemePushIconActivityBinding;
import com.dorsalia.module.main.databinding.DiyWallpaperKeepLiveActivityBinding;
import com.dorsalia.module.main.databinding.DiyWidgetEditActivityBinding;
import com.dorsalia.module.main.databinding.LockScreenActivityBinding;
import com.dorsalia.module.main.databinding.MembershipPaymentActivityBinding;
import com.dorsalia.module.main.databinding.MembershipPaymentVipFunItemBinding;
import com.dorsalia.module.main.databinding.MembershipRedeemActivityBinding;
import com.dorsalia.module.main.databinding.MembershipRedeemContentBinding;
import com.dorsalia.module.main.databinding.MembershipVipPriceItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The data binding runtime calls this class when it binds a layout from this module. The class
 * holds no instance state; its only data is the static table.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The key is an R.layout id and the value is the local case number used by getDataBinder. The
   * value 0 is never stored, because SparseIntArray.get returns 0 for a missing key and
   * getDataBinder reads 0 as an unknown layout.
   */
  private static final SparseIntArray layoutIds;

  static {
    // The initial capacity of 42 equals the number of put calls below. To add a layout, add a put
    // with the next number, 43, and a matching case in getDataBinder. Without the case, the lookup
    // finds the number, no case handles it, and null is returned.
    layoutIds = new SparseIntArray(42);
    // Numbers must stay unique. If two layouts shared number 1, both would reach case 1. The
    // second layout's tag would not equal layout/account_bind_activity_0, so it would throw
    // IllegalArgumentException.
    layoutIds.put(R.layout.account_bind_activity, 1);
    layoutIds.put(R.layout.account_bind_operate_activity, 2);
    layoutIds.put(R.layout.activity_open_authority_guide, 3);
    layoutIds.put(R.layout.common_account_bind_item, 4);
    layoutIds.put(R.layout.contribute_couple_avatar_preview_fragment, 5);
    layoutIds.put(R.layout.contribute_couple_edit_label_flow_layout, 6);
    layoutIds.put(R.layout.contribute_couple_include_avatar_praise_wrapper, 7);
    layoutIds.put(R.layout.contribute_couple_label_fragment, 8);
    layoutIds.put(R.layout.contribute_couple_live_paper_preview_activity, 9);
    layoutIds.put(R.layout.contribute_couple_photo_edit_activity, 10);
    layoutIds.put(R.layout.contribute_couple_preview_activity, 11);
    layoutIds.put(R.layout.contribute_couple_preview_label_flow_layout, 12);
    layoutIds.put(R.layout.contribute_couple_preview_wallpaper_label_fragment, 13);
    layoutIds.put(R.layout.contribute_couple_set_edit_activity, 14);
    layoutIds.put(R.layout.contribute_couple_set_include_item, 15);
    layoutIds.put(R.layout.contribute_couple_set_preview_fragment, 16);
    layoutIds.put(R.layout.contribute_couple_wallpaper_preview_fragment, 17);
    layoutIds.put(R.layout.countdown_template_choosen_activity, 18);
    layoutIds.put(R.layout.countdown_wallpaper_birthday_activity, 19);
    layoutIds.put(R.layout.countdown_wallpaper_bubble_activity, 20);
    layoutIds.put(R.layout.countdown_wallpaper_gaokao_activity, 21);
    layoutIds.put(R.layout.countdown_wallpaper_loc_move_activity, 22);
    layoutIds.put(R.layout.countdown_wallpaper_pendant_activity, 23);
    layoutIds.put(R.layout.countdown_wallpaper_preview_activity, 24);
    layoutIds.put(R.layout.countdown_wallpaper_text_input_body, 25);
    layoutIds.put(R.layout.countdown_wallpaper_time_input_body, 26);
    layoutIds.put(R.layout.custom_plug_edit_activity, 27);
    layoutIds.put(R.layout.desktop_plugin_loc_move_activity, 28);
    layoutIds.put(R.layout.desktop_plugin_preview_activity, 29);
    layoutIds.put(R.layout.desktop_shortcut_icon_factory_activity, 30);
    layoutIds.put(R.layout.diy_long_widget_contribute_activity, 31);
    layoutIds.put(R.layout.diy_theme_contribute_activity, 32);
    layoutIds.put(R.layout.diy_theme_contribute_activity_new, 33);
    layoutIds.put(R.layout.diy_theme_push_icon_activity, 34);
    layoutIds.put(R.layout.diy_wallpaper_keep_live_activity, 35);
    layoutIds.put(R.layout.diy_widget_edit_activity, 36);
    layoutIds.put(R.layout.lock_screen_activity, 37);
    // The key and the tag in case 38 both use the name membership_payment_acitvity exactly as
    // R.layout spells it. The class built for it is MembershipPaymentActivityBinding. Renaming
    // only one of these breaks the match.
    layoutIds.put(R.layout.membership_payment_acitvity, 38);
    layoutIds.put(R.layout.membership_payment_vip_fun_item, 39);
    layoutIds.put(R.layout.membership_redeem_activity, 40);
    layoutIds.put(R.layout.membership_redeem_content, 41);
    layoutIds.put(R.layout.membership_vip_price_item, 42);
  }

  /**
   * Returns the binding for a view with a single root inflated from layoutId. It translates
   * layoutId through layoutIds, requires a tag on the view, and then, in that layout's case,
   * compares the tag to the expected string and builds the binding from bindingComponent and view.
   * Example: R.layout.lock_screen_activity maps to 37, and case 37 accepts only the tag
   * layout/lock_screen_activity_0 and returns a new LockScreenActivityBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // An id that is not in the table gives 0. That fails the check below, and the method returns
    // null without reading the view's tag.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts this mapper knows. It is the only thing checked to
      // confirm that the view came from the layout named by layoutId.
      final Object tag = view.getTag();
      // A known layout whose root has no tag is treated as an error, not as an unknown layout. The
      // caller gets a RuntimeException instead of null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, of the form layout/<layout name>_0. Any other
      // value throws IllegalArgumentException with the received tag in the message. A tag that is
      // not a String never equals the expected text, so it also throws.
      switch(localizedLayoutId) {
        case  1: {
          // equals is called on the literal, so the tag, which is non-null here, can be of any
          // type and needs no cast.
          if ("layout/account_bind_activity_0".equals(tag)) {
            return new AccountBindActivityBinding(bindingComponent, view);
          }
          // Thrown when the view's tag belongs to another layout, meaning layoutId and the view
          // disagree. Once a known layout is matched, the method returns a binding or throws; it
          // never returns null.
          throw new IllegalArgumentException("The tag for account_bind_activity is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/account_bind_operate_activity_0".equals(tag)) {
            return new AccountBindOperateActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for account_bind_operate_activity is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_open_authority_guide_0".equals(tag)) {
            return new ActivityOpenAuthorityGuideBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_open_authority_guide is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/common_account_bind_item_0".equals(tag)) {
            return new CommonAccountBindItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for common_account_bind_item is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/contribute_couple_avatar_preview_fragment_0".equals(tag)) {
            return new ContributeCoupleAvatarPreviewFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contribute_couple_avatar_preview_fragment is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/contribute_couple_edit_label_flow_layout_0".equals(tag)) {
            return new ContributeCoupleEditLabelFlowLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contribute_couple_edit_label_flow_layout is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/contribute_couple_include_avatar_praise_wrapper_0".equals(tag)) {
            return new ContributeCoupleIncludeAvatarPraiseWrapperBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contribute_couple_include_avatar_praise_wrapper is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/contribute_couple_label_fragment_0".equals(tag)) {
            return new ContributeCoupleLabelFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contribute_couple_label_fragment is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/contribute_couple_live_paper_preview_activity_0".equals(tag)) {
            return new ContributeCoupleLivePaperPreviewActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contribute_couple_live_paper_preview_activity is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/contribute_couple_photo_edit_activity_0".equals(tag)) {
            return new ContributeCouplePhotoEditActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contribute_couple_photo_edit_activity is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/contribute_couple_preview_activity_0".equals(tag)) {
            return new ContributeCouplePreviewActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contribute_couple_preview_activity is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/contribute_couple_preview_label_flow_layout_0".equals(tag)) {
            return new ContributeCouplePreviewLabelFlowLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contribute_couple_preview_label_flow_layout is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/contribute_couple_preview_wallpaper_label_fragment_0".equals(tag)) {
            return new ContributeCouplePreviewWallpaperLabelFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contribute_couple_preview_wallpaper_label_fragment is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/contribute_couple_set_edit_activity_0".equals(tag)) {
            return new ContributeCoupleSetEditActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contribute_couple_set_edit_activity is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/contribute_couple_set_include_item_0".equals(tag)) {
            return new ContributeCoupleSetIncludeItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contribute_couple_set_include_item is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/contribute_couple_set_preview_fragment_0".equals(tag)) {
            return new ContributeCoupleSetPreviewFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contribute_couple_set_preview_fragment is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/contribute_couple_wallpaper_preview_fragment_0".equals(tag)) {
            return new ContributeCoupleWallpaperPreviewFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contribute_couple_wallpaper_preview_fragment is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/countdown_template_choosen_activity_0".equals(tag)) {
            return new CountdownTemplateChoosenActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for countdown_template_choosen_activity is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/countdown_wallpaper_birthday_activity_0".equals(tag)) {
            return new CountdownWallpaperBirthdayActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for countdown_wallpaper_birthday_activity is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/countdown_wallpaper_bubble_activity_0".equals(tag)) {
            return new CountdownWallpaperBubbleActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for countdown_wallpaper_bubble_activity is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/countdown_wallpaper_gaokao_activity_0".equals(tag)) {
            return new CountdownWallpaperGaokaoActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for countdown_wallpaper_gaokao_activity is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/countdown_wallpaper_loc_move_activity_0".equals(tag)) {
            return new CountdownWallpaperLocMoveActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for countdown_wallpaper_loc_move_activity is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/countdown_wallpaper_pendant_activity_0".equals(tag)) {
            return new CountdownWallpaperPendantActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for countdown_wallpaper_pendant_activity is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/countdown_wallpaper_preview_activity_0".equals(tag)) {
            return new CountdownWallpaperPreviewActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for countdown_wallpaper_preview_activity is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/countdown_wallpaper_text_input_body_0".equals(tag)) {
            return new CountdownWallpaperTextInputBodyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for countdown_wallpaper_text_input_body is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/countdown_wallpaper_time_input_body_0".equals(tag)) {
            return new CountdownWallpaperTimeInputBodyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for countdown_wallpaper_time_input_body is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/custom_plug_edit_activity_0".equals(tag)) {
            return new CustomPlugEditActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for custom_plug_edit_activity is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/desktop_plugin_loc_move_activity_0".equals(tag)) {
            // Cases 28 and 29 build classes whose names end in 2. Their keys and tags use the
            // plain layout names desktop_plugin_loc_move_activity and
            // desktop_plugin_preview_activity.
            return new DesktopPluginLocMoveActivityBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for desktop_plugin_loc_move_activity is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/desktop_plugin_preview_activity_0".equals(tag)) {
            return new DesktopPluginPreviewActivityBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for desktop_plugin_preview_activity is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/desktop_shortcut_icon_factory_activity_0".equals(tag)) {
            return new DesktopShortcutIconFactoryActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for desktop_shortcut_icon_factory_activity is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/diy_long_widget_contribute_activity_0".equals(tag)) {
            return new DiyLongWidgetContributeActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for diy_long_widget_contribute_activity is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/diy_theme_contribute_activity_0".equals(tag)) {
            return new DiyThemeContributeActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for diy_theme_contribute_activity is invalid. Received: " + tag);
        }
        // diy_theme_contribute_activity_new is a separate layout from case 32, with its own
        // number, tag and binding class. Because the tag comparison is exact, neither case accepts
        // a view of the other layout.
        case  33: {
          if ("layout/diy_theme_contribute_activity_new_0".equals(tag)) {
            return new DiyThemeContributeActivityNewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for diy_theme_contribute_activity_new is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/diy_theme_push_icon_activity_0".equals(tag)) {
            return new DiyThemePushIconActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for diy_theme_push_icon_activity is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/diy_wallpaper_keep_live_activity_0".equals(tag)) {
            return new DiyWallpaperKeepLiveActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for diy_wallpaper_keep_live_activity is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/diy_widget_edit_activity_0".equals(tag)) {
            return new DiyWidgetEditActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for diy_widget_edit_activity is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/lock_screen_activity_0".equals(tag)) {
            return new LockScreenActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for lock_screen_activity is invalid. Received: " + tag);
        }
        // The tag checked here uses the same spelling as the table key for this layout; the
        // binding class name is spelled differently.
        case  38: {
          if ("layout/membership_payment_acitvity_0".equals(tag)) {
            return new MembershipPaymentActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for membership_payment_acitvity is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/membership_payment_vip_fun_item_0".equals(tag)) {
            return new MembershipPaymentVipFunItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for membership_payment_vip_fun_item is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/membership_redeem_activity_0".equals(tag)) {
            return new MembershipRedeemActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for membership_redeem_activity is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/membership_redeem_content_0".equals(tag)) {
            return new MembershipRedeemContentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for membership_redeem_content is invalid. Received: " + tag);
        }
        // Case 42 is the highest number in the table. The switch has no default branch, so a
        // number without a case leaves the switch and reaches the final return null.
        case  42: {
          if ("layout/membership_vip_price_item_0".equals(tag)) {
            return new MembershipVipPriceItemBinding(bindingComponent, view);
          }
          // The message carries both the layout name and the received tag, so a mismatch between
          // layoutId and view can be traced from the exception alone.
          throw new IllegalArgumentException("The tag for membership_vip_price_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached for ids missing from the table and for numbers that have no case. Null signals that
    // this mapper does not handle the layout.
    return null;
  }

  /**
   * Overload for layouts inflated into several root views; the tag is read from the first root.
   * Every path that does not throw returns null: null or empty input, an unknown layout, or a
   * known layout whose first root has a tag. No binding is built by this overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, which guarantees that views[0] below
    // exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view overload. An unknown id gives 0 and skips the tag check.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked. A missing tag on a known layout throws the same
      // RuntimeException as the single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns a new one-element list holding the mapper from
   * com.android.databinding.library.baseAdapters. The data binding runtime can then also consult
   * that library's mapper for layouts and data this mapper does not handle.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A fresh instance is created on every call; this class does not keep or reuse it.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
