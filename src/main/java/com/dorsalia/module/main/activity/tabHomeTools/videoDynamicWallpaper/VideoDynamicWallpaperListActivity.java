/*
 * Shows two tabs, a ViewPager holding two DynamicWallpaperFragment instances built with 0 and 1,
 * tied to a SlidingTabLayout. It also handles the back, local video and settings buttons. The tab
 * and pager views are looked up in onContentReady, and initTabs, called from onCreate, needs both
 * to be set.
 */
package com.dorsalia.module.main.activity.tabHomeTools.videoDynamicWallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.TabPagerAdapter;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.fragment.DynamicWallpaperFragment;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.view.flycoTabLayout.OnTabSelectListener;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoDynamicWallpaperListActivity extends BaseActivity implements View.OnClickListener {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> titles;
    private ArrayList<Fragment> fragments;
    private DynamicWallpaperFragment newestFragment;
    private DynamicWallpaperFragment recommendFragment;

    /**
     * Looks up the tab and pager views that initTabs wires together.
     */
    @Override
    protected void onContentReady() {
        super.onContentReady();
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_wallpaper_show_activity);
        UserManager.getInstance();
        initTabs();
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        // Back closes the activity; the other two ids each open their own screen.
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.iv_local_video) {
            startActivity(new Intent(this, VideoDynamicWallpaperLocalListActivity.class));
        } else if (viewId == R.id.iv_set) {
            startActivity(new Intent(this, VideoDynamicWallpaperSetActivity.class));
        }
    }


    private void initTabs() {
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        // Titles and fragments must be added in the same order, because TabPagerAdapter receives
        // them as two parallel lists.
        titles.add(getResources().getString(R.string.live_paper_newest));
        titles.add(getResources().getString(R.string.live_paper_recommend));

        newestFragment = DynamicWallpaperFragment.newInstance(0);
        recommendFragment = DynamicWallpaperFragment.newInstance(1);

        fragments.add(newestFragment);
        fragments.add(recommendFragment);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                Logger.logDebug("test_select_position:", i);
                // Keeps the tab strip and the pager in step; false switches pages without the
                // smooth scroll.
                tabLayout.setCurrentTab(i);
                viewPager.setCurrentItem(i, false);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        // Opens on the first tab.
        tabLayout.setCurrentTab(0);
    }
}
