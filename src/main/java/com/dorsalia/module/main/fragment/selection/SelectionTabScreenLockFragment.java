/*
 * Shows screen-lock wallpapers in a two-column staggered grid that pages in 20 items at a time.
 * The load-more footer calls loadData, which asks UgcRequestManager for the next range with a
 * callback that posts event 901. onEventMessage routes that event to onFeaturedDataLoaded, which
 * appends the items and advances page. Tapping an item records its position, fetches the item's
 * config off the main thread and opens the preview screen. Event 913 later updates the like state
 * of the item at that recorded position. itemList, page and maxLength are shared by all of these
 * paths.
 */
package com.dorsalia.module.main.fragment.selection;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.AdapterWrapper;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.SingleTypeAdapter;
import com.dorsalia.module.main.bean.customwallpaper.FeaturedDIYWallpaperBean;
import com.dorsalia.module.main.bean.customwallpaper.FeaturedDIYWallpaperDataBean;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.manager.CustomWallpaperManager;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.utils.CommonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SelectionTabScreenLockFragment extends BaseLazyFragment {
  private RecyclerView recyclerView;
  /**
   * Offset of the next item to request. It grows by 20 for each page that arrives and is reset to
   * 0 on pull-to-refresh.
   */
  public int page = 0;
  /**
   * Total item count reported with each page. It stays 0 until the first page arrives.
   */
  public int maxLength;
  private List<FeaturedDIYWallpaperBean> itemList;
  private UgcRequestManager dataManager;
  private SingleTypeAdapter<FeaturedDIYWallpaperBean> itemAdapter;
  private LoadMoreAdapter<FeaturedDIYWallpaperBean> wrapperAdapter;
  /**
   * Index of the last tapped item; the 913 handler updates only this entry.
   */
  private int clickPosition = 0;
  /**
   * Holds the config requests started by taps so onDestroy can dispose of any still pending.
   */
  private final io.reactivex.disposables.CompositeDisposable clickDisposable = new io.reactivex.disposables.CompositeDisposable();

  /**
   * Example: with 20 items shown, a page of 20 is inserted at positions 20–39 and page moves from
   * 20 to 40. If the event carries no data, only the loading dialog is dismissed and page stays
   * put, so the next load-more asks for the same range again.
   */
  private void onFeaturedDataLoaded(com.dorsalia.lib.instrument.event.Event event) {
    FeaturedDIYWallpaperDataBean data = (FeaturedDIYWallpaperDataBean) event.data;
    if (data != null) {
      this.maxLength = data.getMaxLength();
      this.page += 20;
      List<FeaturedDIYWallpaperBean> list = data.getList();
      int start = this.itemList.size();
      this.itemList.addAll(list);
      this.wrapperAdapter.notifyItemRangeInserted(start, list.size());
    }

    this.getHoldingActivity().dismissLoading();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.selection_tab_theme_fragment;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    this.recyclerView = (RecyclerView) this.findViewSafe(R.id.recyclerView);
  }

  private void initAdapter() {
    this.itemList = new ArrayList<>();

    this.itemAdapter = new SingleTypeAdapter<FeaturedDIYWallpaperBean>(this.getActivity(),
        R.layout.custom_plug_tab_show_item, this.itemList) {
      @Override
      protected void convert(ViewHolder holder, FeaturedDIYWallpaperBean t, int position) {
        ImageView imgCard = holder.getView(R.id.img_card);
        ImageView imgLike = holder.getView(R.id.iv_btn_like);
        ImageView ivAvatar = holder.getView(R.id.iv_avatar);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvLike = holder.getView(R.id.tv_like);
        TextView tvUserName = holder.getView(R.id.tv_nickName);
        TextView tvDescribe = holder.getView(R.id.tv_sign);
        // The card keeps the cover's proportions by scaling 162 dp (81 × 2) by the height-to-width
        // ratio. For example, a base height of 1200 and width of 600 give a ratio of 2, so the
        // card is 324 dp tall in pixels.
        float ratio = t.getBaseHeight() / t.getBaseWidth();
        int height = (int) (DensityUtils.dpToPx(81 * 2) * ratio);
        android.view.ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imgCard
            .getLayoutParams();
        layoutParams.height = height;
        imgCard.setLayoutParams(layoutParams);
        GlideImageLoader.load(( SelectionTabScreenLockFragment.this.getActivity()), t.getCover(), imgCard);
        GlideImageLoader.load(( SelectionTabScreenLockFragment.this.getActivity()), t.getUserAvatar(), ivAvatar);
        tvTitle.setText(t.getTitle());

        // A long press on the title copies the item's pretty JSON, prefixed with "ScreenLock:", to
        // the clipboard and shows a toast. Returning true marks the press as handled.
        tvTitle.setOnLongClickListener(v -> {
          showToast("复制成功.");
          AndroidUtils.copyToClipboard(v.getContext(), "", "ScreenLock:" + t.toPrettyJSONString());
          return true;
        });

        tvLike.setText(com.dorsalia.lib.instrument.utils.NumberFormatUtils.formatCount(t.getLike()));
        tvUserName.setText(t.getUserName());
        tvDescribe.setText(t.getDescribe());

        // Only an isLike value of 1 shows the selected icon; any other value shows the normal one.
        imgLike.setImageResource(t.getIsLike() == 1 ? R.drawable.plug_tab_like_icon_selected
            : R.drawable.plug_tab_like_icon_normal);
      }
    };

    this.itemAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position is saved before the request so that a later like event can find this item.
        SelectionTabScreenLockFragment.this.clickPosition = position;
        FeaturedDIYWallpaperBean wallpaperBean = itemList.get(position);
        io.reactivex.disposables.CompositeDisposable disposable = SelectionTabScreenLockFragment.this.clickDisposable;
        // The config is loaded on the io scheduler and delivered on the main thread. The preview
        // opens in both cases: with the config JSON on success, or with null and true as the
        // fourth argument on error. The last argument here is false, where the theme tab passes
        // true.
        disposable.add(CustomWallpaperManager.getInstance(getHoldingActivity())
            .getConfig(wallpaperBean.getTid())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(config -> {
              SelectionThemeAndScreenLockPreviewActivity.Launcher
                  .start(getHoldingActivity(), config.toJSONString(), wallpaperBean.toJSONString(), false, false);
            }, e -> {
              SelectionThemeAndScreenLockPreviewActivity.Launcher
                  .start(getHoldingActivity(), null, wallpaperBean.toJSONString(), true, false);
            }));
        // Reported on every tap, whatever the outcome of the config request.
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setEventName("lockscreen_featured_single_click");
        MonitorManager.Companion.getInstance().report(BaseApplication.getInstance(), builder.build());
      }

      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
      }
    });

    // Adapter chain: itemAdapter inside AdapterWrapper inside LoadMoreAdapter. Only wrapperAdapter
    // is attached, so change notifications go to it.
    AdapterWrapper<FeaturedDIYWallpaperBean> delegateAdapter = new AdapterWrapper<>(this.itemAdapter);

    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    // With GAP_HANDLING_NONE, items are never shifted between columns to fill gaps, so cards stay
    // where they were first placed.
    layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

    // Change animations are turned off so notifyItemChanged after a like update redraws the card
    // in place without a cross-fade.
    this.recyclerView.setLayoutManager(layoutManager);
    ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

    this.wrapperAdapter = new LoadMoreAdapter<>(delegateAdapter);
    // The footer is a blank View, so nothing is shown while loading; reaching it calls loadData.
    wrapperAdapter.setLoadMoreView(new View(this.getContext()));
    wrapperAdapter.setOnLoadMoreListener(() -> SelectionTabScreenLockFragment.this.loadData());

    this.recyclerView.setAdapter(this.wrapperAdapter);

    this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
          @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Layout positions 0 and 1 form the top row of the two columns, so only they get the 6 dp
        // top gap.
        if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
          outRect.top = DensityUtils.dpToPx(6);
        }

        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // A span index of -1 means the item has no column yet; only the top offset applies.
        if (lp.getSpanIndex() == -1) {
          // 没有确定在哪一列上就返回
          return;
        }
        // The even span is the left column: 12 dp outer edge and 6 dp inner. The right column
        // mirrors this, giving 12 dp at both screen edges and 12 dp between the columns.
        if (lp.getSpanIndex() % 2 == 0) {
          // 第(1、3、5、...)(position-0开始,所以spanIndex一个就是columnIndex)列.
          outRect.left = DensityUtils.dpToPx(12);
          outRect.right = DensityUtils.dpToPx(6);
        } else {
          outRect.left = DensityUtils.dpToPx(6);
          outRect.right = DensityUtils.dpToPx(12);
        }
      }
    });
  }

  @Override
  protected void onEventMessage(com.dorsalia.lib.instrument.event.Event event) {
    super.onEventMessage(event);

    switch (event.type) {
      // 901 is the code given to the list callback in loadData.
      case 901:
        onFeaturedDataLoaded(event);
        break;

      // For 913, sticky carries the new like state, arg1 the like count and arg2 the wallpaper
      // tid.
      case 913:
        try {
          // Only the item at clickPosition is checked. The tid comparison skips the update if that
          // slot now holds a different item. If a refresh has emptied the list, get throws and the
          // catch below logs the error.
          FeaturedDIYWallpaperBean bean = this.itemList.get(this.clickPosition);
          if (bean.getTid() == event.arg2) {
            bean.setIsLike(event.sticky ? 1 : 0);
            bean.setLike(event.arg1);
            this.wrapperAdapter.notifyItemChanged(this.clickPosition);
          }
          Logger.logDebug("test_item", "bean " + bean.toJSONString());
        } catch (IndexOutOfBoundsException e) {
          e.printStackTrace();
          Logger.logDebug("test_item", "error");
        }
        break;

      default:
        break;
    }
  }

  @Override
  protected void initData() {
    // Registered here and unregistered in onDestroy, so events are handled only while the fragment
    // exists.
    EventManager.register(this);

    // Must be set before initAdapter, because the load-more listener it installs calls loadData,
    // which uses dataManager.
    this.dataManager = UgcRequestManager.getInstance();

    this.initAdapter();
    this.initRefresh();
  }

  private void initRefresh() {
    RefreshLayout refreshLayout = (RefreshLayout) this.findViewSafe(R.id.refreshLayout);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The refresh indicator closes after 2000 ms. No request is sent here; after the list is
        // cleared, new data comes only through the load-more footer.
        refreshLayout.finishRefresh(2000);
        SelectionTabScreenLockFragment.this.page = 0;
        SelectionTabScreenLockFragment.this.itemList.clear();
        SelectionTabScreenLockFragment.this.wrapperAdapter.notifyDataSetChanged();
      }
    });

    // SmartRefresh's own load-more is turned off because LoadMoreAdapter drives paging.
    refreshLayout.setEnableAutoLoadMore(false);
    refreshLayout.setEnableLoadMore(false);
  }

  private void loadData() {
    // page == 0 lets the first request through while maxLength is still 0. Example: with maxLength
    // 45, requests start at 0, 20 and 40, and stop once page reaches 60.
    if (this.page == 0 || this.page < this.maxLength) {
      // The range starts at page; its end is chosen by CommonUtils.chooseValue from page + 19 and
      // maxLength.
      this.dataManager.requestScreenLockList(
          new EventCodedBeanCallback<>(FeaturedDIYWallpaperDataBean.class, this.getEventRegistry(), 901),
          this.page, CommonUtils.chooseValue(this.page, this.page + 20 - 1, this.maxLength));
      // The loading dialog is dismissed in onFeaturedDataLoaded when event 901 arrives.
      this.getHoldingActivity().showLoading();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // clear disposes every pending config request, so no preview opens after the fragment is
    // destroyed.
    this.clickDisposable.clear();
    EventManager.unregister(this);
  }

}
