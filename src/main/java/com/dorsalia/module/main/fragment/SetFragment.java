/*
 * Shows a two-column, paged grid of picture sets for one classification, with collect, praise and
 * hate actions on each item. LoadMoreAdapter's load-more listener calls requestPage, which asks
 * PictureManager for the next range under request code 38. handleEvent routes the type-38 reply to
 * handleListResult, which appends the items, advances loadedCount and rewrites the pageParams
 * array that PictureSetAdapter also holds. Pull-to-refresh and a type-371 event both empty items
 * and reset loadedCount, so paging restarts at zero. Item action replies are handed to
 * PraiseCallback and CollectCallback, both built with this fragment.
 */
package com.dorsalia.module.main.fragment;

import com.dorsalia.module.main.utils.CommonUtils;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.custom.PictureSetAdapter;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.work.ContributeDetailBean;
import com.dorsalia.module.main.bean.work.ContributeListBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.callback.collect.ActionCallback;
import com.dorsalia.module.main.callback.collect.CollectCallback;
import com.dorsalia.module.main.callback.praise.CollectListener;
import com.dorsalia.module.main.callback.praise.PraiseCallback;
import com.dorsalia.module.main.content.base.BaseFragment;
import com.dorsalia.module.main.manager.PictureManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.DialogUtils;
import com.dorsalia.module.main.utils.DensityUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = 7)
public class SetFragment extends BaseFragment
    implements ActionCallback<ContributeDetailBean>, CollectListener<ContributeDetailBean> {
  /**
   * 单次加载的item项数
   */
  private static final int PAGE_SIZE = 20;
  /**
   * 列表内容来源分类标记
   */
  public int classification;
  /**
   * 可加载的最大条目数
   */
  public int maxLength;

  /**
   * Shared with PictureSetAdapter; each change here is followed by a notify on loadMoreAdapter,
   * the adapter actually set on the RecyclerView.
   */
  private List<Object> items;
  private RecyclerView recyclerView;
  private LoadMoreAdapter loadMoreAdapter;

  /**
   * 已加载的条目数，每次加载增加 {@linkplain #PAGE_SIZE}
   */
  public int loadedCount;

  private PictureSetAdapter contentAdapter;
  private EventDispatcher requestHelper;
  private UserManager userManager;
  private PicStyleBean picStyle;
  private PictureManager workManager;
  private CollectCallback collectCallback;
  private PraiseCallback<ContributeDetailBean> actionCallback;

  /**
   * Handed to PictureSetAdapter; handleListResult rewrites keys 0 to 6 after every reply. Key 0 is
   * loadedCount, 1 maxLength, 2 classification and 5 sortMode, while keys 3, 4 and 6 hold fixed
   * strings.
   */
  private SparseArray<Object> pageParams;
  /**
   * Sort type sent by requestPage; replaced by arg1 of a type-371 event.
   */
  private int sortMode;

  public SetFragment() {
    loadedCount = 0;
    this.items = new ArrayList<>();
    sortMode = 0;
  }

  /**
   * The classification travels under pic_classification and is read back in parseBundle.
   */
  public static SetFragment newInstance(int classification) {
    SetFragment fragment = new SetFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("pic_classification", classification);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * loadedCount grows by PAGE_SIZE even when a page holds fewer items, and requestPage's maxLength
   * check is what ends paging. For example, with maxLength 33 the counts go 20, then 40, then
   * stop. Items are added only when both the list and picStyle are present, after each gets its
   * picture URLs. Insertion starts at the old size, so earlier rows keep their positions. Loading
   * is hidden and pageParams rewritten even when no data came back.
   */
  private void handleListResult(Event event) {
    ContributeListBean data = (ContributeListBean) event.data;
    if (data != null) {
      maxLength = data.getMaxLength();
      loadedCount += PAGE_SIZE;
      List<ContributeDetailBean> content = data.getList();
      picStyle = data.getPicStyle();
      if (content != null && picStyle != null) {
        for (ContributeDetailBean pic : content) {
          pic.initPictureUrl(picStyle);
        }
        int insertStart = items.size();
        items.addAll(content);
        loadMoreAdapter.notifyItemRangeInserted(insertStart, content.size());
      }
    }
    getBaseActivity().hideLoading();
    pageParams.put(0, loadedCount);
    pageParams.put(1, maxLength);
    pageParams.put(2, classification);
    pageParams.put(5, sortMode);
    pageParams.put(3, " ");
    pageParams.put(4, "picture_set_app");
    pageParams.put(6, "");
  }

  private void refreshAdapter() {
    loadMoreAdapter.notifyDataSetChanged();
  }

  /**
   * Acts only in the fragment the user can see and only when arg2 is 0. It takes arg1 as the new
   * sort mode and empties the list, so the next requestPage starts at offset 0 with that sort.
   */
  private void resetListOnUpdate(Event event) {
    int itemIndex = event.arg2;
    if (getUserVisibleHint() && itemIndex == 0) {
      Logger.logDebug("test_update:", "SetFragment");
      sortMode = event.arg1;
      items.clear();
      loadedCount = 0;
      loadMoreAdapter.notifyDataSetChanged();
    }
  }

  /**
   * A pull empties the list and resets loadedCount. The indicator closes after a 2000 ms delay
   * rather than when a reply arrives. The layout's own load-more is off because LoadMoreAdapter
   * drives paging.
   */
  private void initRefreshLayout() {
    RefreshLayout refreshLayout = findView(R.id.refreshLayout);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh(2000);
        loadedCount = 0;
        items.clear();
        loadMoreAdapter.notifyDataSetChanged();
      }
    });
    refreshLayout.setEnableAutoLoadMore(false);
    refreshLayout.setEnableLoadMore(false);
  }

  /**
   * Whenever loadedCount is 0 (first load, refresh or reset) the request goes out whatever
   * maxLength holds. After that it stops once loadedCount reaches maxLength. The range starts at
   * loadedCount, and its end comes from CommonUtils.chooseValue given loadedCount, the full-page
   * end loadedCount + 19 and maxLength. Code 38 ties the reply to handleEvent.
   */
  private void requestPage(int sortType) {
    // 首次加载或仍有未加载的条目时才请求下一页
    if (loadedCount != 0 && loadedCount >= maxLength) return;
    workManager.loadWorkList(2, sortType, classification,
        new EventCodedBeanCallback<>(ContributeListBean.class, requestHelper,
            38), loadedCount,
        CommonUtils.chooseValue(loadedCount, loadedCount + PAGE_SIZE - 1, maxLength));
    getBaseActivity().showLoading();
  }

  /**
   * Expects a non-null bundle carrying the value newInstance stored.
   */
  @Override
  public void parseBundle(Bundle savedInstanceState) {
    super.parseBundle(savedInstanceState);
    classification = savedInstanceState.getInt("pic_classification");
  }

  /**
   * Only the RecyclerView is looked up here; adapter, layout and decoration are set in initData.
   */
  @Override
  protected void initView(Bundle savedInstanceState) {
    recyclerView = findView(R.id.rv);
  }

  /**
   * Type 344 is the sticky event SetDetailFragment posts after a collect change; here it redraws
   * the whole list. Any type not listed is offered to both callbacks, each null-checked because
   * they are created in initData.
   */
  @Override
  protected void handleEvent(Event event) {
    super.handleEvent(event);
    switch (event.type) {
      case 273:
        DialogUtils.showTipDialog(getActivity(), R.drawable.contribute_avatar_or_wallpaper_succ_tip_show,
            null);
        userManager.refreshUser(null);
        break;
      case 371:
        resetListOnUpdate(event);
        break;
      case 344:
        refreshAdapter();
        break;
      case 38:
        handleListResult(event);
        break;
      default:
        if (actionCallback != null) actionCallback.handlePraiseEvent(event);
        if (collectCallback != null) collectCallback.handleCollectEvent(event);
        break;
    }
  }

  /**
   * Flips the bean and redraws only that row, passing the bean as payload. The toast uses the
   * state read before the flip.
   */
  @Override
  public void onCollectResult(ContributeDetailBean data, int position) {
    getBaseActivity().hideLoading();
    if (data != null) {
      boolean isCollected = data.isCollected();
      if (isCollected) {
        data.cancelCollect();
      } else {
        data.toCollect();
      }
      loadMoreAdapter.notifyItemChanged(position, data);
      showToast(!isCollected ? R.string.picture_set_collect_success : R.string.picture_set_collect_cancel_success);
    }
  }

  /**
   * Same flip-and-redraw pattern as onCollectResult, without a toast.
   */
  @Override
  public void onHateResult(ContributeDetailBean data, int position) {
    getBaseActivity().hideLoading();
    if (data != null) {
      if (data.isHated()) {
        data.cancelHate();
      } else {
        data.toHate();
      }
      loadMoreAdapter.notifyItemChanged(position, data);
    }
  }

  @Override
  public void onPraiseResult(ContributeDetailBean data, int position) {
    getBaseActivity().hideLoading();
    if (data != null) {
      if (data.isPraised()) {
        data.cancelPraise();
      } else {
        data.toPraise();
      }
      loadMoreAdapter.notifyItemChanged(position, data);
    }
  }

  /**
   * Order matters: pageParams, items and both callbacks must exist before PictureSetAdapter is
   * built from them. The load-more view is an empty View, and the listener pages with whatever
   * sortMode holds at call time. Registering with EventManager comes last.
   */
  @Override
  protected void initData() {
    initRefreshLayout();
    pageParams = new SparseArray<>();
    workManager = PictureManager.getInstance();
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                 @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        GridLayoutManager.LayoutParams layoutParams =
            (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // A span index of -1 gets no offsets. An even span (left column) gets 6 dp outside and 4
        // dp inside, and an odd span the mirror, so both outer edges are 6 dp and the gap between
        // columns is 8 dp.
        if (layoutParams.getSpanIndex() != -1) {
          if (layoutParams.getSpanIndex() % 2 == 0) {
            outRect.left = DensityUtils.dpToPx(6);
            outRect.right = DensityUtils.dpToPx(4);
          } else {
            outRect.left = DensityUtils.dpToPx(4);
            outRect.right = DensityUtils.dpToPx(6);
          }
        }
      }
    });
    this.requestHelper = getEventHandler();
    userManager = UserManager.getInstance();
    actionCallback = new PraiseCallback<>(this);
    collectCallback = new CollectCallback<>(this);
    contentAdapter = new PictureSetAdapter(getContext(), pageParams, items, collectCallback,
        actionCallback);
    loadMoreAdapter = new LoadMoreAdapter<>(contentAdapter);
    loadMoreAdapter.setLoadMoreView(new View(getContext()));
    loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        requestPage(sortMode);
      }
    });
    recyclerView.setAdapter(loadMoreAdapter);
    EventManager.register(this);
  }

  /**
   * Ignores null. The call asks for the opposite of the current hated state, with a code from
   * actionCallback.hateRequestCode. It runs on the calling thread, unlike requestCollect.
   */
  @Override
  public void requestHate(ContributeDetailBean data) {
    if (data == null) {
      return;
    }
    boolean isHated = data.isHated();
    int requestId = actionCallback.hateRequestCode(isHated);
    workManager.hateWork(String.valueOf(data.getSid()), !isHated,
        new EventCodedBeanCallback<>(BaseResultBean.class, getEventHandler(),
            requestId));
    getBaseActivity().showLoading();
  }

  /**
   * Same shape as requestHate, using the praised state and praiseRequestCode.
   */
  @Override
  public void requestPraise(ContributeDetailBean data) {
    if (data == null) {
      return;
    }
    boolean isPraised = data.isPraised();
    int requestId = actionCallback.praiseRequestCode(isPraised);
    workManager.praiseWork(String.valueOf(data.getSid()), !isPraised,
        new EventCodedBeanCallback<>(BaseResultBean.class, getEventHandler(),
            requestId));
    getBaseActivity().showLoading();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);
  }

  /**
   * Clears Glide's memory cache whenever the grid's view is torn down.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    com.bumptech.glide.Glide.get(getContext()).clearMemory();
  }

  /**
   * Unlike hate and praise there is no null check, so data must be non-null. The collected state
   * is read on the caller's thread before the background task sends the opposite.
   */
  @Override
  public void requestCollect(ContributeDetailBean data) {
    getBaseActivity().showLoading();
    boolean isCollected = data.isCollected();
    TaskScheduler.executeRunnable(new Runnable() {
      @Override
      public void run() {
        workManager.collectWork(String.valueOf(data.getSid()), !isCollected,
            new EventCodedBeanCallback<>(BaseResultBean.class, requestHelper,
                collectCallback.collectRequestCode(isCollected)));
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.picture_show_for_classification_fragment;
  }
}
