/*
 * Base for the work-list screens. The creator packs the work type and author id with
 * createArguments, and onArgumentsReceived reads them back with the same keys and defaults.
 * loadData sets up a staggered grid with the subclass span count. It wraps the subclass adapter in
 * a LoadMoreAdapter whose load-more trigger calls the subclass loadMore. Subclasses reach the
 * dispatcher, wrapper and arguments through the getters. The host activity must be
 * MyWorkInfoActivity for showWorkCount.
 */
package com.zalvifen.classic.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.zalvifen.classic.R;
import com.zalvifen.classic.activity.MyWorkInfoActivity;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.zalvifen.classic.bean.work.WorkCountInfo;
import com.zalvifen.classic.content.BaseFragment;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.log.Logger;

public abstract class BasicWorkFragment extends BaseFragment {
  /**
   * -1 means no type filter (see isAllWorks). It is also the value used when the argument is
   * absent.
   */
  private int workType = -1;
  /**
   * 0 means no author was given, so hasAuthor is false.
   */
  private long authorId = 0L;

  protected RecyclerView recyclerView;
  protected EventDispatcher dataSource;
  protected LoadMoreAdapter loadMoreWrapper;

  @Override
  public void onArgumentsReceived(Bundle bundle) {
    super.onArgumentsReceived(bundle);
    workType = bundle.getInt("works_center_work_type", -1);
    authorId = bundle.getLong("work_center_author_id", 0);
    Logger.logDebug("test_req_set_work","mWorkStatus:["+ workType +"]");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.common_recycle_view;
  }

  @Override
  protected void onInitView(Bundle savedInstanceState) {
    recyclerView = (RecyclerView) findView(R.id.recyclerView);
  }

  @Override
  protected void loadData() {
    // Set before the adapter is built, so createAdapter and loadMore can already use
    // getDataSource.
    dataSource = getLifecycleHelper();
    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL));
    BaseRecyclerAdapter adapter = createAdapter();
    loadMoreWrapper = new LoadMoreAdapter<>(adapter);
    // An empty View serves as the load-more footer, so reaching the end triggers loadMore without
    // showing a visible indicator.
    loadMoreWrapper.setLoadMoreView(new View(getContext()));
    loadMoreWrapper.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadMore();
      }
    });
    recyclerView.setAdapter(loadMoreWrapper);
  }

  /**
   * These are package-private, so only subclasses in this package can implement them.
   */
  abstract BaseRecyclerAdapter createAdapter();

  abstract void loadMore();

  abstract int getSpanCount();

  public int getWorkType() {
    return workType;
  }

  public long getAuthorId() {
    return authorId;
  }

  public EventDispatcher getDataSource() {
    return dataSource;
  }

  public LoadMoreAdapter getLoadMoreWrapper() {
    return loadMoreWrapper;
  }

  @Override
  protected void onEvent(Event event) {
    super.onEvent(event);
  }

  protected static Bundle createArguments(int workType, long authorId) {
    Bundle ars = new Bundle();
    ars.putInt("works_center_work_type", workType);
    ars.putLong("work_center_author_id", authorId);  // 0 查看自己名下作品。
    return ars;
  }

  protected void showWorkCount(WorkCountInfo workCountInfo) {
    ((MyWorkInfoActivity) getActivity()).updateCounts(workCountInfo);
  }

  protected boolean isAllWorks() {
    return workType == -1;
  }

  protected boolean hasAuthor() {
    return authorId != 0;
  }
}
