/*
 * Shows live wallpapers in two swipeable tabs, newest and recommended. Each tab is a wallpaper
 * fragment created with a page index. A sliding tab bar is wired to the pager, and buttons lead
 * back, to the local video list, or to the settings screen.
 */
package com.dorsalia.module.main.activity;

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

public class DynamicWallpaperShowActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ArrayList<Fragment> fragments;
    private List<String> pageTitles;
    private DynamicWallpaperFragment newestFragment;
    private DynamicWallpaperFragment recommendFragment;

    private void initViewPager() {
        fragments = new ArrayList<>();
        pageTitles = new ArrayList<>();
        // Titles are added in the same order as the fragments, so index 0 labels the newest page
        // and index 1 the recommended page.
        pageTitles.add(getResources().getString(R.string.live_paper_newest));
        pageTitles.add(getResources().getString(R.string.live_paper_recommend));
        newestFragment = DynamicWallpaperFragment.newInstance(0);
        recommendFragment = DynamicWallpaperFragment.newInstance(1);
        fragments.add(newestFragment);
        fragments.add(recommendFragment);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, pageTitles));
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                Logger.logDebug("test_select_position:", position);
                tabLayout.setCurrentTab(position);
                // Tapping a tab jumps to the page with smooth scrolling off, and keeps the tab
                // bar's own indicator in step.
                viewPager.setCurrentItem(position, false);
            }
        });
        tabLayout.setCurrentTab(0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();

        } else if (id == R.id.iv_local_video) {
            startActivity(new Intent(this, LocalDynamicWallpaperListActivity.class));

        } else if (id == R.id.iv_set) {
            startActivity(new Intent(this, DynamicWallpaperSetActivity.class));

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_wallpaper_show_activity);
        // The user state refresh is triggered before the fragments are created.
        UserManager.refresh();
        initViewPager();
    }

    @Override
    protected boolean isImmersiveEnabled() {
        // Opts this screen out of the immersive layout that the dice-theme icon screen enables.
        return false;
    }

}
