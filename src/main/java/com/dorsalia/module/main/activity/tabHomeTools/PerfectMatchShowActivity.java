/*
 * Shows a screen of four swipeable tabs, each backed by a fragment, in a ViewPager linked to a
 * sliding tab bar. The back view closes the screen. The screen turns off immersion and uses a
 * white status bar.
 */
package com.dorsalia.module.main.activity.tabHomeTools;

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
  /**
   * tabLayout and viewPager are looked up once the content is set.
   */
  private SlidingTabLayout tabLayout;
  private ViewPager viewPager;
  /**
   * titles and fragments are parallel lists: position i in one labels position i in the other.
   */
  private List<String> titles;
  private List<Fragment> fragments;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.perfect_match_show_activity);
    // setupTabs needs tabLayout and viewPager to be assigned by onContentReady beforehand.
    setupTabs();
  }

  @Override
  protected void onContentReady() {
    super.onContentReady();
    tabLayout = findViewById(R.id.tablayout);
    viewPager = findViewById(R.id.vp);
  }

  /**
   * The titles read set, avatar, wallpaper and live wallpaper. The first tab uses the set
   * fragment, and the other three use a picture fragment built with 0, 1 and 3. A new tab must be
   * added to both lists at the same position, since both lists are handed to the adapter together.
   */
  private void setupTabs() {
    titles = new ArrayList<>();
    titles.add("套图");
    titles.add("头像");
    titles.add("壁纸");
    titles.add("动态壁纸");
    fragments = new ArrayList<>();
    fragments.add(new PerfectMatchShowSetFragment());
    fragments.add(PerfectMatchShowPicFragment.newInstance(0));
    fragments.add(PerfectMatchShowPicFragment.newInstance(1));
    fragments.add(PerfectMatchShowPicFragment.newInstance(3));
    TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments,
      titles);
    viewPager.setAdapter(pagerAdapter);
    // The tab bar is linked only after the pager has its adapter, and then the first tab is
    // selected.
    tabLayout.setViewPager(viewPager);
    tabLayout.setCurrentTab(0);
  }

  @Override
  public void onClick(View v) {
    // Only the back view finishes the screen; other clicks do nothing.
    if (v.getId() == R.id.iv_back) {
      finish();
    }
  }

  @Override
  protected void onEventReceived(Event eventMessage) {
    super.onEventReceived(eventMessage);
  }

  @Override
  protected boolean isImmersionEnabled() {
    return false;
  }

  @Override
  protected int getStatusBarColorRes() {
    return R.color.white;
  }
}
