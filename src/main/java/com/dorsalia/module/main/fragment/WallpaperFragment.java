/*
 * Shows one wallpaper category as a three-column staggered grid, paged from PictureManager in
 * steps of 20. The load-more adapter's callback calls loadPage. That request answers on this
 * fragment's event bus with code 356, which onEvent routes to onListLoaded to append the page and
 * advance the offset. Pull-to-refresh and the code-371 sort event empty the list and reset the
 * offset, and the chosen sort order is shared with PictureSetFragment through a static field.
 * Tapping a tile hands the list and paging state to AvatarOrWallpaperDetailActivity and reports a
 * click to MonitorManager, and event registration spans initData to onDestroy.
 */
package com.dorsalia.module.main.fragment;

import com.dorsalia.module.main.utils.CommonUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.AvatarOrWallpaperDetailActivity;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.bean.work.NewPictureWorkListBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.content.base.BaseFragment;
import com.dorsalia.module.main.manager.PictureManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.manager.monitor.MonitorType;
import com.dorsalia.module.main.manager.MonitorSource;
import com.dorsalia.module.main.view.ScrollNoLoadRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = 7)
public class WallpaperFragment extends BaseFragment {
  private RecyclerView recyclerView;
  /**
   * Offset of the next page to request: 0 at first, then 20 higher after each non-null response,
   * whatever that response's list size.
   */
  private int listStartCount;
  /**
   * Item count from the last response's getLength; it stays 0 until a page arrives, so loadPage
   * also lets a request through whenever the offset is 0.
   */
  private int totalCount;
  /**
   * Category from the "pic_classification" argument, or -1 when that key is missing; it is sent
   * with every page request and passed to the detail screen.
   */
  private int classification;
  /**
   * Backing list of the item adapter, and after a tap also of the detail activity, so appending or
   * clearing here changes what both show.
   */
  private List<Object> items;
  private PictureManager picManager;
  private BaseRecyclerAdapter<Object> itemAdapter;
  private LoadMoreAdapter loadMoreAdapter;
  /**
   * Sort order sent with each request; only onSortEvent changes it.
   */
  private int sortType = 0 ;

  /**
   * Puts the category in the arguments Bundle so initData can read it back.
   */
  public static WallpaperFragment newInstance(int classification) {
    WallpaperFragment wallpaperFragment = new WallpaperFragment();

    Bundle bundle = new Bundle();
    bundle.putInt("pic_classification", classification);
    wallpaperFragment.setArguments(bundle);

    return wallpaperFragment;
  }

  /**
   * Handles the code-356 reply; a null bean leaves every field unchanged. Otherwise thumbnail URLs
   * are filled from the response's PicStyleBean when one is present, and the new items are
   * inserted after the old ones, e.g. 40 existing plus 20 new notifies positions 40 to 59.
   */
  private void onListLoaded(Event event) {
    NewPictureWorkListBean workListBean = (NewPictureWorkListBean) event.data;
    if (workListBean != null) {
      int maxCount = workListBean.getLength();
      listStartCount += 20;
      List<NewPictureDetailBean> newWorkList = workListBean.getList();

      PicStyleBean picStyleBean = workListBean.getPicStyle();
      if (picStyleBean != null) {
        for (NewPictureDetailBean detail : newWorkList) {
          detail.initWallpaperUrl(picStyleBean);
        }
      }

      totalCount = maxCount;
      int insertStart = items.size();
      items.addAll(newWorkList);
      loadMoreAdapter.notifyItemRangeInserted(insertStart, newWorkList.size());
    }
  }

  /**
   * Acts only when this instance is the visible page and arg2 is 2; arg1 becomes the sort order
   * and is mirrored into PictureSetFragment.currentSortType. The list and offset are reset but
   * totalCount is kept, which does not block the next request because loadPage always allows
   * offset 0.
   */
  private void onSortEvent(Event event) {
    int fromType = event.arg2;
    if (getUserVisibleHint() && fromType == 2) {
      sortType = event.arg1;
      PictureSetFragment.currentSortType = sortType;
      items.clear();
      listStartCount = 0;
      loadMoreAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Pull-to-refresh clears the grid and both counters, and the indicator is closed after a 2000 ms
   * delay. The layout's own load-more is switched off, leaving paging to LoadMoreAdapter.
   */
  private void initRefreshLayout() {
    RefreshLayout refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);

    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
        refreshlayout.finishRefresh(2 * 1000);
        totalCount = 0;
        listStartCount = 0;
        items.clear();
        loadMoreAdapter.notifyDataSetChanged();
      }
    });

    refreshLayout.setEnableAutoLoadMore(false);
    refreshLayout.setEnableLoadMore(false);
  }

  private void onPictureDetailEvent(Event event) {
  }

  /**
   * Requests the page that starts at listStartCount while more items may remain. With totalCount
   * 45, offsets 0, 20 and 40 are requested; after the third reply the offset is 60, which is not
   * below 45, so no further request goes out. The end index begins as offset + 19 and goes through
   * CommonUtils.chooseValue with totalCount.
   */
  private void loadPage(int sortType) {
    if (listStartCount == 0 || listStartCount < totalCount) {
      int endCount = listStartCount + 19;
      picManager.getClassifiedPictureList(1, sortType, classification, new EventCodedBeanCallback<>(NewPictureWorkListBean.class,
          getEventBus(), 356),
          listStartCount, CommonUtils.chooseValue(listStartCount, endCount, totalCount));
    }
  }

  @Override protected void initView(Bundle savedInstanceState) {
    recyclerView = (ScrollNoLoadRecyclerView) findView(R.id.rv);
  }

  /**
   * Routes bus events by type; any type not listed is ignored.
   */
  @Override protected void onEvent(Event event) {
    switch (event.type) {
      case 356:
        onListLoaded(event);
        break;
      case 359:
        onPictureDetailEvent(event);
        break;
      case 371:
        onSortEvent(event);
        break;
      default:
        break;
    }
  }

  @Override protected void initData() {
    // Reads the category stored by newInstance, falling back to -1.
    int bundleClassification = getArguments().getInt("pic_classification", -1);
    classification = bundleClassification;

    initRefreshLayout();

    items = new ArrayList<>();
    picManager = PictureManager.getInstance();
    // Three vertical columns whose tiles may differ in height.
    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

    // Only NewPictureDetailBean items get a rounded thumbnail and a click handler; any other item
    // type is bound with no changes.
    itemAdapter = new BaseRecyclerAdapter<Object>(getContext(), R.layout.picture_show_wallpaper_work_item, items) {
      @Override
      protected void convert(ViewHolder holder, final Object item, final int position) {
        final ImageView ivWallpaper = (ImageView) holder.getView(R.id.iv_wallpaper);
        final ImageView ivAd = (ImageView) holder.getView(R.id.iv_ad);
        RelativeLayout rlContent = (RelativeLayout) holder.getView(R.id.rl_content);
        if (item instanceof NewPictureDetailBean) {
          final NewPictureDetailBean detailBean = (NewPictureDetailBean) item;
          ivAd.setVisibility(View.GONE);

          GlideImageLoader.loadRounded(adapterContext, detailBean.getWallpaperThumbUrl(), ivWallpaper, 3);
          // The click is taken on rl_content, which opens the detail screen; the adapter-level
          // item listener below does nothing.
          rlContent.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              // position is the one captured when this tile was bound.
              if (items.get(position) != null) {
                // The detail screen receives the list through this static field, which now refers
                // to this same list object.
                AvatarOrWallpaperDetailActivity.pictureDetailList = items;
                Intent intent = new Intent(getActivity(), AvatarOrWallpaperDetailActivity.class);
                // The extras tell the detail screen where it was opened from and give it the
                // category, sort order and paging counters of this grid.
                Bundle bundle = new Bundle();
                bundle.putString("picture_detail_from_where_type", "picture_wallpaper_app");
                bundle.putString("pic_type", "wallpaper");
                bundle.putInt("picture_detail_position", position);
                bundle.putInt("picture_detail_cid", classification);
                bundle.putInt("picture_detail_sortType", sortType);
                bundle.putInt("picture_list_start_count", listStartCount);
                bundle.putInt("picture_list_max_count", totalCount);
                intent.putExtras(bundle);
                IntentUtils.startActivity(getActivity(), intent);
                // Reports the tap as a click, using the picture's sid as content id and the
                // wallpaper title string as value.
                MonitorManager monitorManager = MonitorManager.Companion.getInstance();
                MonitorData.Builder monitorBuilder = new MonitorData.Builder();
                monitorBuilder.setContentId(String.valueOf(detailBean.getSid()));
                monitorBuilder.setKey("key_pic_click_detail_type");
                monitorBuilder.setValue(adapterContext.getResources().getString(R.string.title_wallpaper));
                monitorBuilder.setEventName("pic_click_detail");
                monitorBuilder.setEventType(MonitorType.CLICK.toString().toLowerCase());
                monitorBuilder.setPage(MonitorSource.currentPage);
                monitorBuilder.setEnabled(true);
                monitorManager.report(adapterContext, MonitorType.CLICK, monitorBuilder.build());
              }
            }
          });
        }
      }
    };
    itemAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
      @Override public void onItemClick(final View view, RecyclerView.ViewHolder holder, final int position) {

      }

      @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
      }
    });
    // Wraps the item adapter with an empty View as its load-more footer; its callback is the only
    // caller of loadPage here.
    loadMoreAdapter = new LoadMoreAdapter<>(itemAdapter);
    loadMoreAdapter.setLoadMoreView(new View(getActivity()));
    loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadPage(sortType);
      }
    });
    recyclerView.setAdapter(loadMoreAdapter);

    // Registered only after the adapters exist, since onEvent uses items and loadMoreAdapter.
    EventManager.register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Ends the registration made in initData.
    EventManager.unregister(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Empties Glide's in-memory image cache when this view goes away.
    com.bumptech.glide.Glide.get(getContext()).clearMemory();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-publishes this page's sort order when it comes back as the visible one.
    if(getUserVisibleHint()){
      PictureSetFragment.currentSortType = sortType;
    }
  }


  @Override
  protected int getLayoutId() {
    return R.layout.picture_show_for_classification_fragment;
  }
}
