/*
 * Builds the wallpaper category tabs. initData shows loading and requests the category list under
 * event code 352, and onEventMessage hands that event to handleContributeData.
 * handleContributeData dismisses the loading, then adds one title and one WallpaperTagFragment for
 * each non-couple classification. It reports the first title, attaches a TabPagerAdapter and calls
 * jumpToTab. The search icon opens the sort popup with type 2.
 */
package com.dorsalia.module.main.picture.ui.fragment;

import android.view.View;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.TabPagerAdapter;
import com.dorsalia.module.main.bean.work.ContributeClassificationBean;
import com.dorsalia.module.main.bean.work.ContributeTypeGeneral;
import com.dorsalia.module.main.fragment.BaseWorkShowFragment;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;

public class WallPaperShowFragment extends BaseWorkShowFragment implements View.OnClickListener {
    public WallPaperShowFragment() {
        setClickTypeIndex(2);
    }

    /**
     * Loading is dismissed even when the data is null; in that case no tabs are built.
     */
    private void handleContributeData(Event event) {
        getHoldingActivity().dismissLoading();
        ContributeTypeGeneral contribute = (ContributeTypeGeneral) event.data;
        if (contribute != null) {
            classifications = contribute.getContributeListBean();
            for (ContributeClassificationBean item : classifications) {
                if (!item.isCouple()) {
                    titles.add(item.getTitle());
                }
            }

            // Reports the first tab title, when there is one.
            if (!titles.isEmpty()) {
                MonitorData.Builder builder = new MonitorData.Builder();
                builder.setMapKey("picture_set_tab_wallpaper_click_type");
                builder.setMapValue(titles.get(0));
                builder.setReportKey("picture_set_tab_wallpaper_click");
                MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(), builder.build());
            }
            // This loop uses the same isCouple filter as the title loop, so fragments and titles
            // stay index-aligned. Three classifications with one couple give two titles and two
            // fragments. Integer.parseInt throws on a non-numeric cid.
            for (int i = 0; i < classifications.size(); i++) {
                if (!classifications.get(i).isCouple()) {
                    fragments.add(WallpaperTagFragment.newInstance(Integer.parseInt(classifications.get(i).getCid())));
                }
            }
            TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
            viewPager.setAdapter(adapter);
            tabLayout.setViewPager(viewPager);
            // jumpToTab runs only after the adapter and tab strip are attached to the pager.
            jumpToTab();
        }
    }

    /**
     * 当前函数依赖 dataManager 对象
     */
    private void loadContributeList() {
        // Requests the category list with argument 1. The response comes back through monitor as
        // event 352.
        dataManager.getCategoryList(
                1,
                new EventCodedBeanCallback<>(ContributeTypeGeneral.class,
                        monitor,
                        352)
        );
    }

    @Override
    protected void onEventMessage(Event event) {
        // Only event 352 is handled here, and super.onEventMessage is not called.
        if (event.type == 352) {
            handleContributeData(event);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        searchIcon.setOnClickListener(this);
        // The loading shown here is dismissed in handleContributeData.
        getHoldingActivity().showLoading();
        loadContributeList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_work_search) {
            showSortPopup(2);
        }
    }
}
