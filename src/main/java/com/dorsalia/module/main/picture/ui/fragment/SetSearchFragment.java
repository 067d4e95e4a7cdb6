/*
 * Shows search results for the keyword in PictureSearchActivity.searchKeyword as a two-column grid
 * that loads 20 items at a time from the LoadMoreAdapter. loadSearchPage sends the request, and
 * the reply arrives as an event of type 550. handleSearchResult then appends the items and moves
 * offset forward. An event of type 549 resets offset and clears the list, so the next load-more
 * searches from the start. Collect, hate and praise requests carry a code from collectHelper or
 * reactionHelper, and onValueReady, onLoaded and onFailed flip the item's local flags after the
 * reply.
 */
package com.dorsalia.module.main.picture.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.custom.PictureSetAdapter;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.work.ContributeDetailBean;
import com.dorsalia.module.main.bean.work.ContributeListBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.callback.item.SelectionCallback;
import com.dorsalia.module.main.callback.item.SelectionHandler;
import com.dorsalia.module.main.callback.result.ResultHandler;
import com.dorsalia.module.main.callback.result.ValueListener;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.picture.ui.activity.PictureSearchActivity;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.DensityUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = 7)
public class SetSearchFragment extends BaseLazyFragment implements ValueListener<ContributeDetailBean>, SelectionCallback<ContributeDetailBean> {
  private RecyclerView recyclerView;
  private List<Object> dataList = new ArrayList<>();
  private PictureSetAdapter contributeAdapter;
  private LoadMoreAdapter adapter;
  private EventDispatcher requestHelper;
  /**
   * Keyword used by the latest loadSearchPage call; written into requestParams key 6.
   */
  private String keyword;

  /**
   * Total result count from the last reply; it stays 0 until the first page arrives.
   */
  public int maxLength;
  /**
   * Start index of the next page. It grows by 20 per reply and is reset by event 549 or
   * pull-to-refresh.
   */
  public int offset = 0;
  private PicStyleBean picStyle;
  private UgcRequestManager dataManager;
  private SelectionHandler<ContributeDetailBean> reactionHelper;
  private ResultHandler collectHelper;
  private SparseArray<Object> requestParams;

  /**
   * 加载单页数据
   */
  private void loadSearchPage() {
    // Read from the activity's static field on every page, so a new keyword takes effect on the
    // next load. An empty keyword sends nothing and shows no loading.
    keyword = PictureSearchActivity.searchKeyword;
    if (StringUtils2.isEmpty(keyword)) {
      return;
    }
    // offset == 0 lets the first page out while maxLength is still 0. For example, maxLength 30
    // gives requests at 0 and 20, after which offset 40 stops paging.
    if (offset == 0 || offset < maxLength) {
      // End index of a 20-item page, for example 20 + 19 = 39. It goes with maxLength into
      // chooseValue to form the request's end argument.
      int lastLength = offset + 19;
      // The reply comes back as event type 550 and is handled in handleSearchResult.
      dataManager.searchWorks(2, keyword, new EventCodedBeanCallback<>(ContributeListBean.class, requestHelper, 550), offset, CommonUtils.chooseValue(offset, lastLength, maxLength));
      getHoldingActivity().showLoading();
    }
  }

  /**
   * Takes no arguments; the keyword comes from PictureSearchActivity instead of a Bundle.
   */
  public static SetSearchFragment newInstance() {
    return new SetSearchFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.picture_show_for_search_fragment;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    recyclerView = (RecyclerView) findViewSafe(R.id.rv);
  }

  @Override
  protected void onEventMessage(Event event) {
    super.onEventMessage(event);
    switch (event.type) {
      case 550:
        handleSearchResult(event);
        break;
      case 549:
        // Resets paging without sending a request; the list refills on the next onLoadMore.
        offset = 0;
        dataList.clear();
        adapter.notifyDataSetChanged();
        break;
      case 344:
        refreshAdapter();
        break;
      // Any other type goes to both helpers; they stay null until initData runs. These are the
      // reply codes from the item actions below.
      default:
        if (reactionHelper != null) {
          reactionHelper.dispatch(event);
        }
        if (collectHelper != null) {
          collectHelper.onResponse(event);
        }
        break;
    }

  }


  @Override
  protected void initData() {
    initRefreshLayout();
    // Must exist before PictureSetAdapter receives it below.
    requestParams = new SparseArray<>();
    dataManager = UgcRequestManager.getInstance();
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams param = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (param.getSpanIndex() != -1) {
          // With two spans every item's span index is 0 or 1, so each item gets a 2dp top gap.
          // Left and right mirror per column, giving 6dp edges and an 8dp centre gap; -1 leaves
          // the item without offsets.
          if (param.getSpanIndex() == 0 || param.getSpanIndex() == 1) {
            outRect.top = DensityUtils.dpToPx(2);
          }
          if (param.getSpanIndex() % 2 == 0) {
            outRect.left = DensityUtils.dpToPx(6);
            outRect.right = DensityUtils.dpToPx(4);
          } else {
            outRect.left = DensityUtils.dpToPx(4);
            outRect.right = DensityUtils.dpToPx(6);
          }
        }
      }
    });
    requestHelper = getEventRegistry();
    reactionHelper = new SelectionHandler<>(this);
    collectHelper = new ResultHandler<>(this);
    contributeAdapter = new PictureSetAdapter(getContext(), requestParams, dataList, collectHelper, reactionHelper);
    adapter = new LoadMoreAdapter<>(contributeAdapter);
    adapter.setLoadMoreView(new View(getContext()));
    // onLoadMore is the only caller of loadSearchPage, so every page is fetched from here.
    adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadSearchPage();
      }
    });
    recyclerView.setAdapter(adapter);
    EventManager.register(this);
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Frees Glide's in-memory image cache when the view is torn down.
    com.bumptech.glide.Glide.get(getContext()).clearMemory();
  }

  /**
   * 刷新监听
   */
  private void initRefreshLayout() {
    RefreshLayout refreshLayout = (RefreshLayout) findViewSafe(R.id.refreshLayout);
    refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refresh) {
        // Closes the spinner after 2000 ms and clears the list. The next onLoadMore then searches
        // again from offset 0.
        refresh.finishRefresh(2000);
        offset = 0;
        dataList.clear();
        adapter.notifyDataSetChanged();
      }
    });
    // Paging is driven by the LoadMoreAdapter, so the layout's own load-more is off.
    refreshLayout.setEnableAutoLoadMore(false);
    refreshLayout.setEnableLoadMore(false);
  }

  /**
   * 获取搜索列表数据，处理结果
   */
  private void handleSearchResult(Event event) {
    ContributeListBean data = (ContributeListBean) event.data;
    if (data != null) {
      maxLength = data.getMaxLength();
      // Grows by 20 on every non-null reply, even when no items were added.
      offset = offset + 20;
      List<ContributeDetailBean> list = data.getList();
      picStyle = data.getPicStyle();
      // Items are kept only when both the list and picStyle exist, and each item's picture URL is
      // built from picStyle first.
      if (list != null && picStyle != null) {
        for (ContributeDetailBean digest : list) {
          digest.initPictureUrl(picStyle);
        }
        dataList.addAll(list);
      }
      // After the append, notifyDataSetChanged rebinds the whole adapter.
      adapter.notifyItemInserted(adapter.getItemCount());
      adapter.notifyDataSetChanged();
    }
    // Closes the loading indicator for every type-550 reply, including a null one.
    getHoldingActivity().dismissLoading();
    requestParams.put(0, offset);
    requestParams.put(1, maxLength);
    requestParams.put(3, " ");
    // Search has no classification or sort, so keys 2 and 5 are -1, and key 6 carries the keyword.
    requestParams.put(2, -1);
    requestParams.put(5, -1);
    requestParams.put(4, "picture_set_search");
    requestParams.put(6, keyword);
  }

  private void refreshAdapter() {
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onValueReady(ContributeDetailBean data, int index) {
    // 当前收藏状态取反[true->false,false->true]
    getHoldingActivity().dismissLoading();
    if (data != null) {
      // The collected flag flips only after the reply. An old state of false means the item is now
      // collected, so the success toast is shown.
      boolean currCollectionState = data.isCollected();
      if (currCollectionState) {
        data.cancelCollect();
      } else {
        data.toCollect();
      }
      adapter.notifyItemChanged(index, data);
      showToastRes(!currCollectionState ? R.string.picture_set_collect_success : R.string.picture_set_collect_cancel_success);
    }
  }

  @Override
  public void onLoaded(ContributeDetailBean data, int index) {
    getHoldingActivity().dismissLoading();
    if (data != null) {
      // Flips the hate flag of the item at index and redraws only that row.
      boolean currReactionState = data.isHated();
      if (currReactionState) {
        data.cancelHate();
      } else {
        data.toHate();
      }
      adapter.notifyItemChanged(index, data);
    }
  }

  @Override
  public void onFailed(ContributeDetailBean data, int index) {
    getHoldingActivity().dismissLoading();
    if (data != null) {
      // Same as onLoaded, but for the praise flag.
      boolean currReactionState = data.isPraised();
      if (currReactionState) {
        data.cancelPraise();
      } else {
        data.toPraise();
      }
      adapter.notifyItemChanged(index, data);
    }
  }

  @Override
  public void onSelected(ContributeDetailBean data) {
    if (data == null) {
      return;
    }
    boolean reactionState = data.isHated();
    // The code comes from the current hate state and tags the reply. The request asks for the
    // inverted state.
    int uniqueCallbackId = reactionHelper.codeForSelected(reactionState);
    dataManager.hateWorkTid(String.valueOf(data.getSid()), !reactionState, new EventCodedBeanCallback<>(BaseResultBean.class, getEventRegistry(), uniqueCallbackId));
    getHoldingActivity().showLoading();
  }

  @Override
  public void onDeselected(ContributeDetailBean data) {
    if (data == null) {
      return;
    }
    boolean reactionState = data.isPraised();
    // The code comes from the current praise state; the request asks for its inverse.
    int uniqueCallbackId = reactionHelper.codeForDeselected(reactionState);
    dataManager.praiseWorkTid(String.valueOf(data.getSid()), !reactionState, new EventCodedBeanCallback<>(BaseResultBean.class, getEventRegistry(), uniqueCallbackId));
    getHoldingActivity().showLoading();
  }


  @Override
  public void onValueSelected(ContributeDetailBean data) {
    getHoldingActivity().showLoading();
    // Captured before the task is posted, so the request sends the inverse and the matching code.
    // The local flag changes only in onValueReady.
    final boolean oldCollectionState = data.isCollected();
    TaskScheduler.executeRunnable(new Runnable() {
      @Override
      public void run() {
        dataManager.collectWorkLegacy(String.valueOf(data.getSid()), !oldCollectionState, new EventCodedBeanCallback<>(BaseResultBean.class, requestHelper, collectHelper.codeFor(oldCollectionState)));
      }
    });
  }
}
