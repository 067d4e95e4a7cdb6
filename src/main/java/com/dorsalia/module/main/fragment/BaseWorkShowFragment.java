/*
 * Base fragment for a tabbed work-browsing screen built from a ViewPager and a SlidingTabLayout,
 * with lists of titles and fragments for subclasses to fill. Each page selection records the page
 * index and reports a click event whose keys depend on clickTypeIndex. A tab requested through
 * setJumpTarget is applied by jumpToTab once the fragment is visible and titles can hold it.
 * showSortPopup opens a sort popup under the search icon that posts the chosen sort mode and the
 * caller's sort type as an event.
 */
package com.dorsalia.module.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.work.ContributeClassificationBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout;
import com.dorsalia.module.main.view.pop.WorkSortPop;

import java.util.ArrayList;
import java.util.List;

public class BaseWorkShowFragment extends BaseLazyFragment {
    protected SlidingTabLayout tabLayout;   // 标签切换栏
    protected ViewPager viewPager;     // viewPager 实现 fragment 直接的切换
    protected List<String> titles;     // 标签名称
    protected List<Fragment> fragments; // 容纳 fragments
    protected ImageView searchIcon;     // 搜索按钮

    private WorkSortPop sortPopup;  // 排序弹窗
    /**
     * Screen size in pixels, 0 until initView runs; showSortPopup uses it to place the popup.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Indexes the key arrays in reportClickEvent, so it must stay within 0..2.
     */
    private int clickTypeIndex = 0; // 点击类型索引（设置、头像、壁纸）
    private int pageIndex = 0;              // 页面位置
    protected UgcRequestManager dataManager;    // UGC 访问管理器
    protected EventDispatcher monitor;
    protected List<ContributeClassificationBean> classifications;
    /**
     * -1 means no pending jump; any other value is a tab index waiting for jumpToTab.
     */
    protected int jumpTarget = -1;


    @Override
    protected int getLayoutId() {
        return R.layout.pic_show_common_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 获取屏幕宽高
        screenWidth = AndroidUtils.getScreenWidth(getActivity());
        screenHeight = AndroidUtils.getScreenHeight(getActivity());
        // 初始化页卡
        viewPager = (ViewPager) findViewSafe(R.id.vp);
        tabLayout = (SlidingTabLayout) findViewSafe(R.id.tablayout);
        searchIcon = (ImageView) findViewSafe(R.id.iv_work_search);
        // Needs viewPager from the lines above, because the listener is attached to it.
        setupPageListener();
    }

    @Override
    protected void onVisible() {
        Logger.logInfo("BaseWorkShowFragment","onVisible");
        super.onVisible();
        // Applies any tab requested through setJumpTarget while the fragment was hidden.
        jumpToTab();
    }


    @Override
    protected void initData() {
        // 准备页卡数据
        classifications = new ArrayList<>();
        titles = new ArrayList<>();   // 页卡标题
        fragments = new ArrayList<>();  // 页卡对应 fragment
        monitor = getEventRegistry();
        // 获取 UGC 管理器
        dataManager = UgcRequestManager.getInstance();
    }


    /**
     * 获取当前位置
     */
    protected int getCurrentPage() {
        return pageIndex;
    }

    /**
     * 上报点击事件
     */
    private void reportClickEvent() {
        String[] typeField = {
                "picture_set_tab_set_click_type",
                "picture_set_tab_avatar_click_type",
                "picture_set_tab_wallpaper_click_type"};
        String[] reportField = {
                "picture_set_tab_set_click",
                "picture_set_tab_avatar_click",
                "picture_set_tab_wallpaper_click"};
        // Nothing is reported before titles are filled. titles.get(pageIndex) also requires the
        // selected page to have a title.
        if (titles != null && !titles.isEmpty()) {
            Logger.logInfo("test_report","BaseWorkShowFragment -> reportClickEvent() -> " +
                    titles.get(pageIndex) + "(" + reportField[clickTypeIndex] + ")");
            MonitorTracker tracker = MonitorTracker.Companion.getInstance();
            BaseActivity activity = getHoldingActivity();
            MonitorData.Builder builder = new MonitorData.Builder();
            // All three keys come from the same index, so the map key, the title value and the
            // report key describe one click type.
            builder.setMapKey(typeField[clickTypeIndex]);
            builder.setMapValue(titles.get(pageIndex));
            builder.setReportKey(reportField[clickTypeIndex]);
            tracker.reportToUmeng(activity, builder.build());
        }
    }

    /**
     * 设置页卡事件监听
     */
    private void setupPageListener() {
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                reportClickEvent();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(listener);
        // Adding the listener does not fire it for the page already shown. The posted call reports
        // the current page once the view's message queue runs it.
        viewPager.post(() -> listener.onPageSelected(viewPager.getCurrentItem()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the fragment invisible on pause, matching the onVisible call in onResume.
        onInvisible();
    }

    @Override
    public void onResume() {
        Logger.logInfo("BaseWorkShowFragment","onResume");
        super.onResume();
        onVisible();
        // onVisible has already called jumpToTab. This repeat returns early once the target has
        // been applied and cleared.
        jumpToTab();
    }

    /**
     * 切换到指定标签
     */
    public void jumpToTab() {
        Logger.logInfo("BaseWorkShowFragment","jump"+jumpTarget);
        // A target equal to the page already shown needs no switch and is dropped.
        if (jumpTarget == getCurrentPage()) jumpTarget = -1;
        if (jumpTarget == -1) return;
        // A target beyond the current titles stays pending for a later call. With 3 titles and
        // jumpTarget 2 the tab switches and the target resets to -1; with only 2 titles it waits.
        if (titles != null && jumpTarget < titles.size()) {
            tabLayout.setCurrentTab(jumpTarget);
            jumpTarget = -1;
        }
    }

    /**
     * 设置需要跳转到的标签
     */
    public void setJumpTarget(int jumpTarget) {
        // Only stores the index; the switch happens on the next jumpToTab call.
        this.jumpTarget = jumpTarget;
    }

    /**
     * 该函数是由外部传入数据（用于切换不同的统计亊件）
     *
     * @param index 点击类型索引
     */
    public void setClickTypeIndex(int index) {
        this.clickTypeIndex = index;
    }

    public void showSortPopup(final int sortType) {
        // The popup and its event are built once and reused. Each callback fills the single event,
        // arg1 with sort choice 0, 1 or 2 and arg2 with sortType, before posting it.
        if (null == sortPopup) {
            Event event = Event.obtain(371);
            (sortPopup = new WorkSortPop(getActivity(), new WorkSortPop.OnSortSelectListener() {
                @Override
                public void onSortByTime(View view) {
                    event.arg1 = 0;
                    event.arg2 = sortType;
                    EventManager.post(event);
                    sortPopup.dismiss();
                }

                @Override
                public void onSortByRecentHot(View view) {
                    event.arg1 = 1;
                    event.arg2 = sortType;
                    EventManager.post(event);
                    sortPopup.dismiss();
                }

                @Override
                public void onSortByAllHot(View view) {
                    event.arg1 = 2;
                    event.arg2 = sortType;
                    EventManager.post(event);
                    sortPopup.dismiss();
                }
            })).build();
        }
        // Measuring with 0 specs, which are UNSPECIFIED, gives the popup content its natural width
        // before it has been shown.
        sortPopup.getContentView().measure(0, 0);
        // The horizontal offset subtracts the popup's measured width from a screen-scaled amount,
        // so a wider popup is shifted further left relative to the search icon.
        int width = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 30) - sortPopup.getContentView().getMeasuredWidth();
        int xOff = width;
        int height = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 10);
        int yOff = height;
        sortPopup.showAsDropDown(searchIcon, xOff, yOff);
    }
}
