/*
 * Shows a user's work center in one of two layouts, chosen by whether the intent carries an author
 * id. With an id, a ViewStub inflates a two-column grid whose LoadMoreAdapter pages the author's
 * works through ContributeService; replies arrive as event 40 in onMessage, and handleAuthorWorks
 * appends them. Without an id, a tab strip and ViewPager are inflated and filled at once from
 * AppConfig's stored user work info, with one UserWorksFragment per work type. Both paths call
 * bindAuthorInfo, which fills the header and keeps authorInfo for the grid click handler and the
 * pager fragments.
 */
package com.zalvifen.classic.activity;

import com.zalvifen.classic.utils.DimenUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.i;
import com.bumptech.glide.load.f;
import com.umeng.analytics.MobclickAgent;
import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.zalvifen.classic.adapter.custom.MyWorkSetAdapter;
import com.zalvifen.classic.bean.user.UserWorkBean;
import com.zalvifen.classic.bean.user.UserWorkTypeBean;
import com.zalvifen.classic.bean.work.AuthorInfoDetailBean;
import com.zalvifen.classic.bean.work.AuthorWorkBean;
import com.zalvifen.classic.bean.work.ContributeDetailBean;
import com.zalvifen.classic.bean.work.PicStyleBean;
import com.zalvifen.classic.bean.work.RaterDetailBean;
import com.zalvifen.classic.content.BaseActivity;
import com.zalvifen.classic.service.AppConfig;
import com.zalvifen.classic.service.ContributeService;
import com.zalvifen.classic.fragment.UserWorksFragment;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.glide.RoundedCornersTransformation;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.zalvifen.classic.utils.SizeUtils;
import com.zalvifen.classic.view.AutoLoadRecyclerView;
import com.dorsalia.module.common.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate sets titles on titleView, which initViews assigns, so initViews must have run before
 * the mode branch in onCreate.
 */
public class WorkCenterActivity extends BaseActivity {

    /**
     * 用于展示用户头像和用户评级等信息的view
     */
    private TextView nameView;
    private ImageView judgesStatusView;
    private TextView worksCountView;
    private ImageView avatarView;

    /**
     * 作品总数
     */
    private int totalWorks;

    /**
     * When true, the tab at index 1 is selected once handleUserHeadInfo has built the tabs.
     */
    private boolean typeIsPass;//作为与被审用户作品区分
    /**
     * 上次加载过的数量
     */
    private int loadedCount = 0;
    /**
     * 展示作品的RecyclerView
     */
    private AutoLoadRecyclerView recyclerView;

    /**
     * RecyclerView数据适配器
     */
    private BaseRecyclerAdapter<ContributeDetailBean> workAdapter;

    /**
     * 作品列表
     */
    private List<ContributeDetailBean> works = new ArrayList<>();

    /**
     * The last non-null author info passed to bindAuthorInfo; a null argument leaves the earlier
     * value in place.
     */
    private AuthorInfoDetailBean authorInfo;

    /**
     * 作品中心页面标题
     */
    private TitleView titleView;

    private int screenWidth, screenHeight;

    /**
     * 作品类型标签切换页标签
     */
    private TabLayout tabLayout;
    /**
     * 作品类型切换页
     */
    private ViewPager viewPager;

    /**
     * Each entry becomes one pager page; while this is null the pager reports zero pages.
     */
    private List<UserWorkTypeBean> workTypes;

    /**
     * 作品类型切换页的适配器，在取得用户作品信息后才setAdapter
     */
    private UserWorkPagerAdapter pagerAdapter;

    /**
     * 是否为作者模式，有视图不同
     */
    private boolean isAuthorMode;
    /**
     * 作者模式下作者的ID
     */
    private String authorId;
    /**
     * 作品中心处理响应消息的Handler
     */
    private EventDispatcher responseHandler2;

    private AppConfig userManager;

    private ContributeService workRequester;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_center_activity);
        // The local value is copied into the field below, and its emptiness alone decides the
        // mode.
        String authorId = getIntent().getStringExtra("work_center_author_id");

        typeIsPass = getIntent().getBooleanExtra("work_center_type_is_pass", false);

        this.authorId = authorId;
        this.isAuthorMode = !StringUtils2.isEmpty(authorId);// 无作者ID，就不是作者模式

        responseHandler2 = getEventHandler();
        userManager = AppConfig.getInstance();
        workRequester = ContributeService.getInstance();
        if (isAuthorMode) {
            titleView.setTitle(R.string.work_center_title_author_detail);
            ViewStub recyclerStub = (ViewStub) findViewById(R.id.vs_recycler);
            View recyclerView = recyclerStub.inflate();
            this.recyclerView = (AutoLoadRecyclerView) recyclerView.findViewById(R.id.recyclerView);
            // Only this branch creates loadMoreAdapter and the grid; the tab branch never calls
            // initWorksGrid.
            initWorksGrid();
        } else {
            titleView.setTitle(R.string.work_center_title_my_work);
            ViewStub tabStub = (ViewStub) findViewById(R.id.vs_tablayout);
            View tabView = tabStub.inflate();
            tabLayout = (TabLayout) tabView.findViewById(R.id.tablayout);
            viewPager = (ViewPager) tabView.findViewById(R.id.vp);
            pagerAdapter = new UserWorkPagerAdapter(getSupportFragmentManager());
            // The tab layout is built from data AppConfig already holds, so this path sends no
            // request.
            handleUserHeadInfo(userManager.getUserWorkInfo());
        }

        // The analytics event name differs by mode, so the two entry points are counted
        // separately.
        String event = isAuthorMode ? "set_author_works_center_entry" : "set_user_works_center_entry";
        MobclickAgent.onEvent(this, event);

    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView = (TitleView) findViewById(R.id.title);
        nameView = (TextView) findViewById(R.id.tv_name);
        judgesStatusView = (ImageView) findViewById(R.id.iv_judges_status);
        worksCountView = (TextView) findViewById(R.id.tv_works_count);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        ViewGroup headView = (ViewGroup) findViewById(R.id.works_center_top_wrapper);

        // The screen size is read here, and its width is used to size the header and the avatar
        // through DimenUtils.resizeView.
        screenWidth = AndroidUtils.getScreenSize(this).width;
        screenHeight = AndroidUtils.getScreenSize(this).height;
        DimenUtils.resizeView(headView, screenWidth, screenWidth, 186);
        DimenUtils.resizeView(avatarView, screenWidth, 186, 186);
    }

    @Override
    protected void onMessage(Event msg) {
        super.onMessage(msg);
        switch (msg.type) {
        // Code 40 is the one passed to the callback in loadMoreWorks; all other events are left to
        // the superclass.
        case 40:
            handleAuthorWorks(msg);// 作者作品列表
            break;
        }

    }

    /**
     * 处理作者用户基础信息和作品信息
     *
     * @param msg
     */
    private void handleAuthorWorks(Event msg) {
        AuthorWorkBean authorWorkBean = (AuthorWorkBean) msg.data;
        Logger.logDebug("test_req_auth_works", "result:[" + authorWorkBean + "]");
        if (authorWorkBean != null) {
            // The header is rebound on every page, and the count from the reply updates the
            // works-count text each time.
            bindAuthorInfo(authorWorkBean.getAuthorInfo(), authorWorkBean.getCount());
            totalWorks = authorWorkBean.getCount();
            List<ContributeDetailBean> list = authorWorkBean.getWorks();
            Logger.logDebug("test_req_auth_works", "list size:[" + list.size() + "]");
            PicStyleBean picStyleBean = authorWorkBean.getPicStyle();
            // The picture style is applied to each work before it is appended, so every item in a
            // page gets its URLs from that page's style.
            if (picStyleBean != null) {
                for (ContributeDetailBean contributeDetailBean : list) {
                    contributeDetailBean.initPictureUrl(picStyleBean);
                }
            }
            works.addAll(list);
            // The outer adapter is notified because it wraps workAdapter, which shares the works
            // list.
            loadMoreAdapter.notifyDataSetChanged();
        }
        // Runs even when the reply has no data, so the indicator from loadMoreWorks always clears.
        hideLoading();
    }

    /**
     * 处理用户名片和个人作品类型列表
     * 
     * @param workBean
     */
    private void handleUserHeadInfo(UserWorkBean workBean) {
        Logger.logDebug("test_req_head_info", "handleReqUserHeadInfo result:[" + workBean + "]");
        if (workBean != null) {
            bindAuthorInfo(workBean.getAuthorInfo(), workBean.getCount());
            // Must be assigned before setAdapter, since the pager adapter's getCount and
            // getPageTitle read this list.
            workTypes = workBean.getWorkTypeList();
            viewPager.setAdapter(pagerAdapter);
            // Builds one tab per pager page, using getPageTitle for each label.
            tabLayout.setupWithViewPager(viewPager);
            SizeUtils.setTabPadding(tabLayout, 12, 12);
            // Tab的选择事件直接交给ViewPager处理，切换时不带滑动动画
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Passing false jumps to the page with no smooth-scroll animation.
                    viewPager.setCurrentItem(tab.getPosition(), false);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // getTabAt returns null when there are fewer than two tabs, which includes the case of no
        // work info, hence the check.
        if(typeIsPass) {
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            if (tab != null) {

                tab.select();
            }
        }
    }

    /**
     * 作品区域RecyclerView的加载更多适配器
     */
    private LoadMoreAdapter loadMoreAdapter;

    private void initWorksGrid() {
        // Two works per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        workAdapter = new MyWorkSetAdapter(this, R.layout.my_work_set_recycle_item_single_set, works);
        workAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes works directly, so adapter order must match list order.
                ContributeDetailBean selectedSet = works.get(position);
                if (selectedSet != null) {
                    // The bound author's rater, avatar, uid and username are copied onto the
                    // selected set, so the detail screen receives them with it.
                    if (authorInfo != null) {
                        selectedSet.setRater(authorInfo.getRater());
                        selectedSet.setUser_avatar(authorInfo.getUser_avatar());
                        selectedSet.setUid("" + authorInfo.getUid());
                        selectedSet.setUsername(authorInfo.getUsername());
                    }
                    Intent intent = new Intent(WorkCenterActivity.this, SetDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("set_detail_selected_set_bean", selectedSet);
                    intent.putExtras(bundle);
                    IntentUtils.startActivity(WorkCenterActivity.this, intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        loadMoreAdapter = new LoadMoreAdapter(workAdapter);
        loadMoreAdapter.setLoadMoreView(new View(this));
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreWorks();
            }
        });
        recyclerView.setAdapter(loadMoreAdapter);
    }

    private void bindAuthorInfo(AuthorInfoDetailBean authorInfo, int worksCount) {
        // A null value returns early, so the header keeps whatever was bound before.
        if (authorInfo == null) {
            return;
        }
        this.authorInfo = authorInfo;
        // 用户名
        nameView.setText(authorInfo.getUsername());
        // 用户作品数
        worksCountView.setText(getString(R.string.works_center_work_count, worksCount));
        // 评委等级
        RaterDetailBean rater = authorInfo.getRater();
        if (rater != null) {
            int ratingDrawableId = rater.getLevelIcon();
            // A level icon of 0 means no drawable, so the rating view is hidden instead of showing
            // an empty image.
            if (ratingDrawableId != 0) {
                judgesStatusView.setImageResource(ratingDrawableId);
            } else {
                judgesStatusView.setVisibility(View.GONE);
            }
        }
        // 头像
        i.a(this).a(authorInfo.getUser_avatar())// 头像
                .a(new f[]{new RoundedCornersTransformation(this, 12)}).a(avatarView);
    }

    private void loadMoreWorks() {
        // The loadedCount != 0 check lets the first request through while totalWorks is still 0.
        if (loadedCount != 0 && loadedCount >= totalWorks) {
            // 不需要再加载
            return;
        }
        // Example: the first request asks for 0–20; if the reply reports 30 works, the next asks
        // for 20–min(40, 30) = 30, after which loadedCount is 40 >= 30 and paging stops.
        int endIndex = loadedCount == 0 ? 20
                : Math.min(loadedCount + 20, totalWorks);
        workRequester.requestAuthorWorks(authorId, loadedCount,endIndex,
                new EventCodedBeanCallback(AuthorWorkBean.class, responseHandler2, 40));

        showLoading();// 显示加载提示
        loadedCount += 20;
    }

    private class UserWorkPagerAdapter extends FragmentPagerAdapter {

        public UserWorkPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a fragment for the work type at this position and passes it the current
            // authorInfo.
            return workTypes == null ? null : UserWorksFragment.newInstance(workTypes.get(position).getType(), authorInfo);
        }

        @Override
        public int getCount() {
            // Zero pages until handleUserHeadInfo assigns workTypes, so getItem is not reached
            // while the list is null.
            return workTypes == null ? 0 : workTypes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return workTypes == null ? "" : workTypes.get(position).getTitle();
        }
    }
}
