/*
 * Shows a two-column, paged grid of live wallpapers for one sort type and opens the detail screen
 * on a tap. Reaching the grid's end calls loadNextPage, whose callback posts event 596;
 * onMessageEvent hands that event to handleLoadResult, which appends the page and advances
 * startCount. startCount, totalCount and dataList are shared by loading, pull-to-refresh and item
 * clicks. initData must run before any load, since it builds the list, adapter and manager and
 * registers for events.
 */
package com.dorsalia.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.callback.BeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabHomeTools.videoDynamicWallpaper.VideoDynamicWallpaperDetailActivity;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.custom.LivePaperItemHelper;
import com.dorsalia.module.main.adapter.custom.LivePaperShowAdapter;
import com.dorsalia.module.main.bean.livePaper.LivePaperDataBean;
import com.dorsalia.module.main.bean.livePaper.LivePaperDetailBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.content.base.BaseFragment;
import com.dorsalia.module.main.manager.DynamicWallpaperManager;
import com.dorsalia.module.main.utils.CommonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DynamicWallpaperFragment extends BaseFragment implements LivePaperItemHelper.OnItemClickListener {
  /**
   * Read in bindViews; selects the order the manager requests and is passed on to the detail
   * screen.
   */
  private int sortType;

  private RecyclerView recyclerView;
  private LivePaperShowAdapter customAdapter;
  private LoadMoreAdapter adapter;
  private ArrayList<Object> dataList;

  /**
   * Start index of the next page to request; begins at 0 and grows by 20 per appended page.
   */
  private int startCount;
  /**
   * Server-reported total; 0 means not yet known, which lets a request go out with no range check.
   */
  private int totalCount;
  private DynamicWallpaperManager livePaperManager;

  public static DynamicWallpaperFragment newInstance(int sortType) {
    DynamicWallpaperFragment fragment = new DynamicWallpaperFragment();
    Bundle b = new Bundle();
    b.putInt("dynamic_wallpaper_show_sort_type", sortType);
    fragment.setArguments(b);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.live_paper_show_fragment;
  }

  @Override
  public void bindViews(View rootView) {
    // Relies on newInstance having put this key into the arguments.
    sortType = getArguments().getInt("dynamic_wallpaper_show_sort_type");
    recyclerView = (RecyclerView) findView(R.id.rv);
  }

  @Override
  public void initViews() {
  }

  @Override
  protected void onMessageEvent(Event event) {
    if (event.type == 596) {
      handleLoadResult(event);
    }
  }

  private void handleLoadResult(Event event) {
    LivePaperDataBean data = (LivePaperDataBean) event.data;
    if (data != null) {
      int requestTotalCount = data.getLength();
      PicStyleBean picStyleBean = data.getPicStyle();

      // This local list is only the new page; this.dataList is the list the adapter shows.
      List<LivePaperDetailBean> dataList = data.getList();
      for (int i = 0; i < dataList.size(); i++) {
        LivePaperDetailBean detailBean = dataList.get(i);
        detailBean.setCoverPreviewUrl(detailBean.getCover() + picStyleBean.getLivewallpaperpreview());
      }

      // When the total grew, the page just received is dropped and the request is repeated from a
      // later index. Example: totalCount 100, startCount 20, new length 103 gives increase 3,
      // startCount 23 and a fresh request. The first response (totalCount 0) and a shrinking total
      // both take the append branch.
      int increase = 0;
      if (totalCount != 0) {
        increase = requestTotalCount - totalCount;
      }
      totalCount = requestTotalCount;

      // 总数增加时，起始位置后移新增的数量并重新请求
      if (increase > 0) {
        startCount += increase;
        Logger.logDebug("test_add:", "增加了新数据数量:" + increase);
        Logger.logDebug("test_add:", "startCount:" + startCount);
        loadNextPage();
      } else {
        // Advances by a fixed 20 however many items arrived, and inserts at the old end so only
        // the new rows are bound.
        startCount += 20;
        int insertStart = this.dataList.size();
        this.dataList.addAll(dataList);
        adapter.notifyItemRangeInserted(insertStart, dataList.size());
      }
    }
  }

  @Override
  public void initData() {
    initRefreshLayout();
    dataList = new ArrayList<>();
    livePaperManager = DynamicWallpaperManager.getInstance();

    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
        StaggeredGridLayoutManager.VERTICAL));
    customAdapter = new LivePaperShowAdapter(getActivity(), dataList, this);
    adapter = new LoadMoreAdapter<>(customAdapter);
    // An empty View is the load-more footer, so nothing visible shows while a page loads.
    View view = new View(getActivity());
    adapter.setLoadMoreView(view);

    //加载更多数据
    adapter.setOnLoadMoreListener(() -> loadNextPage());
    recyclerView.setAdapter(adapter);

    com.dorsalia.lib.instrument.event.EventManager.register(this);
  }

  private void initRefreshLayout() {
    RefreshLayout refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // Only resets paging state and ends the spinner after 2000 ms; no request is made here.
        refreshLayout.finishRefresh(2000);
        totalCount = 0;
        startCount = 0;
        dataList.clear();
        adapter.notifyDataSetChanged();
      }
    });
    refreshLayout.setEnableAutoLoadMore(false);
    refreshLayout.setEnableLoadMore(false);
  }

  private void loadNextPage() {
    // Loads the first page, or later pages while startCount is below totalCount; the end index is
    // startCount + 19 (40 gives 59) before CommonUtils.chooseValue adjusts it against totalCount.
    if (startCount == 0 || startCount < totalCount) {
      int endCount = startCount + 19;
      endCount = CommonUtils.chooseValue(startCount, endCount, totalCount);
      BeanCallback<LivePaperDataBean> context = new EventBeanCallback<>(LivePaperDataBean.class, getEventHandler(), 596);
      livePaperManager.getLivePapers(sortType, context, startCount, endCount);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    com.dorsalia.lib.instrument.event.EventManager.unregister(this);
  }

  @Override
  public void onItemClick(int position, LivePaperDetailBean detailBean) {
    if (detailBean != null) {
      // The detail screen gets the live list through a static field; totalCount travels under the
      // endCount key.
      VideoDynamicWallpaperDetailActivity.pendingBeans = dataList;
      Intent intent = new Intent(getActivity(), VideoDynamicWallpaperDetailActivity.class);
      intent.putExtra("dynamic_wallpaper_detail_from_where", "dynamic_wallpaper_from_home");
      intent.putExtra("dynamic_wallpaper_detail_type", sortType);
      intent.putExtra("dynamic_wallpaper_detail_position", position);
      intent.putExtra("dynamic_wallpaper_detail_startCount", startCount);
      intent.putExtra("dynamic_wallpaper_detail_endCount", totalCount);
      IntentUtils.startActivity(getActivity(), intent);
    }
  }
}
