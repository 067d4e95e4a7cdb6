/*
 * Lists featured theme wallpapers in a two-column staggered grid, paging 20 at a time. The
 * load-more footer calls loadData, which requests the "featured"/"normal" list from
 * WallpaperDataManager with a callback that posts event 901. handleEvent routes that event to
 * onFeaturedDataLoaded, which appends items and moves page forward. A tap remembers the position,
 * loads the item's config on the io scheduler and opens the preview. Event 913 then rewrites the
 * like state of the remembered item. page, maxLength, itemList and clickPosition are the state
 * these paths share.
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
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.AdapterWrapper;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemViewHolder;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.SingleTypeAdapter;
import com.dorsalia.module.main.bean.customwallpaper.FeaturedDIYWallpaperBean;
import com.dorsalia.module.main.bean.customwallpaper.FeaturedDIYWallpaperDataBean;
import com.dorsalia.module.main.content.base.BaseFragment;
import com.dorsalia.module.main.manager.WallpaperConfigManager;
import com.dorsalia.module.main.manager.WallpaperDataManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.utils.DisplayUtils;
import com.dorsalia.module.main.utils.RangeUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SelectionTabThemeFragment extends BaseFragment {
  private RecyclerView recyclerView;
  /**
   * Start offset for the next request. It rises by 20 each time a page arrives and returns to 0 on
   * refresh.
   */
  public int page = 0;
  /**
   * Total count reported by the last page; it is 0 before any page arrives.
   */
  public int maxLength;
  private List<FeaturedDIYWallpaperBean> itemList;
  private WallpaperDataManager dataManager;
  private SingleTypeAdapter<FeaturedDIYWallpaperBean> itemAdapter;
  private LoadMoreAdapter<FeaturedDIYWallpaperBean> wrapperAdapter;
  /**
   * Position of the last tapped card; it is the only entry the 913 handler can update.
   */
  private int clickPosition = 0;
  /**
   * Collects the config subscriptions from taps; it is cleared in onDestroy.
   */
  private final io.reactivex.disposables.CompositeDisposable configDisposable = new io.reactivex.disposables.CompositeDisposable();

  /**
   * Example: with 40 items shown, a page of 20 is inserted at positions 40–59 and page moves from
   * 40 to 60. A null payload leaves list and page unchanged and only hides the loading view.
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

    this.getBaseActivity().hideLoading();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.selection_tab_theme_fragment;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    this.recyclerView = (RecyclerView) this.findView(R.id.recyclerView);
  }

  private void initAdapter() {
    this.itemList = new ArrayList<>();

    this.itemAdapter = new SingleTypeAdapter<FeaturedDIYWallpaperBean>(this.getActivity(),
        R.layout.custom_plug_tab_show_item, this.itemList) {
      @Override
      protected void convert(ItemViewHolder holder, FeaturedDIYWallpaperBean t, int position) {
        ImageView imgCard = (ImageView) holder.getView(R.id.img_card);
        ImageView imgLike = (ImageView) holder.getView(R.id.iv_btn_like);
        ImageView ivAvatar = (ImageView) holder.getView(R.id.iv_avatar);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        TextView tvLike = (TextView) holder.getView(R.id.tv_like);
        TextView tvUserName = (TextView) holder.getView(R.id.tv_nickName);
        TextView tvDescribe = (TextView) holder.getView(R.id.tv_sign);

        // Card height is 162 dp (81 × 2) times the cover's height-to-width ratio. For example,
        // height 600 and width 600 give a ratio of 1 and a 162 dp card.
        float ratio = t.getBaseHeight() / t.getBaseWidth();
        int height = (int) (DisplayUtils.dpToPx(81 * 2) * ratio);
        android.view.ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imgCard
            .getLayoutParams();
        layoutParams.height = height;
        imgCard.setLayoutParams(layoutParams);
        GlideImageLoader.load(( SelectionTabThemeFragment.this.getActivity()), t.getCover(), imgCard);
        GlideImageLoader.load(( SelectionTabThemeFragment.this.getActivity()), t.getUserAvatar(), ivAvatar);
        tvTitle.setText(t.getTitle());
        tvLike.setText(com.dorsalia.lib.instrument.utils.NumberFormatUtils.formatCount(t.getLike()));
        tvUserName.setText(t.getUserName());
        tvDescribe.setText(t.getDescribe());

        // An isLike of 1 selects the filled icon; any other value shows the normal one.
        imgLike.setImageResource(t.getIsLike() == 1 ? R.drawable.plug_tab_like_icon_selected
            : R.drawable.plug_tab_like_icon_normal);
      }
    };

    this.itemAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(android.view.View view, RecyclerView.ViewHolder holder, int position) {
        // Stored before the config request so the like event can be matched to this card.
        SelectionTabThemeFragment.this.clickPosition = position;
        FeaturedDIYWallpaperBean wallpaperBean = itemList.get(position);
        io.reactivex.disposables.CompositeDisposable disposable = SelectionTabThemeFragment.this.configDisposable;
        // On success the preview gets the config JSON with false as the fourth argument. On error
        // it still opens, with a null config and true. The last argument is true here, where the
        // screen-lock tab passes false.
        disposable.add(WallpaperConfigManager.from(getBaseActivity())
            .loadConfig(wallpaperBean.getTid())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(config -> {
                  SelectionThemeAndScreenLockPreviewActivity.Companion
                      .start(getBaseActivity(), config.toJSONString(), wallpaperBean.toJSONString(), false, true);
                }, e -> {
                  SelectionThemeAndScreenLockPreviewActivity.Companion
                      .start(getBaseActivity(), null, wallpaperBean.toJSONString(), true, true);
                }
            ));
        // Sent on each tap, independent of whether the config loads.
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setEventName("custom_plug_tab_recommend_item_click");
        MonitorManager.Companion.getInstance().report(BaseApplication.getInstance(), builder.build());
      }

      @Override
      public boolean onItemLongClick(android.view.View view, RecyclerView.ViewHolder holder, int position) {
        return false;
      }
    });

    // itemAdapter is wrapped twice, and wrapperAdapter is the adapter attached to the list, so
    // notifications are sent to it.
    AdapterWrapper<FeaturedDIYWallpaperBean> delegateAdapter = new AdapterWrapper<>(this.itemAdapter);

    // GAP_HANDLING_NONE keeps cards in the column they were first laid out in rather than shifting
    // them to fill gaps.
    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

    // Change animations are disabled so a like update redraws its card in place without a
    // cross-fade.
    this.recyclerView.setLayoutManager(layoutManager);
    ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

    this.wrapperAdapter = new LoadMoreAdapter<>(delegateAdapter);
    // A blank View serves as the footer; when it is reached, the listener calls loadData.
    wrapperAdapter.setLoadMoreView(new View(this.getContext()));
    wrapperAdapter.setOnLoadMoreListener(() -> SelectionTabThemeFragment.this.loadData());

    this.recyclerView.setAdapter(this.wrapperAdapter);

    this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
          @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only layout positions 0 and 1, the first card of each column, get the 6 dp top gap.
        if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
          outRect.top = DisplayUtils.dpToPx(6);
        }

        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // -1 means no column has been assigned yet, so only the top offset is set.
        if (lp.getSpanIndex() == -1) {
          // 没有确定在哪一列上就返回
          return;
        }
        // Left column (even span): 12 dp outside and 6 dp inside. The right column mirrors this,
        // so both edges and the gap between the columns are each 12 dp.
        if (lp.getSpanIndex() % 2 == 0) {
          // 第(1、3、5、...)(position-0开始,所以spanIndex一个就是columnIndex)列.
          outRect.left = DisplayUtils.dpToPx(12);
          outRect.right = DisplayUtils.dpToPx(6);
        } else {
          outRect.left = DisplayUtils.dpToPx(6);
          outRect.right = DisplayUtils.dpToPx(12);
        }
      }
    });
  }

  @Override
  protected void handleEvent(com.dorsalia.lib.instrument.event.Event event) {
    super.handleEvent(event);

    // 901 is the code passed to the list callback in loadData; 913 carries the like state in
    // sticky, the count in arg1 and the tid in arg2.
    switch (event.type) {
      case 901:
        onFeaturedDataLoaded(event);
        break;

      case 913:
        try {
          // If a refresh has cleared the list since the tap, get throws IndexOutOfBoundsException,
          // which is logged below.
          FeaturedDIYWallpaperBean bean = this.itemList.get(this.clickPosition);
          // A tid mismatch means the slot now holds another item, so nothing is updated.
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
    // Paired with unregister in onDestroy.
    EventManager.register(this);

    // Set before initAdapter so that loadData, reached through the load-more listener, has a
    // manager to call.
    this.dataManager = WallpaperDataManager.getInstance();

    this.initAdapter();
    this.initRefresh();
  }

  private void initRefresh() {
    RefreshLayout refreshLayout = (RefreshLayout) this.findView(R.id.refreshLayout);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Ends the indicator after 2000 ms and empties the list without sending a request; paging
        // restarts through the footer.
        refreshLayout.finishRefresh(2000);
        SelectionTabThemeFragment.this.page = 0;
        SelectionTabThemeFragment.this.itemList.clear();
        SelectionTabThemeFragment.this.wrapperAdapter.notifyDataSetChanged();
      }
    });

    // Paging comes from LoadMoreAdapter, so the refresh layout's own load-more is turned off.
    refreshLayout.setEnableAutoLoadMore(false);
    refreshLayout.setEnableLoadMore(false);
  }

  private void loadData() {
    // page == 0 allows the first request while maxLength is still 0. Example: with maxLength 30,
    // requests start at 0 and 20, then stop when page reaches 40.
    if (this.page == 0 || this.page < this.maxLength) {
      // The end of the range is computed by RangeUtils.limitEnd from page + 19 and maxLength.
      this.dataManager.requestWallpaperList("featured", "normal", 0,
          new EventCodedBeanCallback<>(FeaturedDIYWallpaperDataBean.class, this.getEventHandler(), 901),
          this.page, RangeUtils.limitEnd(this.page, this.page + 20 - 1, this.maxLength));
      // Hidden again by onFeaturedDataLoaded when event 901 arrives.
      this.getBaseActivity().showLoading();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Disposes any config request still running so its callback cannot open the preview after
    // destruction.
    this.configDisposable.clear();
    EventManager.unregister(this);
  }

}
