/*
 * Builds the wallpaper tab screen: it loads the work categories, then makes a fixed first tab plus
 * one tab per non-couple category, and it handles the search button. initData shows the loading
 * indicator and requests the categories under event code 352. onHandleEvent routes that response
 * to onContributeTypesLoaded, which fills the titles and fragments and attaches the pager. The
 * constructor sets contribute type 2 before any of this runs.
 */
package com.dorsalia.module.main.fragment;

import android.view.View;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.TabPagerAdapter;
import com.dorsalia.module.main.bean.work.ContributeClassificationBean;
import com.dorsalia.module.main.bean.work.ContributeTypeGeneral;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;

public class WallPaperShowFragment extends BaseWorkShowFragment implements View.OnClickListener {

    public WallPaperShowFragment() {
        this.setContributeType(2);
    }

    /**
     * 获取作品分类信息
     */
    private void loadContributeTypes() {
        // Requests category type 1, and the parsed response is posted back as event 352.
        contributeManager.getContributeTypes(1, new EventCodedBeanCallback<>(ContributeTypeGeneral.class, this.eventHandler, 352));
    }

    /**
     * 加载作品分类
     */
    private void onContributeTypesLoaded(Event event) {
        this.getBaseActivity().hideLoading();
        ContributeTypeGeneral info = (ContributeTypeGeneral) event.data;
        // A null result hides the loading indicator but builds no tabs and leaves isLoading
        // unchanged.
        if (info != null) {
            contributeList = info.getContributeListBean();
            //添加动态壁纸
            this.tabTitles.add("动态壁纸");

            // Both loops skip couple categories, so titles and fragments stay aligned by index:
            // index 0 is the fixed tab, followed by each non-couple category in list order.
            for (ContributeClassificationBean b : contributeList) {
                if (!b.isCouple()) {
                    this.tabTitles.add(b.getTitle());
                }
            }

            isLoading = Boolean.FALSE;
            //壁纸TAB切换埋点
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setLabelKey("picture_set_tab_wallpaper_click_type");
            // Reports the first tab's title as the tab initially in view.
            builder.setLabelValue(tabTitles.get(0));
            builder.setEventId("picture_set_tab_wallpaper_click");
            MonitorManager.Companion.getInstance().report(BaseApplication.getInstance(), builder.build());

            fragmentList.add(CreativeWallPaperFragment.newInstance());

            for (int i = 0; i < contributeList.size(); i++) {
                if (!contributeList.get(i).isCouple()) {
                    // getCid must be a numeric string, or parseInt throws NumberFormatException.
                    int cid = Integer.parseInt(contributeList.get(i).getCid());
                    fragmentList.add(WallpaperFragment.newInstance(cid));
                }
            }

            TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this.getChildFragmentManager(),
                    fragmentList, this.tabTitles);
            viewPager.setAdapter(tabPagerAdapter);
            tabLayout.setViewPager(viewPager);
            onTabsLoaded();
        }
    }

    /**
     * 加载网络返回
     */
    @Override
    protected void onHandleEvent(Event event) {
        // Only event 352 is handled. Other events are ignored, and the base handler is not called.
        if (event.type == 352) {
            onContributeTypesLoaded(event);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        this.searchImage.setOnClickListener(this);
        this.getBaseActivity().showLoading();
        this.loadContributeTypes();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_work_search) {
            // The search uses the same type 2 that the constructor sets.
            this.startSearch(2);
        }
    }
}
