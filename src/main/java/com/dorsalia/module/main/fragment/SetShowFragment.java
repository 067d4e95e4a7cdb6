/*
 * Builds the contribution set tabs. initData shows loading and asks for the contribution types
 * with event code 274, and onHandleEvent passes that reply to onTypesLoaded. onTypesLoaded adds
 * one tab title and one SetFragment for each classification that is not a couple. It then wires
 * the pager and tab strip and reports the first tab title. Fields such as classifications, titles,
 * fragments, viewPager, tabLayout, dataManager and requestTag come from BaseWorkShowFragment. The
 * search icon opens search through openSearch(0).
 */
package com.dorsalia.module.main.fragment;

import android.app.Application;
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

public class SetShowFragment extends BaseWorkShowFragment implements View.OnClickListener {
    /**
     * The init type is set in the constructor, before any lifecycle method of the base class runs.
     */
    public SetShowFragment() {
        setInitType(1);
    }

    /**
     * Titles and fragments are appended with the same filter in the same order, so index i of each
     * belongs to the same tab; a cid that is not numeric makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void onTypesLoaded(Event event) {
        getBaseActivity().hideLoading();
        ContributeTypeGeneral data = (ContributeTypeGeneral) event.data;
        if (data != null) {
            classifications = data.getContributeListBean();
            for (ContributeClassificationBean classificationBean : classifications) {
                if (!classificationBean.isCouple()) {
                    titles.add(classificationBean.getTitle());
                }
            }
            isLoaded = false;
            // titles.get(0) needs at least one non-couple classification, so the report is skipped
            // without one.
            if (!titles.isEmpty()) {
                MonitorManager monitorManager = MonitorManager.InstanceHolder.getInstance();
                Application application = BaseApplication.getInstance();
                MonitorData.Builder builder = new MonitorData.Builder();
                builder.setKey("picture_set_tab_set_click_type");
                builder.setValue(titles.get(0));
                builder.setEventName("picture_set_tab_set_click");
                monitorManager.report(application, builder.build());
            }
            for (int i = 0; i < classifications.size(); i++) {
                if (!classifications.get(i).isCouple()) {
                    fragments.add(SetFragment.newInstance(Integer.parseInt(classifications.get(i).getCid())));
                }
            }
            // The adapter is set only after both lists are filled, and the tab strip is bound to
            // the pager before onTabsReady.
            viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
            tabLayout.setViewPager(viewPager);
            onTabsReady();
        }
    }

    @Override
    protected void onHandleEvent(Event event) {
        // super is not called here, so only code 274 is acted on.
        switch (event.type) {
            case 274:
                onTypesLoaded(event);
                break;
        }
    }

    @Override
    protected void initData() {
        // The base setup runs first, ahead of the uses of searchView and the type request.
        super.initData();
        searchView.setOnClickListener(this);
        getBaseActivity().showLoading();
        requestTypes();
    }

    private void requestTypes() {
        dataManager.loadContributeTypes(2, new EventCodedBeanCallback<>(ContributeTypeGeneral.class, requestTag, 274));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_work_search) {
            openSearch(0);
        }
    }

}
