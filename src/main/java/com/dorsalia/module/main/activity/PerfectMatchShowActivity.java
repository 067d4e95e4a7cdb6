/*
 * Shows a tabbed screen: four fragments in a ViewPager, with a SlidingTabLayout as the tab strip.
 * initViews looks up the tab layout and pager, and onCreate sets the layout and then calls
 * initViewPager, which needs both views to be assigned already. The back icon's click finishes the
 * activity.
 */
package com.dorsalia.module.main.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.TabPagerAdapter;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.fragment.PerfectMatchShowPicFragment;
import com.dorsalia.module.main.fragment.PerfectMatchShowSetFragment;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class PerfectMatchShowActivity extends BaseActivity implements View.OnClickListener {
    private SlidingTabLayout tabLayout;
    private List<Fragment> fragments;
    private List<String> tabTitles;
    private ViewPager viewPager;

    @Override

    protected boolean isStatusBarTranslucent() {
        return false;
    }

    @Override

    protected int getStatusBarColor() {
        // Returns a color resource id, not a resolved color value.
        return R.color.white;
    }

    /**
     * Titles and fragments are paired by list index, so both lists must keep the same order and
     * length. The fourth tab uses argument 3, not 2. The adapter is set before the pager is
     * attached to the tab layout, and the first tab is then selected.
     */
    private void initViewPager() {
        tabTitles = new ArrayList<>();
        tabTitles.add("套图");
        tabTitles.add("头像");
        tabTitles.add("壁纸");
        tabTitles.add("动态壁纸");
        fragments = new ArrayList<>();
        fragments.add(PerfectMatchShowSetFragment.newInstance());
        fragments.add(PerfectMatchShowPicFragment.newInstance(0));
        fragments.add(PerfectMatchShowPicFragment.newInstance(1));
        fragments.add(PerfectMatchShowPicFragment.newInstance(3));
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.vp);
    }

    @Override
    protected void handleEvent(Event event) {
        // Only passes the event to the base class; this screen adds no handling of its own.
        super.handleEvent(event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perfect_match_show_activity);
        initViewPager();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; every other id is ignored.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
