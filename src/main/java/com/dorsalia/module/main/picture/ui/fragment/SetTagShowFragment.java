/*
 * Builds the tab pager of picture classifications. initData asks for the category list, and the
 * reply, arriving as event type 274, fills titles and fragments and binds them to viewPager and
 * tabLayout. Couple classifications are skipped in both lists by the same check, so each title
 * sits at the same index as its SetFragment.
 */
package com.dorsalia.module.main.picture.ui.fragment;

import android.app.Application;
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

public class SetTagShowFragment extends BaseWorkShowFragment implements View.OnClickListener {

  public SetTagShowFragment() {
    setClickTypeIndex(1);
  }

  private void handleTypeResult(Event event) {
    getHoldingActivity().dismissLoading();
    ContributeTypeGeneral typeGeneral = (ContributeTypeGeneral) event.data;
    if (typeGeneral != null) {
      classifications = typeGeneral.getContributeListBean();
      for (ContributeClassificationBean bean : classifications) {
        if (!bean.isCouple()) {
          titles.add(bean.getTitle());
        }
      }
      // Reports the first title under picture_set_tab_set_click_type, but only when at least one
      // title exists.
      if (!titles.isEmpty()) {
        MonitorTracker tracker = MonitorTracker.Companion.getInstance();
        Application application = BaseApplication.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setMapKey("picture_set_tab_set_click_type");
        builder.setMapValue(titles.get(0));
        builder.setReportKey("picture_set_tab_set_click");
        tracker.reportToUmeng(application, builder.build());
      }
      for (int i = 0; i < classifications.size(); i++) {
        if (!classifications.get(i).isCouple()) {
          // Integer.parseInt throws NumberFormatException if a cid is not a plain integer.
          fragments.add(SetFragment.newInstance(Integer.parseInt(classifications.get(i).getCid())));
        }
      }
      // The pager is built only once both lists are complete; jumpToTab then runs on the filled
      // pager.
      viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
      tabLayout.setViewPager(viewPager);
      jumpToTab();
    }
  }

  /**
   * 获取Tab分类
   */
  private void requestTypes() {
    // The reply is routed by type 274 through onEventMessage, which ignores every other type.
    dataManager.getCategoryList(2, new EventCodedBeanCallback<>(ContributeTypeGeneral.class, monitor, 274));
  }

  @Override
  protected void onEventMessage(Event event) {
    switch (event.type) {
      case 274:
        handleTypeResult(event);
        break;
      default:
        break;
    }
  }

  @Override
  protected void initData() {
    super.initData();
    searchIcon.setOnClickListener(this);
    // The loading indicator shown here is dismissed at the start of handleTypeResult.
    getHoldingActivity().showLoading();
    requestTypes();
  }

  @Override
  public void onClick(View view) {
    // Only the iv_work_search view is handled; a click on it opens showSortPopup(0).
    if (view.getId() == R.id.iv_work_search) {
      showSortPopup(0);
    }
  }
}
