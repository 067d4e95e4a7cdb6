/*
 * Shows one picture classification as a two-column grid that loads 20 items at a time and lets the
 * user collect, hate or praise each item. loadPage sends the page request when the LoadMoreAdapter
 * fires. The reply arrives as an event of type 38, and handleListResult appends the items and
 * moves offset forward. offset, maxLength and sortType hold the paging state; pull-to-refresh and
 * the sort-change event (371) reset them and clear dataList, so the next load-more starts again
 * from zero. Item actions send requests tagged with a code from reactionHelper or collectHelper,
 * and onValueReady, onLoaded and onFailed flip the item's local flags once a reply is in.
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
import com.dorsalia.lib.log.Logger;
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
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.utils.ToastHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = 7)
public class SetFragment extends BaseLazyFragment implements ValueListener<ContributeDetailBean>, SelectionCallback<ContributeDetailBean> {
  private RecyclerView recyclerView;
  /**
   * Handed to PictureSetAdapter at construction. It grows only in handleListResult and is emptied
   * on refresh or on a sort change.
   */
  private List<Object> dataList = new ArrayList<>();
  private PictureSetAdapter contributeAdapter;
  private LoadMoreAdapter adapter;
  /**
   * Total item count from the last list reply; it stays 0 until the first page arrives.
   */
  public int maxLength;
  /**
   * Start index of the next page. handleListResult adds 20 for each reply, and the refresh and
   * sort-change paths set it back to 0.
   */
  public int offset = 0;
  public int classification;
  private PicStyleBean picStyle;

  /**
   * Sort order passed to getHotWorks; set from arg1 of a type-371 event.
   */
  private int sortType = 0;
  private EventDispatcher requestHelper;
  private UgcRequestManager dataManager;
  private UserManager wallpaperManager;
  private SelectionHandler<ContributeDetailBean> reactionHelper;
  private ResultHandler collectHelper;

  /**
   * Values keyed 0 to 6, rewritten after every page and handed to PictureSetAdapter at
   * construction.
   */
  private SparseArray<Object> requestParams;

  /**
   * 加载单页数据
   */
  private void loadPage(int sort) {
    // The offset == 0 case lets the first page go out while maxLength is still 0, since 0 < 0 is
    // false. Example with maxLength 45: requests start at 0, 20 and 40, then offset becomes 60 and
    // paging stops.
    if (offset == 0 || offset < maxLength) {
      // Last index of a 20-item page, for example offset 20 gives 39. It goes with maxLength into
      // CommonUtils.chooseValue to form the request's end argument.
      int lastLength = offset + 19;
      // The reply is delivered as an event of type 38, which onEventMessage routes to
      // handleListResult.
      dataManager.getHotWorks(2, sort, classification, new EventCodedBeanCallback<>(ContributeListBean.class, requestHelper, 38), offset, CommonUtils.chooseValue(offset, lastLength, maxLength));
      getHoldingActivity().showLoading();
    }
  }

  /**
   * The category id travels in the arguments Bundle under pic_classification and is read back in
   * onArgumentsReceived.
   */
  public static SetFragment newInstance(int categoryId) {
    SetFragment fragment = new SetFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("pic_classification", categoryId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.picture_show_for_classification_fragment;
  }

  @Override
  public void onArgumentsReceived(Bundle bundle) {
    super.onArgumentsReceived(bundle);
    classification = bundle.getInt("pic_classification");
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    recyclerView = (RecyclerView) findViewSafe(R.id.rv);
  }

  @Override
  protected void onEventMessage(Event event) {
    super.onEventMessage(event);
    switch (event.type) {
      case 38:
        handleListResult(event);
        break;
      case 371:
        handleUpdateEvent(event);
        break;
      case 273:
        ToastHelper.showDialogWithCallback(getActivity(), R.drawable.contribute_avatar_or_wallpaper_succ_tip_show, null);
        wallpaperManager.checkLoginStatus(null);
        break;
      case 344:
        refreshAdapter();
        break;
      // Any other type goes to both helpers; they stay null until initData runs. These are the
      // reply codes created in onSelected, onDeselected and onValueSelected.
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
    // Must exist before PictureSetAdapter is built below, because the adapter takes it in its
    // constructor.
    requestParams = new SparseArray<>();
    dataManager = UgcRequestManager.getInstance();
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams param = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // A span index of -1 means no valid span, so no offsets are set. With two columns the left
        // column gets 6dp outside and 4dp inside, and the right column mirrors it, giving 6dp
        // edges and an 8dp centre gap.
        if (param.getSpanIndex() != -1) {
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
    wallpaperManager = UserManager.getInstance();
    reactionHelper = new SelectionHandler<>(this);
    collectHelper = new ResultHandler<>(this);
    contributeAdapter = new PictureSetAdapter(getContext(), requestParams, dataList, collectHelper, reactionHelper);
    adapter = new LoadMoreAdapter<>(contributeAdapter);
    // An empty View serves as the footer. onLoadMore is the only caller of loadPage, so every page
    // is fetched from here, including the first one after a reset.
    adapter.setLoadMoreView(new View(getContext()));
    adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadPage(sortType);
      }
    });
    recyclerView.setAdapter(adapter);
    // Registered last, after every helper and the adapter exist; onDestroy unregisters it.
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
    // Frees Glide's in-memory image cache each time the view is torn down.
    com.bumptech.glide.Glide.get(getContext()).clearMemory();
  }


  @Override
  public void onValueReady(ContributeDetailBean data, int index) {
    // 当前收藏状态取反[true->false,false->true]
    getHoldingActivity().dismissLoading();
    // The collected flag flips only after the reply. The toast is chosen from the old state: if
    // the old state was false, the item is now collected and the success string is shown.
    if (data != null) {
      boolean currCollectionState = data.isCollected();
      if (currCollectionState) {
        data.cancelCollect();
      } else {
        data.toCollect();
      }
      // Passing data as a payload lets RecyclerView rebind just this row in part.
      adapter.notifyItemChanged(index, data);
      showToastRes(!currCollectionState ? R.string.picture_set_collect_success : R.string.picture_set_collect_cancel_success);
    }
  }

  @Override
  public void onLoaded(ContributeDetailBean data, int index) {
    getHoldingActivity().dismissLoading();
    if (data != null) {
      // Flips the hate flag of the item at index after the reply and redraws only that row.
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
      // Same pattern as onLoaded, but for the praise flag.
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
    // The code depends on the current hate state and tags the reply event. The request itself asks
    // for the inverted state.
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
    int uniqueCallbackId = reactionHelper.codeForDeselected(reactionState);
    dataManager.praiseWorkTid(String.valueOf(data.getSid()), !reactionState, new EventCodedBeanCallback<>(BaseResultBean.class, getEventRegistry(), uniqueCallbackId));
    getHoldingActivity().showLoading();
  }


  @Override
  public void onValueSelected(ContributeDetailBean data) {
    getHoldingActivity().showLoading();
    // The old state is read before the task is posted, so the request sends its inverse and the
    // matching code. The local flag changes only in onValueReady.
    boolean oldCollectionState = data.isCollected();
    TaskScheduler.executeRunnable(new Runnable() {
      @Override
      public void run() {
        dataManager.collectWorkLegacy(String.valueOf(data.getSid()), !oldCollectionState, new EventCodedBeanCallback<>(BaseResultBean.class, requestHelper, collectHelper.codeFor(oldCollectionState)));
      }
    });
  }
  /**
   * 刷新监听
   */
  private void initRefreshLayout() {
    RefreshLayout refreshLayout = (RefreshLayout) findViewSafe(R.id.refreshLayout);
    refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refresh) {
        // finishRefresh(2000) closes the spinner after a 2000 ms delay. No request is sent here;
        // the list refills when the LoadMoreAdapter next calls onLoadMore with offset back at 0.
        refresh.finishRefresh(2000);
        offset = 0;
        dataList.clear();
        adapter.notifyDataSetChanged();
      }
    });
    // The layout's own load-more is off because paging is driven by the LoadMoreAdapter.
    refreshLayout.setEnableAutoLoadMore(false);
    refreshLayout.setEnableLoadMore(false);
  }
  /**
   * 各种排序、刷新数据
   */
  private void handleUpdateEvent(Event event) {
    int sceneType = event.arg2;
    // Acts only in the fragment the user can see and only for scene type 0 in arg2. Hidden pages
    // keep their list and sort.
    if (getUserVisibleHint() && sceneType == 0) {
      Logger.logInfo("test_update:", "SetFragment");
      sortType = event.arg1;
      dataList.clear();
      offset = 0;
      adapter.notifyDataSetChanged();
    }
  }
  private void refreshAdapter() {
    adapter.notifyDataSetChanged();
  }
  /**
   * 获取列表数据，事件回调
   */
  private void handleListResult(Event event) {
    ContributeListBean data = (ContributeListBean) event.data;
    if (data != null) {
      maxLength = data.getMaxLength();
      // offset grows by 20 on every non-null reply, even if no items were added; with maxLength
      // this is what ends paging.
      offset = offset + 20;
      List<ContributeDetailBean> list = data.getList();
      picStyle = data.getPicStyle();
      int insertStart = dataList.size();
      // Items are kept only when both the list and picStyle are present, and each item's picture
      // URL is built from picStyle first.
      if (list != null && picStyle != null) {
        for (ContributeDetailBean digest : list) {
          digest.initPictureUrl(picStyle);
        }
        dataList.addAll(list);
      }
      // Notifies only the appended range; the count is 0 if nothing was added.
      adapter.notifyItemRangeInserted(insertStart, dataList.size() - insertStart);
    }
    // Runs whether or not data was null, so the loading indicator from loadPage is closed for
    // every type-38 reply.
    getHoldingActivity().dismissLoading();
    // Keys 0 to 2 and 5 hold offset, maxLength, classification and sort; keys 3, 4 and 6 are fixed
    // strings for this screen.
    requestParams.put(0, offset);
    requestParams.put(1, maxLength);
    requestParams.put(2, classification);
    requestParams.put(5, sortType);  // 排序方式
    requestParams.put(3, " ");
    requestParams.put(4, "picture_set_app");
    requestParams.put(6, "");
  }
}
