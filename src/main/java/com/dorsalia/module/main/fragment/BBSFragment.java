/*
 * Builds the forum home screen. It requests tab data through AppSessionManager, and the reply
 * comes back as event 87 through onEvent to onHomeTabLoaded. That method builds one TopicsFragment
 * page per category in a ViewPager with a sliding tab strip and fills four sort buttons. A sort
 * click stores the chosen type for the current page and posts event 88 with that page's category.
 * The admin review icon flips examine mode and reloads every page, and event 89 refreshes the
 * icons. initViews must bind the views before initData runs, because refreshStatusIcons and the
 * tab load touch them.
 */
package com.dorsalia.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.CreateNewPostActivity;
import com.dorsalia.module.main.activity.PictureSearchActivity;
import com.dorsalia.module.main.bean.bbs.BBSHomeHeadInfoType;
import com.dorsalia.module.main.bean.bbs.CategoryBean;
import com.dorsalia.module.main.bean.bbs.HomeTabGeneral;
import com.dorsalia.module.main.content.base.BaseFragment;
import com.dorsalia.module.main.manager.AppSessionManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.DimenUtils;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;
import com.dorsalia.module.main.view.FlycoTabLayout.TabSelectListener;
import com.dorsalia.module.main.view.SafeViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * BBS首页
 */
@RequiresApi(api = 7)
public class BBSFragment extends BaseFragment implements View.OnClickListener {
    private SlidingTabLayout tabLayout;
    private SafeViewPager viewPager;
    private ImageView pushPostIcon, reviewStatusIcon, examineReportIcon;
    private ImageView searchIcon;
    private TextView sortText0, sortText1, sortText2, sortText3;
    private UserManager userManager;
    /**
     * Both values come from the latest tab response. Until one arrives, enableCreate keeps its
     * default of false, so tryOpenPost will not open the post screen.
     */
    private boolean enableCreate;
    private String disableCreateReason;
    /**
     * Set in initData from the fragment's event handler and handed to the tab request callback, so
     * the reply is delivered as an Event.
     */
    private EventDispatcher requestHolder;
    //帖子分类标签
    public List<CategoryBean> categories = new ArrayList<>();
    /**
     * Index i of this list backs the sort button sortText i, both for its title and for the type
     * stored when it is tapped.
     */
    private List<BBSHomeHeadInfoType> headInfoTypes = new ArrayList<>();
    //分类排序方式
    private List<Integer> sortTypes = new ArrayList<>();
    /**
     * Same order as categories and sortTypes: page i shows category i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Set by the adapter's setPrimaryItem and read by the sort buttons. It is kept apart from
     * currentPosition, which only the page-change listener sets.
     */
    private int currentPage;
    private boolean isAdmin;
    /**
     * Flipped by the review icon. Each TopicsFragment receives the current value only when it is
     * built, so the change takes effect through the reload that follows the flip.
     */
    private boolean examineMode = false;
    private int currentPosition;
    private AppSessionManager bbsManager;


    /**
     * 尝试打开发帖页面
     */
    private void tryOpenPost() {
        // Three outcomes: a signed-out user gets the sign-in guide, a signed-in user with creation
        // enabled gets the post screen, and otherwise a toast shows the server's reason only when
        // that reason is not empty.
        if (userManager.getCurrentUser() != null) {
            if (this.enableCreate) {
                this.openCreatePost();
                return;
            }
            if (!StringUtils2.isEmpty(this.disableCreateReason)) {
                this.showToast(this.disableCreateReason);
            }
        } else {
            this.userManager.startSignInGuide(this.getActivity());
        }
    }


    /**
     * Serves a fixed list of pages with matching titles. When the list is replaced, it removes the
     * old pages from the given manager.
     */
    public class HomePagerAdapter extends FragmentStatePagerAdapter {
        List<Fragment> pageFragments = new ArrayList<>();
        private List<String> pageTitles;

        public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titleList) {
            super(fm);
            this.pageTitles = titleList;
            this.setPages(fm, fragments, titleList);
        }

        public void setPages(FragmentManager fm, List<Fragment> fragments, List<String> titleList) {
            this.pageTitles = titleList;

            // The field initializer runs before this constructor body, so on the first call
            // pageFragments is an empty list and nothing is removed. On later calls the old pages
            // are removed, and executePendingTransactions applies that at once so they are gone
            // before notifyDataSetChanged asks for items.
            if (pageFragments != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment fragment : pageFragments) {
                    ft.remove(fragment);
                }
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            this.pageFragments = fragments;
            Logger.logDebug("test_tablayout", "titleList:" + titleList.size() + " fragment:" + pageFragments.size());
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The titles list must be at least as long as this, because getPageTitle indexes it
            // with the same position.
            return this.pageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.pageFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Logger.logDebug("test_bbs_home_head", "" + this.pageTitles != null ? this.pageTitles.get(position)
                    : "");
            // A null titles list gives an empty title, and a list shorter than the page count
            // throws.
            CharSequence pageTitle = pageTitles != null ? this.pageTitles.get(position) : "";
            return pageTitle;
        }


        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this when a page becomes primary. Each call restyles the sort bar
            // from the type stored for that page, so sortTypes needs an entry for every position.
            currentPage = position;
            selectSortTab(sortTypes.get(position));
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }

    /**
     * 初始化主页分类标签
     *
     * @param events 首页Tab数据事件
     */

    private void onHomeTabLoaded(Event events) {
        // Done before the null check, so the loading view is hidden even when the reply carries no
        // data.
        getLoadingHelper().hideLoading();
        // The request in requestHomeTab names HomeTabGeneral.class with code 87, and onEvent
        // routes only code 87 here.
        HomeTabGeneral homeTabGenerals = (HomeTabGeneral) events.data;
        if (homeTabGenerals != null) {
            this.enableCreate = homeTabGenerals.isTotal_enable_create();
            this.disableCreateReason = homeTabGenerals.getTotal_disable_create_reason();
            this.headInfoTypes = homeTabGenerals.getBbsHomeHeadInfoTypes();
            this.categories = homeTabGenerals.getCategory();
            // One sort slot per category, each starting at 0. The list is cleared first, so a
            // reload drops the earlier entries.
            sortTypes.clear();
            for (int i = 0; i < categories.size(); i++) {
                sortTypes.add(0);
            }
            // Removes the pages of the previous load from the child manager and runs the removal
            // at once, before the new adapter is set.
            if (this.fragments != null) {
                FragmentManager fm = this.getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment fragment : this.fragments) {
                    ft.remove(fragment);
                }
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            this.fragments = new ArrayList<>();
            List<String> labels = new ArrayList<>();
            // Example: three categories give three pages, three tab labels and sortTypes [0, 0,
            // 0]. Every page starts with post type 0 and the current examineMode.
            for (int i = 0; i < categories.size(); i++) {
                fragments.add(this.createTopicsFragment(categories.get(i), 0, this.examineMode));
                labels.add(categories.get(i).getName());
            }

            // A new adapter is made on each load. Its constructor removes nothing, because its own
            // list starts empty, so the removal above is what drops the old pages.
            viewPager.setAdapter(new HomePagerAdapter(this.getChildFragmentManager(), fragments, labels));

            // Setting the listener replaces any earlier one, so reloads do not stack listeners.
            // Its only job is to track currentPosition for the examine-report button.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    currentPosition = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // Called after setAdapter, so the tab strip reads the new adapter's pages and titles.
            tabLayout.setViewPager(viewPager);

            tabLayout.setOnTabSelectListener(new TabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    tabLayout.setCurrentTab(position);
                }

                @Override
                public void onTabReselect(int position) {
                }
            });

            // The tracked position and the visible tab both return to the first page. currentPage
            // changes only when the pager calls setPrimaryItem.
            currentPosition = 0;
            tabLayout.setCurrentTab(0);
            //设置排序栏文字
            List<String> sortTitles = new ArrayList<>();
            // One title per head info type, in server order. setSortTitles below needs at least
            // four of them.
            for (BBSHomeHeadInfoType headInfoType : headInfoTypes) {
                sortTitles.add(headInfoType.getTitle());
                Logger.logDebug("test_spinner", headInfoType.getTitle());
            }
            this.setSortTitles(sortTitles);
        }
    }

    /**
     * 设置排序栏目
     */
    private void setSortTitles(List<String> sortTitles) {
        // Needs at least four titles: fewer throw IndexOutOfBoundsException, and any beyond the
        // fourth are ignored.
        sortText0.setText(sortTitles.get(0));
        sortText1.setText(sortTitles.get(1));
        sortText2.setText(sortTitles.get(2));
        sortText3.setText(sortTitles.get(3));
    }


    /**
     * 发送帖子排序事件
     */
    private void sendTopicSortEvent(CategoryBean categoryBean, int postType) {
        // The category goes in data and the sort type in arg1, and the event is posted through
        // EventManager. onEvent in this class does not handle code 88.
        Event events = Event.obtain(88);
        events.data = categoryBean;
        events.arg1 = postType;
        EventManager.post(events);
    }

    /**
     * 请求首页Tab
     */
    private void requestHomeTab() {
        // The callback turns the reply into an Event with code 87 through requestHolder. It
        // reaches onEvent and then onHomeTabLoaded.
        bbsManager.loadHomeTab(new EventCodedBeanCallback<>(HomeTabGeneral.class, this.requestHolder, 87));
    }

    private TopicsFragment createTopicsFragment(CategoryBean
                                                        category, int postType,
                                                boolean isExamineMode) {
        // The post type and examine mode are fixed for this page when it is created.
        TopicsFragment fragment = TopicsFragment.newInstance(category, postType, isExamineMode);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bbs_home_fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // These views are used by refreshStatusIcons during initData and by each tab load, so they
        // must be bound here first.
        tabLayout = (SlidingTabLayout) this.findView(R.id.tablayout);
        viewPager = (SafeViewPager) this.findView(R.id.vp);
        pushPostIcon = (ImageView) this.findView(R.id.iv_push_post);
        reviewStatusIcon = (ImageView) this.findView(R.id.iv_review_status);
        examineReportIcon = (ImageView) this.findView(R.id.iv_examine_report);
        searchIcon = (ImageView) this.findView(R.id.iv_search);
        sortText0 = (TextView) this.findView(R.id.tv_sort0);
        sortText1 = (TextView) this.findView(R.id.tv_sort1);
        sortText2 = (TextView) this.findView(R.id.tv_sort2);
        sortText3 = (TextView) this.findView(R.id.tv_sort3);


        View statusFixView = this.findView(R.id.status_bar_fix);
        //状态栏占位高度
        statusFixView.setLayoutParams(new RelativeLayout.LayoutParams
                (-1, DimenUtils.getStatusBarHeight(this.getActivity())));

        this.sortText0.setOnClickListener(this);
        this.sortText1.setOnClickListener(this);
        this.sortText2.setOnClickListener(this);
        this.sortText3.setOnClickListener(this);
        this.pushPostIcon.setOnClickListener(this);
        this.reviewStatusIcon.setOnClickListener(this);
        this.examineReportIcon.setOnClickListener(this);
        this.searchIcon.setOnClickListener(this);
    }


    @Override
    protected void onEvent(Event events) {
        int eventCode = events.type;
        // Only codes 87 and 89 are handled, and every other code is ignored.
        switch (eventCode) {
            case 87:
                this.onHomeTabLoaded(events);
                break;
            case 89:
                Logger.logDebug("test_admin:  ", UserManager.getInstance().isAdmin());
                // Code 89 re-reads the admin flag and updates which icons are shown.
                this.refreshStatusIcons();
                break;
            default:
                break;
        }

    }

    @Override
    protected void initData() {
        // The handler is stored before requestHomeTab runs, because the request's callback needs
        // it. The EventManager registration is undone in onDestroy.
        this.requestHolder = this.getEventHandler();
        EventManager.register(this);
        userManager = UserManager.getInstance();
        bbsManager = AppSessionManager.getInstance();
        this.getActivity().getWindow().getAttributes();
        int mWidth = AndroidUtils.getScreenSize(this.getActivity()).width;
        int mHeigh = AndroidUtils.getScreenSize(this.getActivity()).height;

        // Shown before the request and hidden at the start of onHomeTabLoaded.
        getLoadingHelper().showLoading();
        this.refreshStatusIcons();
        this.requestHomeTab();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        Logger.logDebug("test_iv_show", id + "");
        if (id == R.id.iv_push_post) {
            this.tryOpenPost();
        } else if (id == (R.id.iv_review_status)) {
            // The icons are set from the old mode, then the mode is flipped and all pages are
            // rebuilt. Example: with examineMode false, the icon shows as selected, the report
            // icon appears, the mode becomes true, and the reload builds pages in examine mode.
            if (this.examineMode) {
                reviewStatusIcon.setImageResource(R.drawable.bbs_topic_examine_icon_normal);
                examineReportIcon.setVisibility(View.GONE);
            } else {
                reviewStatusIcon.setImageResource(R.drawable.bbs_topic_examine_icon_selected);
                examineReportIcon.setVisibility(View.VISIBLE);
            }
            this.examineMode = !this.examineMode;
            this.requestHomeTab();

        } else if (id == (R.id.iv_examine_report)) {
            // currentPosition is set by onPageSelected and reset to 0 on each tab load. The cast
            // holds because every page is built by createTopicsFragment.
            TopicsFragment fragment = (TopicsFragment) this.fragments.get(this.currentPosition);
            fragment.examineReport();
        } else if (id == (R.id.tv_sort0)) {
            // Each sort button i follows the same steps: highlight i, store headInfoTypes[i]'s
            // type for the current page, then post it with that page's category. Example: on page
            // 2, tapping tv_sort1 sets sortTypes[2] to headInfoTypes[1].getType().
            this.selectSortTab(0);
            this.sortTypes.set(this.currentPage, headInfoTypes.get(0).getType());
            this.sendTopicSortEvent(this.categories.get(currentPage), headInfoTypes.get(0).getType());
        } else if (id == (R.id.tv_sort1)) {
            this.selectSortTab(1);
            this.sortTypes.set(this.currentPage, headInfoTypes.get(1).getType());
            this.sendTopicSortEvent(this.categories.get(currentPage), headInfoTypes.get(1).getType());
        } else if (id == (R.id.tv_sort2)) {
            this.selectSortTab(2);
            this.sortTypes.set(this.currentPage, headInfoTypes.get(2).getType());
            this.sendTopicSortEvent(this.categories.get(currentPage), headInfoTypes.get(2).getType());
        } else if (id == (R.id.tv_sort3)) {
            this.selectSortTab(3);
            this.sortTypes.set(this.currentPage, headInfoTypes.get(3).getType());
            this.sendTopicSortEvent(this.categories.get(currentPage), headInfoTypes.get(3).getType());
        } else if (id == (R.id.iv_search)) {
            PictureSearchActivity.start(this.getActivity(), true);
        }
    }

    private void refreshStatusIcons() {
        // The admin flag is read again on each call. The review icon shows only for admins, while
        // the report icon follows examineMode whether or not the user is an admin.
        this.isAdmin = UserManager.getInstance().isAdmin();

        //检查信息审核图标
        if (this.isAdmin) {
            reviewStatusIcon.setVisibility(View.VISIBLE);
        } else {
            reviewStatusIcon.setVisibility(View.GONE);
        }

        if (this.examineMode) {
            examineReportIcon.setVisibility(View.VISIBLE);
        } else {
            examineReportIcon.setVisibility(View.GONE);
        }
    }

    private void selectSortTab(int postType) {
        // The button at the given index gets the selected style and main color, and the other
        // three get the default style and black. Values outside 0 to 3 leave all four unchanged.
        switch (postType) {
            case 0:
                sortText0.setBackgroundResource(R.drawable.bbs_topic_sort_selected_style);
                sortText0.setTextColor(this.getResources().getColor(R.color.main_color));
                sortText1.setBackgroundResource(R.drawable.bbs_topic_sort_default_style);
                sortText1.setTextColor(this.getResources().getColor(R.color.black));
                sortText2.setBackgroundResource(R.drawable.bbs_topic_sort_default_style);
                sortText2.setTextColor(this.getResources().getColor(R.color.black));
                sortText3.setBackgroundResource(R.drawable.bbs_topic_sort_default_style);
                sortText3.setTextColor(this.getResources().getColor(R.color.black));
                break;
            case 1:
                sortText1.setBackgroundResource(R.drawable.bbs_topic_sort_selected_style);
                sortText1.setTextColor(this.getResources().getColor(R.color.main_color));
                sortText0.setBackgroundResource(R.drawable.bbs_topic_sort_default_style);
                sortText0.setTextColor(this.getResources().getColor(R.color.black));
                sortText2.setBackgroundResource(R.drawable.bbs_topic_sort_default_style);
                sortText2.setTextColor(this.getResources().getColor(R.color.black));
                sortText3.setBackgroundResource(R.drawable.bbs_topic_sort_default_style);
                sortText3.setTextColor(this.getResources().getColor(R.color.black));
                break;
            case 2:
                sortText2.setBackgroundResource(R.drawable.bbs_topic_sort_selected_style);
                sortText2.setTextColor(this.getResources().getColor(R.color.main_color));
                sortText1.setBackgroundResource(R.drawable.bbs_topic_sort_default_style);
                sortText1.setTextColor(this.getResources().getColor(R.color.black));
                sortText0.setBackgroundResource(R.drawable.bbs_topic_sort_default_style);
                sortText0.setTextColor(this.getResources().getColor(R.color.black));
                sortText3.setBackgroundResource(R.drawable.bbs_topic_sort_default_style);
                sortText3.setTextColor(this.getResources().getColor(R.color.black));
                break;
            case 3:
                sortText3.setBackgroundResource(R.drawable.bbs_topic_sort_selected_style);
                sortText3.setTextColor(this.getResources().getColor(R.color.main_color));
                sortText1.setBackgroundResource(R.drawable.bbs_topic_sort_default_style);
                sortText1.setTextColor(this.getResources().getColor(R.color.black));
                sortText2.setBackgroundResource(R.drawable.bbs_topic_sort_default_style);
                sortText2.setTextColor(this.getResources().getColor(R.color.black));
                sortText0.setBackgroundResource(R.drawable.bbs_topic_sort_default_style);
                sortText0.setTextColor(this.getResources().getColor(R.color.black));
                break;
            default:
                break;
        }
    }

    /**
     * 启动新建帖子界面
     */
    private void openCreatePost() {
        Intent intent = new Intent(this.getActivity(), CreateNewPostActivity.class);
        Bundle bundle = new Bundle();
        // The list is copied because putParcelableArrayList takes an ArrayList, while the
        // categories field is declared as a List.
        ArrayList<CategoryBean> categories = new ArrayList<>();
        categories.addAll(this.categories);
        bundle.putParcelableArrayList("category_post_type", categories);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the EventManager.register call in initData.
        EventManager.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug("test_bbs_resume", "onResume");
    }
}
