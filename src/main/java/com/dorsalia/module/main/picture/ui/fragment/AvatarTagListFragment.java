/*
 * Loads the avatar category list and builds one AvatarFragment tab for each category that is not a
 * couple category. initData shows the loading indicator and requests the list. The reply arrives
 * as event 353, after which the titles, pages, pager adapter and tab strip are set up and
 * jumpToTab runs.
 */
package com.dorsalia.module.main.picture.ui.fragment;

import android.view.View;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.TabPagerAdapter;
import com.dorsalia.module.main.bean.work.ContributeClassificationBean;
import com.dorsalia.module.main.bean.work.ContributeTypeGeneral;
import com.dorsalia.module.main.fragment.BaseWorkShowFragment;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;

public class AvatarTagListFragment extends BaseWorkShowFragment implements View.OnClickListener {
    public AvatarTagListFragment() {
        setClickTypeIndex(0);
    }

    @Override
    protected void onEventMessage(Event event) {
        switch (event.type) {
            case 353:
                onTypesLoaded(event);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        searchIcon.setOnClickListener(this);

        getHoldingActivity().showLoading();
        requestTypes();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_work_search) {
            showSortPopup(1);
        }
    }

    private void onTypesLoaded(Event event) {
        // The indicator is dismissed before the null check, so a null body still clears it.
        getHoldingActivity().dismissLoading();
        ContributeTypeGeneral body = (ContributeTypeGeneral) event.data;
        if (body != null) {
            classifications = body.getContributeListBean();
            for (ContributeClassificationBean bean : classifications) {
                if (!bean.isCouple()) {
                    titles.add(bean.getTitle());
                }
            }

            // Reports the first tab title, when there is one.
            if (!titles.isEmpty()) {
                MonitorTracker.Companion.getInstance().reportToUmeng(getHoldingActivity(), new MonitorData.Builder()
                        .setMapKey("picture_set_tab_avatar_click_type").setMapValue(titles.get(0))
                        .setReportKey("picture_set_tab_avatar_click").build());
            }

            // Uses the same isCouple filter in the same order as the title loop, so titles and
            // fragments stay index-aligned for TabPagerAdapter. Integer.parseInt throws on a cid
            // that is not a decimal integer.
            for (int i = 0; i < classifications.size(); i++) {
                if (!classifications.get(i).isCouple()) {
                    fragments.add(AvatarFragment.newInstance(Integer.parseInt(classifications.get(i).getCid())));
                }
            }
            viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
            tabLayout.setViewPager(viewPager);
            jumpToTab();
        }
    }

    private void requestTypes() {
        dataManager.getCategoryList(0,
                new EventCodedBeanCallback<>(ContributeTypeGeneral.class, monitor,
                        353));
    }

}
