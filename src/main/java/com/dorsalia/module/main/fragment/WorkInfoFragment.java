/*
 * Hosts an author's works in four tabs over a pager, built from the author id and origin passed to
 * newInstance. initView finds the tab layout and the pager. initData reads the arguments, builds
 * the titles and pages in matching order, links them through the tab layout and selects the first
 * tab.
 */
package com.dorsalia.module.main.fragment;

import android.os.Bundle;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bbs.fragment.BBSPostListFragment;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.view.NoScrollViewPager;
import com.dorsalia.module.main.view.flycoTabLayout.OnTabSelectListener;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = 7)
public class WorkInfoFragment extends BaseLazyFragment {
    private SlidingTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private List<String> titles;
    private long authorId;
    private String fromWhere;

    public static WorkInfoFragment newInstance(String fromWhere, long authorId) {
        WorkInfoFragment fragment = new WorkInfoFragment();
        Bundle args = new Bundle();
        args.putLong("work_center_author_id", authorId);
        args.putString("works_center_work_from_where", fromWhere);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.work_info_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tabLayout = (SlidingTabLayout) findViewSafe(R.id.tablayout);
        viewPager = (NoScrollViewPager) findViewSafe(R.id.vp);
    }

    @Override
    protected void initData() {
        // authorId defaults to 0 when absent. The arguments are read without a null check, so the
        // fragment is expected to be created through newInstance.
        authorId = getArguments().getLong("work_center_author_id", 0);
        fromWhere = getArguments().getString("works_center_work_from_where");
        Logger.logInfo("test_uid: ", authorId);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        titles.add(getResources().getString(R.string.title_avatar));
        titles.add(getResources().getString(R.string.title_set));
        titles.add(getResources().getString(R.string.title_post));
        titles.add(getResources().getString(R.string.title_wallpaper));

        // Page order must match the titles above: the avatar tab uses type 0, the set tab uses
        // type 2, posts come from BBSPostListFragment with type 2 and the author id as a string,
        // and the wallpaper tab uses type 1.
        fragments.add(MyWorkInfoFragment.newInstance(fromWhere, 0, authorId));
        fragments.add(MyWorkInfoFragment.newInstance(fromWhere, 2, authorId));
        fragments.add(BBSPostListFragment.newInstance(2, String.valueOf(authorId), ""));
        fragments.add(MyWorkInfoFragment.newInstance(fromWhere, 1, authorId));

        tabLayout.setViewPager(viewPager, titles.toArray(new String[titles.size()]), getActivity(), fragments);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab moves the pager straight to that page without a scroll
                // animation.
                tabLayout.setCurrentTab(position);
                viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Starts on the first tab, the avatar tab.
        tabLayout.setCurrentTab(0);
    }


}
