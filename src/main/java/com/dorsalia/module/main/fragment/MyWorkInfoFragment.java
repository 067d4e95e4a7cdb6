/*
 * Shows a signed-in user's works of one work type (0, 1 or 2 select the avatar, wallpaper or set
 * list fragment) in a three-tab pager, one tab per status. For the author and collected views, a
 * single list fragment is instead added as a child in vg_author_work and the pager's view is
 * hidden. initData reads the newInstance arguments, adds that child when needed, builds the tabs
 * and pager, and only then binds listeners that keep tab and page in step and post event 1603 with
 * the position. Event 1033 sets the tab chosen at setup, and event 1604 returns the pager to page
 * 0. onWorkCountLoaded and onWorksDeleted keep the status counts and rebuild the tabs.
 */
package com.dorsalia.module.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.TabEntity;
import com.dorsalia.module.main.bean.work.WorkCountInfo;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.utils.ScreenUtils;
import com.dorsalia.module.main.view.flycoTabLayout.CommonTabLayout;
import com.dorsalia.module.main.view.flycoTabLayout.CustomTabEntity;
import com.dorsalia.module.main.view.flycoTabLayout.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品信息界面，包括头像、壁纸和套图作品
 */
@RequiresApi(api = 7)
public class MyWorkInfoFragment extends BaseLazyFragment {
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabTitles;
    private WorkPagerAdapter pagerAdapter;
    private int workType;
    private View signInUserView;
    private Fragment contentFragment;
    private String fromWhere;
    private boolean isAuthorView;
    private boolean isCollectedView;
    private long authorId;
    /**
     * Counts taken from the first WorkCountInfo; onWorksDeleted lowers failCount.
     */
    private int featureCount;
    private int failCount;
    private int verifyCount;
    private WorkCountInfo workCountInfo;
    private int screenWidth;
    /**
     * Reused across setupTabs calls: it is cleared, then refilled with one entry per title.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Tab and page selected in initData; only event 1033 changes it.
     */
    private int defaultTab = 0;
    /**
     * Tab icons indexed by tab position. Their length of three caps the number of tabs setupTabs
     * can build.
     */
    private int[] iconsNormal = new int[]{R.drawable.my_work_status_pass_normal, R.drawable.my_work_status_eleminate_normal,
            R.drawable.my_work_status_examine_normal};
    private int[] iconsSelected = new int[]{R.drawable.my_work_status_pass_selected, R.drawable.my_work_status_eleminate_selected,
            R.drawable.my_work_status_examine_selected};

    /**
     * initData reads these argument keys back. fromWhere must not be null, since initData calls
     * equals on it.
     */
    public static MyWorkInfoFragment newInstance(String fromWhere, int type, long authorId) {
        MyWorkInfoFragment fragment = new MyWorkInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("works_center_work_type", type);
        bundle.putLong("work_center_author_id", authorId);
        bundle.putString("works_center_work_from_where", fromWhere);
        Logger.logInfo("test_workType: ", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_work_info_fragment;
    }

    /**
     * The tab strip and pager are taken from the signed-in view. The strip's side margins are
     * derived from the screen width through ViewUtils.scaleByWidth.
     */
    @Override
    protected void initView(Bundle bd) {
        //屏幕宽度
        screenWidth = AndroidUtils.getScreenWidth(this.getActivity());
        AndroidUtils.getScreenHeight(this.getActivity());

        signInUserView = findViewSafe(R.id.vg_sign_in_user_work);
        findViewSafe(R.id.vg_author_work);
        tabLayout = signInUserView.findViewById(R.id.tl_work_status);
        viewPager = signInUserView.findViewById(R.id.vp);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tabLayout.getLayoutParams();
        marginLayoutParams.leftMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 84);
        marginLayoutParams.rightMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 76);
    }


    @Override
    protected void onEventMessage(Event event) {
        super.onEventMessage(event);
        switch (event.type) {
            // 更新默认选中的标签
            case 1033:
                // Maps the incoming position to a tab: 0 gives 1, 1 gives 0, and 2 gives 2, while
                // any other value keeps the current default. defaultTab is read only in initData,
                // so this event has an effect only if it arrives before initData runs.
                int position = event.arg1;
                if (position == 0) {
                    defaultTab = 1;
                } else if (position == 1) {
                    defaultTab = 0;
                } else if (position == 2) {
                    defaultTab = 2;
                }
                break;
            // 回到第一页
            case 1604:
                // This goes through the page-change listener, so an actual page change also posts
                // event 1603.
                viewPager.setCurrentItem(0);
                break;
            default:
                break;
        }

    }

    @Override
    protected void initData() {
        workType = getArguments().getInt("works_center_work_type", 0);
        authorId = getArguments().getLong("work_center_author_id", 0);
        fromWhere = getArguments().getString("works_center_work_from_where");
        Logger.logInfo("test_uid: ", authorId);
        // In these two views, workType must be 0, 1 or 2, or contentFragment stays null when it is
        // added below. The author view passes workType as the status argument, together with the
        // author id.
        isAuthorView = fromWhere.equals("picture_author");
        isCollectedView = fromWhere.equals("picture_collected");
        if (isAuthorView) {
            if (workType == 0) {
                contentFragment = MyAvatarWorkFragment.newInstance(workType, authorId);
            } else if (workType == 1) {
                contentFragment = MyWallpaperWorkFragment.newInstanceWithAuthor(workType, authorId);
            } else if (workType == 2) {
                contentFragment = MySetWorkFragment.newInstance(workType, authorId);
            }
        }
        if (isCollectedView) {
            if (workType == 0) {
                contentFragment = MyAvatarWorkFragment.newInstance();
            } else if (workType == 1) {
                contentFragment = MyWallpaperWorkFragment.newInstance();
            } else if (workType == 2) {
                contentFragment = MySetWorkFragment.newInstance();
            }
        }

        if (isAuthorView || isCollectedView) {
            signInUserView.setVisibility(View.GONE);
            // Each transaction commits immediately, so the child is added, hidden and shown again
            // before the method continues.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.vg_author_work, contentFragment);
            ft.commitNowAllowingStateLoss();
            getChildFragmentManager().beginTransaction().hide(contentFragment).commitNowAllowingStateLoss();
            getChildFragmentManager().beginTransaction().show(contentFragment).commitNowAllowingStateLoss();
        }

        // Runs even when the pager's view is hidden. tabTitles must be filled before the adapter
        // is set, because getCount reads its size.
        setupTabs(0, 0, 0);


        pagerAdapter = new WorkPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The initial tab is applied before bindTabListeners, so this first selection posts no
        // 1603 event.
        tabLayout.setCurrentTab(defaultTab);
        viewPager.setCurrentItem(defaultTab, false);
        bindTabListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventManager.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    /**
     * Builds three empty titles and one TabEntity per title, taking each tab's icons by index.
     */
    private void setupTabs(int featureCount, int failCount, int verifyCount) {
        tabTitles = new ArrayList<>();
        tabTitles.add("");
        tabTitles.add("");
        tabTitles.add("");

        if (tabEntities.size() > 0) {
            tabEntities.clear();
        }
        for (int i = 0; i < tabTitles.size(); i++) {
            tabEntities.add(new TabEntity(tabTitles.get(i), iconsSelected[i], iconsNormal[i]));
        }


        tabLayout.setTabData(tabEntities);
        tabLayout.notifyDataSetChanged();

    }

    /**
     * Broadcasts the selected position as arg1 of event 1603.
     */
    private void notifyTabChanged(int position) {
        Event event = Event.obtain(1603);
        event.arg1 = position;
        EventManager.post(event);

    }

    public void bindTabListeners() {
        // A tab tap moves the pager without animation, and a swipe updates the tab; both paths
        // post the position.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tabLayout.setCurrentTab(position);
                viewPager.setCurrentItem(position, false);
                notifyTabChanged(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                notifyTabChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only the first info is kept; later calls are ignored because workCountInfo stays set. The
     * argument must not be null, since its fields are read at once.
     */
    public void onWorkCountLoaded(WorkCountInfo workCountInfo) {
        if (this.workCountInfo == null) {
            this.workCountInfo = workCountInfo;
            Logger.logInfo("test_event:", workCountInfo.toJSONString());
            featureCount = workCountInfo.getFeature();
            failCount = workCountInfo.getFail();
            verifyCount = workCountInfo.getToVerify();
            setupTabs(featureCount, failCount, verifyCount);
        }
    }


    /** count works of the failed list were deleted: its tab shows the lower count. */
    public void onWorksDeleted(int count) {
        // Clamped at zero: a failCount of 3 with count 5 gives 0.
        failCount = Math.max(0, failCount - count);
        setupTabs(featureCount, failCount, verifyCount);
    }

    private class WorkPagerAdapter extends FragmentPagerAdapter {
        public WorkPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Maps position to status: 0 gives 2, 1 gives 3, 2 gives 1, and any other position gives
         * 0. It then picks the list class by workType, and returns null for a workType outside 0
         * to 2.
         */
        @Override
        public Fragment getItem(int position) {
            int status = 0;
            if (position == 0) {
                status = 2;
            } else if (position == 1) {
                status = 3;
            } else if (position == 2) {
                status = 1;
            }
            Logger.logInfo("test_worktype_internal:", "workType:[" + workType + "]");
            Logger.logInfo("test_worktype_status:", "status:[" + status + "]");

            if (workType == 0) {
                return MyAvatarWorkFragment.newInstance(status);
            }
            if (workType == 1) {
                return MyWallpaperWorkFragment.newInstanceWithStatus(status);
            }
            if (workType == 2) {
                return MySetWorkFragment.newInstance(status);
            }
            return null;
        }

        /**
         * Three pages, one per tab title.
         */
        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}
