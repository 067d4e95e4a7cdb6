/*
 * Shows one category of user-made widgets as a paged two-column grid; in author mode an optional
 * clickable banner sits above it as a header row. initData reads the arguments written by
 * newInstance, then builds the adapter chain (BaseRecyclerAdapter inside AdapterWrapper inside
 * LoadMoreAdapter) and the refresh layout. Each load-more request in loadData goes out with event
 * code 9011; onEventMessage sends that result to onWidgetListResult, which appends items and
 * advances currentPage. Tapping an item stores selectedIndex and opens the preview screen with
 * every loaded config, and a later 1048 event uses that same index to update the like state of
 * that item.
 */
package com.dorsalia.module.main.fragment.selection;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.permission.PermissionChecker;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.AdapterWrapper;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.bean.diywidget.WidgetAuthorBanner;
import com.dorsalia.module.main.bean.diywidget.WidgetWorkListBean;
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.statistics.WidgetPreviewEventKeys;
import com.dorsalia.module.main.edit.viewmodel.SharedStateViewModel;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.view.round.RCImageView;
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class SelectionTabWidgetFragment extends BaseLazyFragment {
    /**
     * Next page to request, starting at 1; it is advanced only when a page arrives and reset to 1
     * by pull-to-refresh.
     */
    public int currentPage = 1;
    /**
     * total and pageSize come from the latest response and stay 0 until the first page arrives.
     */
    public int total;
    public int pageSize;
    private List<WidgetWorkPlugBean> widgetList;
    private UgcRequestManager widgetManager;
    private BaseRecyclerAdapter<WidgetWorkPlugBean> adapter;
    private RecyclerView recyclerView;
    private LoadMoreAdapter<WidgetWorkPlugBean> wrapperAdapter;
    private SmartRefreshLayout refreshLayout;
    private String bannerUrl;
    private String bannerClickUrl;
    private WidgetAuthorBanner authorBanner;
    private String bannerTitle;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Index into widgetList of the item last opened; the 1048 event handler reads it to find which
     * row to update.
     */
    private int selectedIndex = 0;
    private String categoryId = "";
    private boolean isForAuthor = false;

    /**
     * The bundle keys written here must match the ones initData reads back, or the fragment falls
     * back to an empty category and no banner.
     */
    public static SelectionTabWidgetFragment newInstance(String categoryId, String selectionTabWidgetFragmentBannerTitle, boolean isForAuthor, WidgetAuthorBanner banner) {
        SelectionTabWidgetFragment fragment = new SelectionTabWidgetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("diy_widget_category_id", categoryId);
        bundle.putBoolean("diy_widget_is_for_author", isForAuthor);
        bundle.putParcelable("diy_widget_online_banner", banner);
        bundle.putString("diy_widget_online_banner_title", selectionTabWidgetFragmentBannerTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadData() {
        Logger.logDebug("test_refresh:", "id:" + categoryId);
        // currentPage == 1 short-circuits, so the division never runs while pageSize is still 0.
        // Later pages use integer division: total 45 and pageSize 20 give 45 / 20 + 1 = 3, so
        // pages 2 and 3 are requested and page 4 is not.
        if (currentPage == 1 || currentPage <= total / pageSize + 1) {
            // The 9011 code passed to the callback is what onEventMessage matches to route the
            // reply to onWidgetListResult.
            widgetManager.getCountdownList(new EventCodedBeanCallback<>(WidgetWorkListBean.class, getEventRegistry(), 9011), new Pair<>("category", categoryId), currentPage);
            getHoldingActivity().showLoading();
        }
    }

    private void onWidgetListResult(Event e) {
        WidgetWorkListBean worksListBean = (WidgetWorkListBean) e.data;
        if (worksListBean != null) {
            total = worksListBean.getTotal();
            pageSize = worksListBean.getPageSize();
            // The page counter moves forward only after a non-null response, so a failed request
            // retries the same page on the next load-more.
            currentPage += 1;
            List<WidgetWorkPlugBean> list = worksListBean.getList();
            widgetList.addAll(list);
            wrapperAdapter.notifyDataSetChanged();
        }
        // These run even when the response is null, so the refresh indicator and the loading
        // dialog always close once a reply event arrives.
        refreshLayout.finishRefresh();
        getHoldingActivity().dismissLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.selection_tab_widget_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewSafe(R.id.rvPlugin);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Image loads are paused while the list scrolls and resumed when it comes to rest,
                // so bitmaps are not fetched for rows that only pass by.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //空闲状态
                    Glide.with(requireContext()).resumeRequests();
                } else {
                    //滑动中
                    Glide.with(requireContext()).pauseRequests();
                }
            }
        });
        //提高RecyclerView性能
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void onEventMessage(Event event) {
        super.onEventMessage(event);
        switch (event.type) {
            // Like-state update for the item opened from this list: it is applied only if the row
            // at selectedIndex still has the id carried in arg2.
            case 1048:
                try {
                    WidgetWorkPlugBean selectedBean = widgetList.get(selectedIndex);
                    if (selectedBean.getId().longValue() == event.arg2) {
                        selectedBean.setLike(event.sticky);
                        selectedBean.setLike(event.arg1);
                        wrapperAdapter.notifyItemChanged(selectedIndex);
                    }
                    Logger.logInfo("test_item", "bean " + selectedBean.toJSONString());
                } catch (IndexOutOfBoundsException exception) {
                    exception.printStackTrace();
                    Logger.logInfo("test_item", "error");
                }
                break;
            case 9011:
                onWidgetListResult(event);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        EventManager.register(this);
        // The arguments bundle is assumed present; it is the one set in newInstance.
        this.categoryId = getArguments().getString("diy_widget_category_id", "");
        this.isForAuthor = getArguments().getBoolean("diy_widget_is_for_author", false);
        this.authorBanner = getArguments().getParcelable("diy_widget_online_banner");
        this.bannerTitle = getArguments().getString("diy_widget_online_banner_title", "");
        // Both banner URLs stay null without a banner, which later keeps the header from being
        // added and the click index from being shifted.
        if (authorBanner != null) {
            bannerUrl = authorBanner.getBannerUrl();
            bannerClickUrl = authorBanner.getClickUrl();
        }
        widgetManager = UgcRequestManager.getInstance();
        // setupRecyclerView must run first because the refresh listener uses widgetList and
        // wrapperAdapter, which it creates; it also relies on recyclerView having been assigned in
        // initView.
        setupRecyclerView();
        setupRefreshLayout();
    }

    private void setupRecyclerView() {
        widgetList = new ArrayList<>();
        int layoutId = R.layout.selection_tab_widget_item;
        if (isForAuthor) {
            layoutId = R.layout.selection_tab_widget_item_for_author;
        }
        adapter = new BaseRecyclerAdapter<WidgetWorkPlugBean>(getActivity(), layoutId, widgetList) {
            @Override
            protected void convert(ViewHolder holder, WidgetWorkPlugBean bean, int position) {
                ImageView preView = holder.getView(R.id.imgCover);
                TextView title = holder.getView(R.id.tvTitle);
                TextView num = holder.getView(R.id.widget_scan_num);
                ImageView bg = holder.getView(R.id.cl_widget_bg);

                int uv = bean.getUv();
                String url = "http://images.example/" + bean.getThumbCoverPath();
                // Both modes load the same cover; author mode also shows the background view and
                // fills it only when the item has a background path.
                if (!isForAuthor) {
                    GlideImageLoader.loadBitmapWithSize(getContext(), url, R.drawable.loading_img, R.drawable.loading_img, preView);
                } else {
                    GlideImageLoader.loadBitmapWithSize(getContext(), url, R.drawable.loading_img, R.drawable.loading_img, preView);
                    bg.setVisibility(View.VISIBLE);
                    String bgUrl = bean.getThumbBgPath();
                    if (!StringUtils2.isEmpty(bgUrl)) {
                        String resultUrl = "http://images.example/" + bgUrl;
                        GlideImageLoader.loadUrl(getContext(), resultUrl, bg);
                    }
                }
                title.setText(bean.getTitle());
                // A long press on the title copies the item's pretty-printed JSON, prefixed with
                // "Widget:", to the clipboard.
                title.setOnLongClickListener(v -> {
                    showLongToast("复制成功.");
                    AndroidUtils.copyToClipboard(v.getContext(),"","Widget:"+bean.toPrettyJSONString());
                    return true;
                });
                // Counts above 10000 are shown in units of 万 (ten thousand): 12345 becomes 1.2345,
                // formatted as "1.2万". Exactly 10000 falls through and shows as "10000".
                if (uv > 10000) {
                    num.setText(String.format("%.1f", (float) uv / 10000F) + "万");
                } else {
                    num.setText("" + bean.getUv());
                }
            }
        };
        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Without storage permission the tap only requests it, and the user must tap again
                // after granting it.
                if (!PermissionChecker.checkSdCardPermission(getHoldingActivity(), true)) {
                    PermissionChecker.requestStoragePermission(getHoldingActivity());
                } else {
                    if (isForAuthor && !StringUtils2.isEmpty(bannerUrl) && !StringUtils2.isEmpty(bannerClickUrl)) {
                        // In author mode with a banner, the adapter position is shifted by one to
                        // account for the banner header at position 0.
                        selectedIndex = position - 1;
                    } else {
                        selectedIndex = position;
                    }
                    // The item from the tapped row is converted for the preview start, and the
                    // whole loaded list is converted so the preview can page through its
                    // neighbours.
                    CustomWidgetConfig config = WidgetWorkPlugBean.initWidgetConfig(widgetList.get(selectedIndex));

                    ArrayList<CustomWidgetConfig> widgetConfigs = new ArrayList<>();
                    for (WidgetWorkPlugBean bean : widgetList) {
                        widgetConfigs.add(WidgetWorkPlugBean.initWidgetConfig(bean));
                    }
                    SharedStateViewModel.Companion.setSharedValue("精选");
                    // The config list is stored statically before the activity starts, so the
                    // preview receives it without it going into the intent.
                    DiyWidgetPreviewActivityV3.Companion.setConfigList(widgetConfigs);
                    // currentPage here is already the next unloaded page, because
                    // onWidgetListResult advances it after each page.
                    DiyWidgetPreviewActivityV3.startActivity(getHoldingActivity(), config.toString(), widgetList.get(selectedIndex).toJSONString(), selectedIndex, currentPage, "", categoryId);
                    MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(), new MonitorData.Builder().setReportKey("diy_widget_featured_single_click").setMapKey("diy_widget_id_string").setMapValue(String.valueOf(config.getId())).build());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        AdapterWrapper<WidgetWorkPlugBean> wrapper = new AdapterWrapper<>(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        View authorBannerView = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.widget_online_banner, null);
        RCImageView bannerView = authorBannerView.findViewById(R.id.banner_iv);
        // This is the same condition that shifts selectedIndex in the click handler, so the header
        // is present exactly when positions are offset by one.
        if (!StringUtils2.isEmpty(bannerUrl) && !StringUtils2.isEmpty(bannerClickUrl)) {
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MonitorTracker.Companion.getInstance().reportToUmeng(getHoldingActivity(),
                            new MonitorData.Builder().setReportKey(WidgetPreviewEventKeys.INSTANCE.getAuthorBanker()).setMapKey("ID").setMapValue(bannerTitle).build());
                    UgcRequestManager.getInstance().reportBannerClick(bannerView.getId());
                    // Links on that host are first sent to a specific external app component; if
                    // starting it fails, the link opens like any other URL.
                    if (bannerClickUrl.startsWith("http://www.coolapk.com")) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.coolapk.market", "com.coolapk.market.view.AppLinkActivity"));
                        intent.setData(Uri.parse(bannerClickUrl));
                        boolean result = IntentUtils.startActivity(getContext(), intent);
                        Logger.logInfo("test_jump", "跳转酷安结果:" + result);
                        if (!result) {
                            CommonUtils.openUrl(getContext(), bannerClickUrl);
                        }
                    } else {
                        CommonUtils.openUrl(getContext(), bannerClickUrl);
                    }
                }
            });
            GlideImageLoader.loadUrl(getHoldingActivity(), bannerUrl, bannerView);
            wrapper.addHeaderView(authorBannerView);
        }

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        wrapperAdapter = new LoadMoreAdapter<>(wrapper);
        // An empty view is used as the load-more footer, so paging shows no footer. Progress is
        // shown through showLoading in loadData instead.
        wrapperAdapter.setLoadMoreView(new View(getContext()));
        // Paging is driven by this adapter's load-more callback, not by the refresh layout, whose
        // own load-more is disabled below.
        wrapperAdapter.setOnLoadMoreListener(this::loadData);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The first grid row gets 6dp of top space. In author mode that row is at
                // positions 1 and 2, because position 0 is the banner header; otherwise it is at
                // positions 0 and 1.
                if (isForAuthor) {
                    if (parent.getChildLayoutPosition(view) == 1 || parent.getChildLayoutPosition(view) == 2) {
                        outRect.top = DensityUtils.dpToPx(6.0F);
                    }
                } else if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
                    outRect.top = DensityUtils.dpToPx(6.0F);
                }
                GridLayoutManager.LayoutParams llp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                // Span index is -1 while the view has no valid span assigned, and horizontal
                // insets are skipped in that case.
                if (llp.getSpanIndex() != -1) {
                    if (isForAuthor) {
                        // The header row at position 0 gets 12dp on both sides instead of the
                        // column rule.
                        if (parent.getChildLayoutPosition(view) == 0) {
                            outRect.left = DensityUtils.dpToPx(12.0F);
                            outRect.right = DensityUtils.dpToPx(12.0F);
                        } else {
                            //每行两列
                            if ((llp.getSpanIndex() % 2) == 0) {
                                outRect.left = DensityUtils.dpToPx(12.0F);
                                outRect.right = DensityUtils.dpToPx(4.0F);
                                Logger.logVerbose("test_index", "indexAuthorLeft" + llp.getSpanIndex());
                            } else {
                                outRect.left = DensityUtils.dpToPx(4.0F);
                                outRect.right = DensityUtils.dpToPx(12.0F);
                                Logger.logVerbose("test_index", "indexAuthorRight" + llp.getSpanIndex());
                            }
                        }
                    } else {
                        //每行两列
                        if ((llp.getSpanIndex() % 2) == 0) {
                            outRect.left = DensityUtils.dpToPx(12.0F);
                            outRect.right = DensityUtils.dpToPx(4.0F);
                            Logger.logVerbose("test_index", "indexLeft" + llp.getSpanIndex());
                        } else {
                            outRect.left = DensityUtils.dpToPx(4.0F);
                            outRect.right = DensityUtils.dpToPx(12.0F);
                            Logger.logVerbose("test_index", "indexRight" + llp.getSpanIndex());
                        }
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.logInfo("test_scroll_dy:", newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.logInfo("test_scroll_dy:", dy);
            }
        });
    }

    private void setupRefreshLayout() {
        refreshLayout = (SmartRefreshLayout) findViewSafe(R.id.srlPlugin);
        if (refreshLayout == null) {
            return;
        }
        // Refresh resets the page counter and empties the list, so the next loadData call passes
        // the page-1 check again and the grid is rebuilt from the start.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            currentPage = 1;
            widgetList.clear();
            wrapperAdapter.notifyDataSetChanged();
        });
        // The refresh layout's own load-more is turned off because LoadMoreAdapter already
        // triggers loadData at the end of the list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so events stop reaching this fragment once it is
        // destroyed.
        EventManager.unregister(this);
        disposables.dispose();
    }
}
