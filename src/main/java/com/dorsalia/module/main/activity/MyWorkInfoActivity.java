/*
 * Shows the user's own works in four tabs (plugins, sets, avatars, wallpapers), each a fragment
 * stacked in one container and switched by hiding all and showing one. onCreate registers for
 * events, builds the tab bar and then calls initFragments, which reuses fragments restored by tag
 * or creates all four. The static isEditing flag and the two edit controls are changed by clicks
 * here and by events received from elsewhere. onResume reads "type" and "flag" extras to choose a
 * tab and post a notification.
 */
package com.dorsalia.module.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.TabEntity;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.fragment.MyWorkInfoFragment;
import com.dorsalia.module.main.fragment.PluginReviewFragment;
import com.dorsalia.module.main.view.flycoTabLayout.CommonTabLayout;
import com.dorsalia.module.main.view.flycoTabLayout.TabEntityItem;
import com.dorsalia.module.main.view.flycoTabLayout.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 我的作品列表页面
 */
public class MyWorkInfoActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Static, so it is shared across instances and survives between launches; onCreate resets it to
   * false.
   */
  public static boolean isEditing = false;
  /**
   * Order matches the positions in showFragment: 0 plugins, 1 sets, 2 avatars, 3 wallpapers.
   */
  private String[] tabTitles = new String[] {"插件", "套图", "头像", "壁纸"};

  /** 退出编辑的文字按钮 */
  private TextView editTextView;

  /** 进入编辑的图标 */
  private ImageView editIconView;

  private ArrayList<TabEntityItem> tabEntities = new ArrayList<>();
  private CommonTabLayout tabLayout;
  private int currentTab = 0;
  private MyWorkInfoFragment avatarFragment;
  private MyWorkInfoFragment wallPaperFragment;
  private MyWorkInfoFragment setFragment;
  private PluginReviewFragment pluginReviewFragment;

  private void hideEditViews() {
    editTextView.setVisibility(View.GONE);
    editIconView.setVisibility(View.GONE);
  }

  /**
   * Null checks allow a call before initFragments has assigned all the fragments.
   */
  private void hideAllFragments(FragmentTransaction ft) {
    if (setFragment != null) {
      ft.hide(setFragment);
    }
    if (avatarFragment != null) {
      ft.hide(avatarFragment);
    }
    if (wallPaperFragment != null) {
      ft.hide(wallPaperFragment);
    }
    if (pluginReviewFragment != null) {
      ft.hide(pluginReviewFragment);
    }
  }

  private void initFragments(Bundle savedInstanceState) {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    // Activity 重建时复用已恢复的 Fragment，避免重复添加
    if (savedInstanceState != null) {
      setFragment = (MyWorkInfoFragment) getSupportFragmentManager().findFragmentByTag("SetFragment");
      avatarFragment = (MyWorkInfoFragment) getSupportFragmentManager().findFragmentByTag("AvatarFragment");
      wallPaperFragment = (MyWorkInfoFragment) getSupportFragmentManager().findFragmentByTag("WallPaperFragment");
      pluginReviewFragment = (PluginReviewFragment) getSupportFragmentManager().findFragmentByTag("PluginReviewFragment");
    }
    // If any of the four tags is not found, all four fragments are created and added again under
    // their tags.
    if (setFragment == null
        || avatarFragment == null
        || wallPaperFragment == null
        || pluginReviewFragment == null) {
      // The int argument differs from the tab position: sets use 2, avatars 0, wallpapers 1.
      setFragment = MyWorkInfoFragment.newInstance("picture_personal", 2, 0L);
      avatarFragment = MyWorkInfoFragment.newInstance("picture_personal", 0, 0L);
      wallPaperFragment = MyWorkInfoFragment.newInstance("picture_personal", 1, 0L);
      pluginReviewFragment = new PluginReviewFragment();
      ft.add(R.id.fl_body, setFragment, "SetFragment");
      ft.add(R.id.fl_body, avatarFragment, "AvatarFragment");
      ft.add(R.id.fl_body, wallPaperFragment, "WallPaperFragment");
      ft.add(R.id.fl_body, pluginReviewFragment, "PluginReviewFragment");
    }
    ft.commit();
    // currentTab is 0 on a fresh launch, so the plugin tab shows first; onResume may then switch
    // it.
    tabLayout.setCurrentTab(currentTab);
    showFragment(currentTab);
  }

  @Override
  protected void initViews() {
    super.initViews();
    int screenWidth = AndroidUtils.getScreenWidth(this);
    com.dorsalia.lib.instrument.utils.ViewUtils.setTranslucent(this);
    tabLayout = findViewById(R.id.tablayout);
    editTextView = findViewById(R.id.tv_edit);
    editIconView = findViewById(R.id.iv_edit);
    // 调整 tabLayout 左右边距
    ViewGroup.MarginLayoutParams layoutParams =
        (ViewGroup.MarginLayoutParams) tabLayout.getLayoutParams();
    // Both margins are scaled from 120 by scaleByWidth using the screen width.
    layoutParams.leftMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 120);
    layoutParams.rightMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 120);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    isEditing = false;
    setContentView(R.layout.my_work_info_activity);
    EventManager.register(this);
    for (String tabTitle : tabTitles) {
      tabEntities.add(new TabEntity(tabTitle, 0, 0));
    }
    // Both edit controls start hidden until event 1603 or a click shows one.
    hideEditViews();
    tabLayout.setTabData(tabEntities);
    tabLayout.setOnTabSelectListener(
        new OnTabSelectListener() {
          @Override
          public void onTabSelect(int position) {
            tabLayout.setCurrentTab(position);
            showFragment(position);
            // Event 1604 is posted only when the selection changes, which is why currentTab is
            // updated after the comparison.
            if (currentTab != position) {
              // 切换了tab
              EventManager.post(Event.obtain(1604));
            }
            currentTab = position;
          }

          @Override
          public void onTabReselect(int position) {
            // Do nothing.
          }
        });
    initFragments(savedInstanceState);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.ic_back) {
      finish();
    } else if (id == R.id.tv_edit) {
      isEditing = false;
      updateEditVisibility();
      EventManager.post(Event.obtain(49));
    } else if (id == R.id.iv_edit) {
      // Entering edit mode posts event 56 before the flag is set and the controls swap.
      EventManager.post(Event.obtain(56));
      isEditing = true;
      editTextView.setVisibility(View.VISIBLE);
      editIconView.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onEventReceived(Event event) {
    super.onEventReceived(event);
    switch (event.type) {
      // 1603 syncs the controls with isEditing; 1602 hides both.
      case 1603:
        updateEditVisibility();
        break;
      case 1602:
        hideEditViews();
        break;
      default:
        break;
    }
  }

  private void updateEditVisibility() {
    if (isEditing) {
      editTextView.setVisibility(View.VISIBLE);
      editIconView.setVisibility(View.GONE);
    } else {
      editTextView.setVisibility(View.GONE);
      editIconView.setVisibility(View.VISIBLE);
    }
  }

  private void showFragment(int position) {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    hideAllFragments(ft);
    switch (position) {
      case 0:
        // 插件Fragment
        ft.show(pluginReviewFragment);
        // commitAllowingStateLoss lets this run from onResume or a tab click even after state was
        // saved, at the cost of losing the change on restore.
        ft.commitAllowingStateLoss();
        break;
      case 1:
        // 套图Fragment
        ft.show(setFragment);
        ft.commitAllowingStateLoss();
        break;
      case 2:
        // 头像Fragment
        ft.show(avatarFragment);
        ft.commitAllowingStateLoss();
        break;

      case 3:
        // 壁纸Fragment
        ft.show(wallPaperFragment);
        ft.commitAllowingStateLoss();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Keeps the newest intent so onResume reads its extras instead of those of the first launch.
    setIntent(intent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();
    // Any extras enter this block, and both "type" and "flag" go through Integer.valueOf, so both
    // must be present as numeric strings.
    if (bundle != null) {
      String type = bundle.getString("type");
      String flag = bundle.getString("flag");
      // Event 1033 carries the flag value as arg1.
      Event event = Event.obtain(1033);
      event.arg1 = Integer.valueOf(flag);
      EventManager.post(event);
      // Maps type to a tab: 0 to sets (1), 1 to avatars (2), 2 to plugins (0); other values keep
      // the current tab.
      switch (Integer.valueOf(type)) {
        case 0:
          currentTab = 1;
          break;
        case 1:
          currentTab = 2;
          break;
        case 2:
          currentTab = 0;
          break;
        default:
      }
      tabLayout.setCurrentTab(currentTab);
      showFragment(currentTab);
    }
  }
}
