/*
 * Shows a bottom-anchored dialog where the user picks a widget icon from five tabbed pages:
 * system, music, weather, contacts and a DIY page. onCreateView inflates the layout and initViews
 * wires the close button and the content's bottom margin. Then onViewCreated runs initData, which
 * builds the five child fragments and one tab entry per fragment, and links the tab strip to the
 * ViewPager. Each page reports a picked StickerItem through its own callback, which forwards it to
 * the listener given to newInstance and, in most cases, dismisses. onActivityCreated then places
 * the dialog window at the bottom and sizes it.
 */
package com.dorsalia.module.main.view.pop;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.TabPagerAdapter;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.view.flycoTabLayout.CommonTabLayout;
import com.dorsalia.module.main.view.flycoTabLayout.CustomTabEntity;
import com.dorsalia.module.main.view.flycoTabLayout.OnTabSelectListener;
import com.dorsalia.module.main.widget.ui.fragment.edit.BottomDialogFragment;
import com.dorsalia.module.main.widget.ui.fragment.edit.DiyWidgetIconFragment;
import com.dorsalia.module.main.widget.ui.fragment.onlineicon.ContactsIconFragment;
import com.dorsalia.module.main.widget.ui.fragment.onlineicon.IconSelectListener;
import com.dorsalia.module.main.widget.ui.fragment.onlineicon.MusicIconFragment;
import com.dorsalia.module.main.widget.ui.fragment.onlineicon.SystemIconFragment;
import com.dorsalia.module.main.widget.ui.fragment.onlineicon.WeatherIconFragment;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;

import java.util.ArrayList;
import java.util.List;

public class WidgetModuleIconDialog extends BottomDialogFragment {
  /**
   * Set only by newInstance and not kept in the fragment arguments, so a dialog rebuilt from saved
   * state has no listener; onCreate dismisses in that case.
   */
  private IconSelectListener iconSelectListener;
  private ViewPager viewPager;
  private CommonTabLayout tabLayout;
  private OnCloseListener closeListener;
  private ImageView moreIconView;
  private List<Fragment> fragments;
  /**
   * Read once in initViews, so setBottomMargin has to be called before the view is created to have
   * any effect.
   */
  private int bottomMargin = 0;
  /**
   * Filled by initData in the same order as the fragments list, so tab index i matches page i.
   */
  private ArrayList<CustomTabEntity> tabEntities = new ArrayList();
  /**
   * Indexed by tab position, so this array and unselectedIcons need an entry for every fragment
   * (five here); otherwise the tab entry throws ArrayIndexOutOfBoundsException when asked for its
   * icon.
   */
  private int[] selectedIcons =
      new int[] {
        R.drawable.icon_system_selected,
        R.drawable.icon_music_selected,
        R.drawable.icon_weather_selected,
        R.drawable.icon_contact_selected,
        R.drawable.icon_app_selected
      };
  private int[] unselectedIcons =
      new int[] {
        R.drawable.icon_system_unselected,
        R.drawable.icon_music_unselected,
        R.drawable.icon_weather_unselected,
        R.drawable.icon_contact_unselected,
        R.drawable.icon_app_unselected
      };

  /**
   * Stores both listeners straight on the new instance rather than in a Bundle, so they exist only
   * for this object.
   */
  public static WidgetModuleIconDialog newInstance(
      IconSelectListener iconSelectListener, OnCloseListener closeListener) {
    WidgetModuleIconDialog dialog = new WidgetModuleIconDialog();
    dialog.iconSelectListener = iconSelectListener;
    dialog.closeListener = closeListener;
    return dialog;
  }

  /**
   * Called from onCreateView on the freshly inflated layout; it must run before initData, which
   * uses viewPager and tabLayout.
   */
  private void initViews(View view) {
    viewPager = view.findViewById(R.id.viewpager);
    tabLayout = view.findViewById(R.id.tablayout);
    ConstraintLayout rootContainer = view.findViewById(R.id.root_view);

    moreIconView = view.findViewById(R.id.more_icon_iv);
    // The close button only notifies closeListener and does not dismiss the dialog itself; a null
    // closeListener would throw here.
    moreIconView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            closeListener.onClose();
          }
        });
    LinearLayout rlContent = view.findViewById(R.id.llContent);
    // The cast requires llContent's parent to supply margin-capable params. The params are set
    // again so the new bottom margin takes effect.
    ViewGroup.MarginLayoutParams layoutParams =
        (ViewGroup.MarginLayoutParams) rlContent.getLayoutParams();
    layoutParams.bottomMargin = bottomMargin;
    rlContent.setLayoutParams(layoutParams);
  }

  /**
   * Runs from onViewCreated, after initViews, so the pager and tab strip are already bound.
   */
  private void initData() {
    fragments = new ArrayList();
    // The system page forwards the pick and dismisses without sending an event.
    SystemIconFragment systemIconFragment =
        SystemIconFragment.newInstance(
            new IconSelectListener() {
              @Override
              public void onIconSelected(StickerItem stickerItem) {
                iconSelectListener.onIconSelected(stickerItem);
                dismiss();
              }
            });
    // The music page forwards the pick, then reports the event key "event_click_music_function"
    // with the item's description as its value, then dismisses.
    MusicIconFragment musicIconFragment =
        MusicIconFragment.newInstance(
            new IconSelectListener() {
              @Override
              public void onIconSelected(StickerItem stickerItem) {
                iconSelectListener.onIconSelected(stickerItem);
                MonitorTracker tracker = MonitorTracker.Companion.getInstance();
                Application application = BaseApplication.getInstance();
                MonitorData.Builder builder = new MonitorData.Builder();
                builder.setReportKey("event_click_music_function");
                builder.setMapKey("event_click_music_function");
                builder.setMapValue(stickerItem.getDescription());
                tracker.reportToUmeng(application, builder.build());
                dismiss();
              }
            });
    // Same flow as the music page, reported under the weather event key.
    WeatherIconFragment weatherIconFragment =
        WeatherIconFragment.newInstance(
            new IconSelectListener() {
              @Override
              public void onIconSelected(StickerItem stickerItem) {
                iconSelectListener.onIconSelected(stickerItem);
                MonitorTracker tracker = MonitorTracker.Companion.getInstance();
                Application application = BaseApplication.getInstance();
                MonitorData.Builder builder = new MonitorData.Builder();
                builder.setReportKey("event_click_weather_function");
                builder.setMapKey("event_click_weather_function");
                builder.setMapValue(stickerItem.getDescription());
                tracker.reportToUmeng(application, builder.build());
                dismiss();
              }
            });
    // Same flow again, reported under the contact event key.
    ContactsIconFragment contactsIconFragment =
        ContactsIconFragment.newInstance(
            new IconSelectListener() {
              @Override
              public void onIconSelected(StickerItem stickerItem) {
                iconSelectListener.onIconSelected(stickerItem);
                MonitorTracker tracker = MonitorTracker.Companion.getInstance();
                Application application = BaseApplication.getInstance();
                MonitorData.Builder builder = new MonitorData.Builder();
                builder.setReportKey("event_click_contact_function");
                builder.setMapKey("event_click_contact_function");
                builder.setMapValue(stickerItem.getDescription());
                tracker.reportToUmeng(application, builder.build());
                dismiss();
              }
            });
    // The DIY page forwards every callback, even a null item, but dismisses only when the item and
    // its description are both non-null; otherwise the dialog stays open.
    DiyWidgetIconFragment diyIconFragment =
        DiyWidgetIconFragment.newInstance(
            item -> {
              iconSelectListener.onIconSelected(item);
              if (item != null && item.getDescription() != null) {
                dismiss();
              }
            });
    // Insertion order fixes each tab's position and must match the icon arrays: 0 system, 1 music,
    // 2 weather, 3 contacts, 4 DIY.
    fragments.add(systemIconFragment);
    fragments.add(musicIconFragment);
    fragments.add(weatherIconFragment);
    fragments.add(contactsIconFragment);
    fragments.add(diyIconFragment);

    for (int i = 0; i < fragments.size(); ++i) {
      // Copying i into an effectively final local gives each anonymous entry its own index; for
      // example, i = 2 returns the weather icons.
      int position = i;
      tabEntities.add(
          new CustomTabEntity() {
            public int getTabSelectedIcon() {
              return selectedIcons[position];
            }

            public int getTabUnselectedIcon() {
              return unselectedIcons[position];
            }

            public String getTabTitle() {
              // An empty title leaves the tabs icon-only.
              return "";
            }
          });
    }

    // Using the child fragment manager keeps the pages tied to this dialog's lifecycle instead of
    // the host activity's.
    viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, null));
    tabLayout.setTabData(tabEntities);
    // The tab strip drives the pager in one direction only; reselecting the current tab does
    // nothing.
    tabLayout.setOnTabSelectListener(
        new OnTabSelectListener() {
          public void onTabReselect(int position) {}

          public void onTabSelect(int position) {
            viewPager.setCurrentItem(position);
          }
        });
  }

  public void setBottomMargin(int bottomMargin) {
    this.bottomMargin = bottomMargin;
  }

  /**
   * Window setup needs the dialog, which exists by this callback.
   */
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Window window = this.getDialog().getWindow();
    if (null != window) {
      window.setGravity(Gravity.BOTTOM);

      // getVisibleFrameHeight comes from the base class. A result of 0 falls back to MATCH_PARENT
      // so the window never gets a zero height.
      int dimension = getVisibleFrameHeight(this.getActivity());
      if (dimension == 0) dimension = WindowManager.LayoutParams.MATCH_PARENT;
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, dimension);
      // A transparent window background removes the default dialog frame, so only the inflated
      // layout is drawn.
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      // setStatusBarColor exists only from API 21, hence the version check.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window.setStatusBarColor(Color.TRANSPARENT);
      }
      // The dim behind the dialog is removed only when the base class's shouldClearDim allows it;
      // dimAmount 0 leaves the screen behind undimmed.
      if (this.shouldClearDim()) {
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.0F;
        window.setAttributes(windowParams);
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A non-null bundle means the system recreated the fragment, and the listeners from
    // newInstance are gone, so the dialog closes itself.
    if (null != savedInstanceState) {
      this.dismiss();
    }
    // setStyle has to run before the Dialog is built, which is why it sits in onCreate.
    this.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar);
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the DialogFragment attaches the returned view itself.
    View view = inflater.inflate(R.layout.widget_module_icon_dialog, container, false);
    initViews(view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // initData needs the views found by initViews during onCreateView, so it runs here and not
    // earlier.
    initData();
  }

  public interface OnCloseListener {
    void onClose();
  }
}
