/*
 * Shows the user's own works under five tabs by stacking five fragments in fl_body and keeping one
 * visible at a time. The tab position picks the fragment in showFragmentForTab, and each switch
 * hides all five and shows one in a single transaction. Edit mode lives in the static editMode
 * flag. The iv_edit and tv_edit clicks set it and post events 56 and 49, and event 1603 makes the
 * edit controls follow the flag again. onCreate uses tabLayout, editButton and editIcon, which are
 * only assigned in onContentReady, so it relies on them being set by the time it reaches the tab
 * setup.
 */
package com.dorsalia.module.main.activity.tabMine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.TabEntity;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.fragment.MyWorkInfoFragment;
import com.dorsalia.module.main.fragment.PluginReviewFragment;
import com.dorsalia.module.main.fragment.PostReviewFragment;
import com.dorsalia.module.main.view.flycoTabLayout.CommonTabLayout;
import com.dorsalia.module.main.view.flycoTabLayout.CustomTabEntity;
import com.dorsalia.module.main.view.flycoTabLayout.OnTabSelectListener;

import java.util.ArrayList;

public class MyWorkInfoActivity extends BaseActivity implements View.OnClickListener {
    private CommonTabLayout tabLayout;
    /**
     * Titles are in tab order, and showFragmentForTab maps index 0 to the post review fragment, 1
     * to plugin review, 2 to sets, 3 to avatars and 4 to wallpapers. Reordering the titles
     * therefore needs the switch reordered too.
     */
    private String[] tabTitles = {"帖子", "插件", "套图", "头像", "壁纸"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Index of the selected tab. initFragments shows 0 by default, and the value is updated at the
     * end of each tab selection.
     */
    private int currentTab = 0;

    private MyWorkInfoFragment setFragment;
    private MyWorkInfoFragment avatarFragment;
    private MyWorkInfoFragment wallPaperFragment;
    private PluginReviewFragment pluginReviewFragment;
    private PostReviewFragment postReviewFragment;

    private TextView editButton;
    private ImageView editIcon;

    /**
     * Static, so every instance shares one value. onCreate and onDestroy both reset it to false,
     * so a new screen does not start in an edit mode left over from an earlier one.
     */
    public static boolean editMode = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editMode = false;
        setContentView(R.layout.my_work_info_activity);
        EventManager.register(this);

        for (String title : tabTitles) {
            tabEntities.add(new TabEntity(title, 0, 0));
        }

        adjustTitleMargin();

        // tabLayout is assigned in onContentReady, which must have run after setContentView, or
        // this call fails on null.
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tabLayout.setCurrentTab(position);
                showFragmentForTab(position);
                // Tabs 0 and 1 force the icon visible and the text button hidden, but editMode
                // keeps its value. On tabs 2 to 4 the controls stay as they were.
                if (position == 0 || position == 1) {
                    editButton.setVisibility(View.GONE);
                    editIcon.setVisibility(View.VISIBLE);
                }
                // Event 1604 is posted on every selection, after the new fragment has been shown
                // and before currentTab changes.
                EventManager.post(Event.obtain(1604));
                currentTab = position;
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Fragment setup runs after the tab listener is attached, and it uses tabLayout to select
        // the default tab.
        initFragments(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
        editMode = false;
    }

    /**
     * 开启头部标题栏的沉浸
     */
    private void adjustTitleMargin() {
        View titleWrapper = this.findViewById(R.id.rl_title_wrapper);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleWrapper.getLayoutParams();
        // Setting the top margin to the status bar height pushes the title below the status bar.
        // The cast requires the parent of rl_title_wrapper to be a LinearLayout.
        params.topMargin = ViewUtils.getStatusBarHeight();
    }

    private void initFragments(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // After recreation the FragmentManager already holds the fragments under these tags, so
        // they are looked up instead of created again. A tag that finds nothing leaves its field
        // null, and the checks below create that fragment.
        if (savedInstanceState != null) {
            setFragment = (MyWorkInfoFragment) fm.findFragmentByTag("SetFragment");
            avatarFragment = (MyWorkInfoFragment) fm.findFragmentByTag("AvatarFragment");
            wallPaperFragment = (MyWorkInfoFragment) fm.findFragmentByTag("WallPaperFragment");
            pluginReviewFragment = (PluginReviewFragment) fm.findFragmentByTag("PluginReviewFragment");
            postReviewFragment = (PostReviewFragment) fm.findFragmentByTag("PostReviewFragment");
        }
        if (setFragment == null) {
            // The int argument differs per content tab: 2 for sets, 0 for avatars and 1 for
            // wallpapers, all with "picture_personal" and 0L.
            setFragment = MyWorkInfoFragment.newInstance("picture_personal", 2, 0L);
        }
        if (avatarFragment == null) {
            avatarFragment = MyWorkInfoFragment.newInstance("picture_personal", 0, 0L);
        }
        if (wallPaperFragment == null) {
            wallPaperFragment = MyWorkInfoFragment.newInstance("picture_personal", 1, 0L);
        }
        if (pluginReviewFragment == null) {
            pluginReviewFragment = new PluginReviewFragment();
        }
        if (postReviewFragment == null) {
            postReviewFragment = new PostReviewFragment();
        }
        // The isAdded guards keep a restored fragment from being added to the container a second
        // time.
        if (!setFragment.isAdded()) {
            fragmentTransaction.add(R.id.fl_body, setFragment, "SetFragment");
        }
        if (!avatarFragment.isAdded()) {
            fragmentTransaction.add(R.id.fl_body, avatarFragment, "AvatarFragment");
        }
        if (!wallPaperFragment.isAdded()) {
            fragmentTransaction.add(R.id.fl_body, wallPaperFragment, "WallPaperFragment");
        }
        if (!pluginReviewFragment.isAdded()) {
            fragmentTransaction.add(R.id.fl_body, pluginReviewFragment, "PluginReviewFragment");
        }
        if (!postReviewFragment.isAdded()) {
            fragmentTransaction.add(R.id.fl_body, postReviewFragment, "PostReviewFragment");
        }
        // Committed synchronously so the fragments are attached before the separate hide
        // transaction below works on them.
        fragmentTransaction.commitNow();
        // Hidden first in a transaction of their own, so showing the default tab below reaches its
        // fragment's onHiddenChanged (androidx merges a hide and show of one transaction).
        FragmentTransaction hideTransaction = fm.beginTransaction();
        hideAllFragments(hideTransaction);
        hideTransaction.commitNow();

        // 设置默认显示的标签和内容
        tabLayout.setCurrentTab(currentTab);
        // With currentTab at 0, this shows postReviewFragment, the first tab.
        showFragmentForTab(currentTab);
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        AndroidUtils.getScreenWidth(this);
        AndroidUtils.getScreenHeight(this);
        // These views are looked up here and not in onCreate, yet onCreate depends on them being
        // set when it reaches the tab setup.
        tabLayout = findViewById(R.id.tablayout);
        editButton = findViewById(R.id.tv_edit);
        editIcon = findViewById(R.id.iv_edit);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabLayout.getLayoutParams();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ic_back) {
            finish();
        } else if (id == R.id.tv_edit) {
            editMode = false;
            updateEditVisibility();
            EventManager.post(Event.obtain(49));
        } else if (id == R.id.iv_edit) {
            editMode = true;
            editButton.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.GONE);
            EventManager.post(Event.obtain(56));
        }
    }

    /**
     * editMode true shows the text button and hides the icon, and false does the reverse, so only
     * one of the two is visible afterwards.
     */
    private void updateEditVisibility() {
        if (editMode) {
            editButton.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.GONE);
            editIcon.setVisibility(View.VISIBLE);
        }
    }

    private void showFragmentForTab(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // All five are hidden in the same transaction as the show, so only the chosen fragment
        // stays visible. For example, position 3 hides everything and then shows avatarFragment.
        hideAllFragments(transaction);
        switch (position) {
            case 0:
                transaction.show(postReviewFragment);
                // commitAllowingStateLoss lets the switch go through even after the activity state
                // has been saved, instead of throwing.
                transaction.commitAllowingStateLoss();
                break;
            case 1:
                transaction.show(pluginReviewFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 2:
                transaction.show(setFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 3:
                transaction.show(avatarFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 4:
                transaction.show(wallPaperFragment);
                transaction.commitAllowingStateLoss();
                break;
            // For a position outside 0 to 4 the transaction is never committed, so the visible
            // fragment does not change.
            default:
                break;
        }
    }

    /**
     * The null checks skip any fragment not yet created. Each existing fragment is hidden in the
     * caller's transaction, which the caller then commits.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (setFragment != null) {
            transaction.hide(setFragment);
        }
        if (avatarFragment != null) {
            transaction.hide(avatarFragment);
        }
        if (wallPaperFragment != null) {
            transaction.hide(wallPaperFragment);
        }
        if (pluginReviewFragment != null) {
            transaction.hide(pluginReviewFragment);
        }
        if (postReviewFragment != null) {
            transaction.hide(postReviewFragment);
        }
    }

    @Override
    protected void onEventReceived(Event event) {
        super.onEventReceived(event);
        // Event 1603 brings the edit controls back in line with the shared editMode, and other
        // types are left to BaseActivity.
        if (event.type == 1603) {
            updateEditVisibility();
        }
    }
}
