/*
 * Shows a user's works of one kind: 0 avatar, 1 wallpaper or 2 set, from the
 * works_center_work_type extra. A nonzero work_center_author_id puts a single fragment for that
 * author into vg_author_work. Otherwise the signed-in user's area shows three tabs of works by
 * review status, each backed by a fragment from WorkPagerAdapter. onInit looks up the views, and
 * updateCounts fills the three status counters once.
 */
package com.zalvifen.classic.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.zalvifen.classic.bean.work.WorkCountInfo;
import com.zalvifen.classic.content.BaseActivity;
import com.zalvifen.classic.fragment.MyAvatarWorkFragment;
import com.zalvifen.classic.fragment.MySetWorkFragment;
import com.zalvifen.classic.fragment.MyWallpaperWorkFragment;
import com.dorsalia.lib.log.Logger;
import com.zalvifen.classic.utils.DimenUtils;
import com.dorsalia.module.common.view.TitleView;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.ECLAIR) public class MyWorkInfoActivity extends BaseActivity {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private WorkPagerAdapter adapter;

    private List<String> titles;

    private int workType;

    private View signInUserWorkView;

    private View authorWorkView;

    private TitleView titleView;

    private WorkCountInfo workCountInfo;

    private TextView passCountView;

    private TextView eliminateCountView;

    private TextView examineCountView;

    private Fragment currentFragment;

    private long authorId;

    private boolean isAuthorView;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_work_info_activity);

        Intent intent = getIntent();
        workType = intent.getIntExtra("works_center_work_type", 0);
        authorId = intent.getLongExtra("work_center_author_id", 0);
        // An author id of 0 means the signed-in user's own works.
        isAuthorView = authorId != 0;
        // A type outside 0 to 2 sets no title and leaves currentFragment null.
        if (workType == 0) {
            titleView.setTitle("头像");
            currentFragment = MyAvatarWorkFragment.newInstance(workType, authorId);
        } else if (workType == 1) {
            titleView.setTitle("壁纸");
            currentFragment = MyWallpaperWorkFragment.newInstance(workType, authorId);
        } else if (workType == 2) {
            titleView.setTitle("套图");
            currentFragment = MySetWorkFragment.newInstance(workType, authorId);
        }
        if (isAuthorView) {
            signInUserWorkView.setVisibility(View.GONE);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.vg_author_work, currentFragment);
            fragmentTransaction.commit();
            fragmentTransaction.hide(currentFragment);
            fragmentTransaction.show(currentFragment);
        } else {
            signInUserWorkView.setVisibility(View.VISIBLE);
            adapter = new WorkPagerAdapter(getSupportFragmentManager());
            titles = new ArrayList<>();
            titles.add("入选");
            titles.add("未入选");
            titles.add("审核中");
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            DimenUtils.setIndicatorMargins(tabLayout, 12, 12);
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override public void onTabSelected(TabLayout.Tab tab) {
                    // A tab selection jumps straight to the page with no scroll animation.
                    viewPager.setCurrentItem(tab.getPosition(), false);
                }

                @Override public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override public void onPageSelected(int position) {

                }

                @Override public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override protected void onInit() {
        super.onInit();
        titleView = (TitleView) findViewById(R.id.title);
        signInUserWorkView = findViewById(R.id.vg_sign_in_user_work);
        authorWorkView = findViewById(R.id.vg_author_work);
        tabLayout = (TabLayout) signInUserWorkView.findViewById(R.id.tablayout);
        viewPager = (ViewPager) signInUserWorkView.findViewById(R.id.vp);
        passCountView = (TextView) signInUserWorkView.findViewById(R.id.tv_work_pass_count);
        eliminateCountView = (TextView) signInUserWorkView.findViewById(R.id.tv_work_eleminate_count);
        examineCountView = (TextView) signInUserWorkView.findViewById(R.id.tv_work_examine_count);

    }

    /**
     * Only the first call has an effect. After that workCountInfo is non-null, and later counts
     * are ignored.
     */
    public void updateCounts(WorkCountInfo countInfo) {
        if (workCountInfo == null) {
            workCountInfo = countInfo;
            Logger.logDebug("test_event:", countInfo.toJSONString());
            passCountView.setText(String.valueOf(this.workCountInfo.getFeature()));
            eliminateCountView.setText(String.valueOf(this.workCountInfo.getFail()));
            examineCountView.setText(String.valueOf(this.workCountInfo.getToVerify()));
        }
    }

    /**
     * Builds one fragment per tab of the signed-in view. The tab position becomes the status type:
     * 0 gives 2, 1 gives 3 and 2 gives 1.
     */
    private class WorkPagerAdapter extends FragmentPagerAdapter {

        public WorkPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public Fragment getItem(int position) {
            int type = 0;
            if (position == 0) {
                type = 2;
            } else if (position == 1) {
                type = 3;
            } else if (position == 2) {
                type = 1;
            }
            Logger.logDebug("test_worktype_internal:", "workType:[" + workType + "]");
            // The outer workType picks the fragment class. Any other value returns null.
            if (workType == 0) {
                return MyAvatarWorkFragment.newInstance(type);
            } else if (workType == 1) {
                return MyWallpaperWorkFragment.newInstanceOfType(type);
            } else if (workType == 2) {
                return MySetWorkFragment.newInstance(type);
            }
            return null;
        }

        @Override public int getCount() {
            // The page count follows titles, which holds the three tab names added in onCreate.
            return titles.size();
        }

        @Override public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
