/*
 * Hosts two tab pages in a NoScrollViewPager, with titles from tabTitles and a MagicIndicator line
 * that tracks the pager. initView finds the views and registers for events. initData then builds
 * the pages, the adapter, the page listener and the indicator through setupTabs. Swiping is off at
 * start, is turned on for page 1 and off for page 0 as pages are selected, and can also be toggled
 * by events 1623 and 1624. A close icon shows only on page 1 while the notification widget is
 * open; event 1625 also sets it, and tapping it posts event 1632. A second icon opens
 * LocalPluginRepositoryActivity.
 */
package com.dorsalia.module.main.fragment.selection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.fragment.WidgetOnlineFragment;
import com.dorsalia.module.main.helper.NotificationConfig;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.view.NoScrollViewPager;
import com.dorsalia.module.main.view.ScaleTransitionPagerTitleView;
import com.dorsalia.module.main.widget.ui.activity.LocalPluginRepositoryActivity;
import com.dorsalia.module.main.widget.ui.fragment.edit.NotificationWidgetSelectFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class SelectionTabFragment extends BaseLazyFragment {
  private MagicIndicator magicIndicator;
  private NoScrollViewPager viewPager;
  private ImageView localRepoIcon, closeNotificationIcon;
  /**
   * Titles in tab order. The indicator adapter counts this list while the pager counts
   * tabFragments, so the two lists must line up.
   */
  protected List<String> tabTitles = new ArrayList<>();
  private ArrayList<Fragment> tabFragments = new ArrayList<>();

  public static SelectionTabFragment newInstance() {
    return new SelectionTabFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.selection_tab_fragment;
  }

  @Override
  protected void initView(Bundle bundle) {
    // Registered here and unregistered in onDestroy. While registered, onEventMessage receives
    // posted events.
    EventManager.register(this);
    View statusBar = findViewSafe(R.id.status_bar_fix);
    if (statusBar != null) {
      // Sizes the spacer to the status bar height so the content starts below the status bar.
      LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          com.dorsalia.lib.instrument.utils.ViewUtils.getStatusBarHeight());
      statusBar.setLayoutParams(statusBarParams);
    }
    viewPager = (NoScrollViewPager) findViewSafe(R.id.viewpager);
    // Swiping starts disabled. onPageSelected and events 1623 and 1624 change it later.
    viewPager.setScroll(false);
    magicIndicator = (MagicIndicator) findViewSafe(R.id.magic_indicator);

    // 通知栏关闭按钮
    closeNotificationIcon = (ImageView) findViewSafe(R.id.close_notification_widget_iv);
  }

  @Override
  protected void onEventMessage(Event event) {
    super.onEventMessage(event);
    switch (event.type) {
      // 允许ViewPager滑动
      case 1623:
        if (viewPager != null) {
          viewPager.setScroll(true);
        }
        break;
      // 禁止ViewPager滑动
      case 1624:
        if (viewPager != null) {
          viewPager.setScroll(false);
        }
        break;
      // 通知栏插件开关变化
      case 1625:
        // The event's sticky flag carries the new on or off state. Visibility is set here without
        // checking which page is showing.
        boolean enable = event.sticky;
        if (enable) {
          closeNotificationIcon.setVisibility(View.VISIBLE);
        } else {
          closeNotificationIcon.setVisibility(View.GONE);
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void initData() {
    setupTabs();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
    super.onViewCreated(view, bundle);
    localRepoIcon = view.findViewById(R.id.iv_local_plugin_repository);
    localRepoIcon.setOnClickListener(v -> getHoldingActivity().startActivity(new Intent(getHoldingActivity(), LocalPluginRepositoryActivity.class)));
    // closeNotificationIcon must already be set by initView when this runs.
    closeNotificationIcon.setOnClickListener(v -> {
      Event event = Event.obtain();
      // Posts event 1632 for other listeners. This fragment's own onEventMessage has no case for
      // that code.
      event.type = 1632;
      EventManager.post(event);
    });
  }

  protected void setupTabs() {
    setupViewPager();
  }

  // 动态设置Tab选项
  private void setupViewPager() {
    WidgetOnlineFragment widgetOnlineFragment = new WidgetOnlineFragment();
    // Titles and fragments are added in the same order: position 0 is WidgetOnlineFragment and
    // position 1 is NotificationWidgetSelectFragment.
    tabTitles.add("\u684c\u9762");
    tabTitles.add("\u901a\u77e5\u680f");
    tabFragments.clear();
    tabFragments.add(widgetOnlineFragment);
    tabFragments.add(NotificationWidgetSelectFragment.newInstance());

    // A limit of 2 covers both pages, so neither page is torn down while the other is shown.
    viewPager.setOffscreenPageLimit(2);
    viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
      @Override
      public int getCount() {
        return tabFragments.size();
      }

      @Override
      public Fragment getItem(int position) {
        return tabFragments.get(position);
      }

      // Left empty, so the base adapter does not detach a page's fragment when it leaves the
      // offscreen range.
      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {

      }
    });
    // Forwards the pager's scroll callbacks to the indicator so its line follows the pager.
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int position) {
        magicIndicator.onPageScrollStateChanged(position);
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }

      @Override
      public void onPageSelected(int position) {
        // Selecting page 1 enables swiping and shows the close icon if allowed. Selecting page 0
        // hides the icon and disables swiping.
        boolean showIcon = position == 1;
        updateCloseIconVisibility(showIcon);
        viewPager.setScroll(position == 1);
        magicIndicator.onPageSelected(position);
      }
    });
    setupIndicator();
  }

  /**
   * Shows the icon only when the caller asks for it and NotificationConfig also reports the widget
   * as open. Otherwise it is removed from layout.
   */
  private void updateCloseIconVisibility(boolean show) {
    boolean notificationEnabled = NotificationConfig.getInstance().isNotificationWidgetOpen();
    if (notificationEnabled && show) {
      closeNotificationIcon.setVisibility(View.VISIBLE);
    } else {
      closeNotificationIcon.setVisibility(View.GONE);
    }
  }

  private void setupIndicator() {
    CommonNavigator commonNavigator = new CommonNavigator(getContext());
    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        return tabTitles.size();
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(BaseApplication.getInstance());
        // MODE_EXACTLY keeps the line at the fixed 20dp width. The line is 3dp tall with a 10dp
        // corner radius, and it sits at a Y offset of 0.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(DensityUtils.dpToPx(3f));
        indicator.setLineWidth(DensityUtils.dpToPx(20f));
        indicator.setRoundRadius(DensityUtils.dpToPx(10f));
        indicator.setYOffset(0);
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2f));
        indicator.setColors(Color.parseColor("#56d0ff"));
        return indicator;
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(BaseApplication.getInstance());
        int padding = DensityUtils.dpToPx(10f);
        scaleTransitionPagerTitleView.setText(tabTitles.get(index));
        scaleTransitionPagerTitleView.setPadding(padding, 0, padding, 0);
        scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#FF24262E"));
        scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FF4FD0FF"));
        scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Tapping a title moves the pager. The indicator then updates through the page
            // listener.
            viewPager.setCurrentItem(index);
          }
        });
        return scaleTransitionPagerTitleView;
      }
    });
    magicIndicator.setNavigator(commonNavigator);
  }

  /**
   * Does nothing until both views exist. Otherwise it moves the indicator and the pager to the
   * given position.
   */
  public void selectTab(int position) {
    if (magicIndicator != null && this.viewPager != null) {
      this.magicIndicator.onPageSelected(position);
      this.viewPager.setCurrentItem(position);
    }
  }

}
