/*
 * Shows widget search results in a two-column grid and opens the preview screen for a tapped
 * widget. initView registers for events and builds the grid and the pull-to-refresh. A search runs
 * on pull-down or on event 549. It reads the keyword from PictureSearchActivity and sends a
 * request whose callback carries code 1593. onEventMessage passes code 1593 to handleWidgetList,
 * which refills widgetList, the list the adapter shares, and ends the loading and refresh
 * indicators. authorMode shifts the first-row margins and click positions by one, and gives
 * position 0 its own margins.
 */
package com.dorsalia.module.main.widget.ui.fragment.search;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.permission.PermissionChecker;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.bean.diywidget.WidgetWorkListBean;
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.edit.viewmodel.SharedStateViewModel;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.picture.ui.activity.PictureSearchActivity;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果-->小部件
 */
public class SearchedWidgetFragment extends BaseLazyFragment {
    private BaseRecyclerAdapter<WidgetWorkPlugBean> adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Created in setupRecyclerView and shared with the adapter. handleWidgetList refills this
     * instance in place rather than replacing it, so the adapter sees the new results after a
     * notify.
     */
    private List<WidgetWorkPlugBean> widgetList;
    /**
     * Index into widgetList of the last tapped widget, after the author-mode shift.
     */
    private int selectedIndex = 0;
    /**
     * 是否为 作者主页
     */
    private boolean authorMode = false;

    /**
     * Keyword used by the last request, copied from PictureSearchActivity's static field.
     */
    private String searchKeyword = "";

    /**
     * The bean's list replaces the current results, so a bean with an empty list clears the grid.
     * The refresh and loading indicators are ended whether or not a bean arrived.
     */
    private void handleWidgetList(Event event) {
        WidgetWorkListBean bean = (WidgetWorkListBean) event.data;
        // A null bean leaves the previous results on screen.
        if (null != bean) {
            widgetList.clear();
            if (bean.getList().size() > 0) {
                List<WidgetWorkPlugBean> list = bean.getList();
                widgetList.addAll(list);
            }
            adapter.notifyDataSetChanged();
        }
        refreshLayout.finishRefresh();
        getHoldingActivity().dismissLoading();
    }

    private void setupRecyclerView() {
        // 适配器
        widgetList = new ArrayList<>();
        int layoutId = R.layout.selection_tab_widget_item;
        // Author mode uses a separate item layout. convert fills that layout's background image
        // only in this mode.
        if (authorMode) { layoutId = R.layout.selection_tab_widget_item_for_author; }
        adapter = new BaseRecyclerAdapter<WidgetWorkPlugBean>(getActivity(),
                layoutId, widgetList) {

            @Override
            protected void convert(ViewHolder holder, WidgetWorkPlugBean item,
                                 int position) {
                ImageView imgCover = holder.getView(R.id.imgCover);
                TextView tvTitle = holder.getView(R.id.tvTitle);
                int num = item.getUv();
                TextView numberTxt = holder.getView(R.id.widget_scan_num);
                ImageView bgImg = holder.getView(R.id.cl_widget_bg);
                // Both branches load the cover the same way. Author mode also shows the background
                // view and loads into it only when a preview background path is present.
                if (!authorMode) {
                    GlideImageLoader.loadBitmapWithSize(
                            SearchedWidgetFragment.this.getContext(),
                            "http://cdn.example/" + item.getCoverPath(),
                            R.drawable.loading_img,
                            R.drawable.loading_img,
                            imgCover);
                } else {
                    GlideImageLoader.loadBitmapWithSize(
                            SearchedWidgetFragment.this.getContext(),
                            "http://cdn.example/" + item.getCoverPath(),
                            R.drawable.loading_img,
                            R.drawable.loading_img,
                            imgCover);
                    bgImg.setVisibility(View.VISIBLE);
                    String bgUrl = item.getPreviewBg();
                    if (!StringUtils2.isEmpty(bgUrl)) {
                        GlideImageLoader.loadUrl(SearchedWidgetFragment.this.getContext(), "http://cdn.example/" + bgUrl, bgImg);
                    }
                }
                tvTitle.setText(item.getTitle());
                // Long-pressing the title copies the widget's pretty JSON, prefixed with
                // "Widget:", to the clipboard and consumes the press.
                tvTitle.setOnLongClickListener(v -> {
                    showLongToast("复制成功.");
                    AndroidUtils.copyToClipboard(v.getContext(), "", "Widget:" + item.toPrettyJSONString());
                    return true;
                });
                // Counts above 10000 show in units of 万 with one decimal: 12345 becomes 1.2万,
                // while exactly 10000 shows as 10000.
                if (num > 10000) {
                    numberTxt.setText(String.format("%.1f", num / 10000f) + "万");
                } else {
                    numberTxt.setText(item.getUv() + "");
                }
            }

        };
        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder vh, int position) {
                // Without storage permission, the tap only requests it and returns. The user has
                // to tap again after granting it.
                if (!PermissionChecker.checkSdCardPermission(getHoldingActivity(), true)) {
                    PermissionChecker.requestStoragePermission(getHoldingActivity());
                    return;
                }
                // In author mode, adapter positions run one ahead of widgetList: position 3 maps
                // to index 2.
                if (authorMode) {
                    selectedIndex = position - 1;
                } else {
                    selectedIndex = position;
                }
                WidgetWorkPlugBean widget = widgetList.get(selectedIndex);
                CustomWidgetConfig widgetConfig = WidgetWorkPlugBean
                        .initWidgetConfig(widget);
                // Converts every result, not only the tapped one. The whole list goes to the
                // preview activity through its static setter before the activity starts, together
                // with the tapped widget's config string and JSON.
                ArrayList<CustomWidgetConfig> list = new ArrayList<>();
                List<WidgetWorkPlugBean> temps = widgetList;
                for (WidgetWorkPlugBean temp : temps) {
                    CustomWidgetConfig config = WidgetWorkPlugBean
                            .initWidgetConfig(temp);
                    list.add(config);
                }
                SharedStateViewModel.Companion.setSharedValue("精选");
                DiyWidgetPreviewActivityV3.Companion.setConfigList(list);
                DiyWidgetPreviewActivityV3.startActivity(getHoldingActivity(),
                        widgetConfig.toString(),
                        widgetList.get(selectedIndex)
                                .toJSONString(),
                        -1, -1, "", "");
                // 记录点击的小部件 id
                MonitorTracker.Companion.getInstance().reportToUmeng(
                        BaseApplication.getInstance(),
                        new MonitorData.Builder()
                                .setReportKey("diy_widget_featured_single_click")
                                .setMapKey("diy_widget_id_string")
                                .setMapValue(String.valueOf(widgetConfig.getId()))
                                .build());
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder vh, int position) {
                // Item long presses are not consumed.
                return false;
            }
        });
        // Two spans per row. The item decoration below works out the left or right column from the
        // span index.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

        // After the layout manager is set, change animations are disabled, so rebound items redraw
        // in place instead of cross-fading.
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        // 添加分割线。
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // 添加上边距(间隔第1,2排),
                if (authorMode) {
                    // The first grid row gets 6dp above it. That is positions 1 and 2 in author
                    // mode, where position 0 comes first, and positions 0 and 1 otherwise.
                    if (parent.getChildLayoutPosition(view) == 1
                            || parent.getChildLayoutPosition(view) == 2) {
                        outRect.top = DensityUtils.dpToPx(6);
                    }
                } else {
                    if (parent.getChildLayoutPosition(view) == 0
                            || parent.getChildLayoutPosition(view) == 1) {
                        outRect.top = DensityUtils.dpToPx(6);
                    }
                }
                // 第i个item判断哪种padding
                GridLayoutManager.LayoutParams lp =
                        (GridLayoutManager.LayoutParams) view.getLayoutParams();

                // -1 is GridLayoutManager's invalid span id, used before a span is assigned. Such
                // views get no side margins.
                if (lp.getSpanIndex() != -1) {
                    if (authorMode) {//作者主页
                        // In author mode, position 0 gets 12dp on both sides instead of column
                        // margins.
                        if (parent.getChildLayoutPosition(view) == 0) {
                            outRect.left = DensityUtils.dpToPx(12);
                            outRect.right = DensityUtils.dpToPx(12);
                        } else {
                            // 左列
                            if (lp.getSpanIndex() % 2 == 0) {
                                // An even span index is the left column, with a 12dp outer and a
                                // 4dp inner margin. An odd index mirrors it, so the columns sit
                                // 8dp apart with 12dp at each edge. The non-author branch below
                                // uses the same margins.
                                outRect.left = DensityUtils.dpToPx(12);
                                outRect.right = DensityUtils.dpToPx(4);
                                Logger.logVerbose("test_index", "indexAuthorLeft" + lp.getSpanIndex());
                            } else {
                                // 右列
                                outRect.left = DensityUtils.dpToPx(4);
                                outRect.right = DensityUtils.dpToPx(12);
                                Logger.logVerbose("test_index", "indexAuthorRight" + lp.getSpanIndex());
                            }
                        }

                    } else {
                        // 左列
                        if (lp.getSpanIndex() % 2 == 0) {
                            outRect.left = DensityUtils.dpToPx(12);
                            outRect.right = DensityUtils.dpToPx(4);
                            Logger.logVerbose("test_index", "indexLeft" + lp.getSpanIndex());
                        } else {
                            // 右列
                            outRect.left = DensityUtils.dpToPx(4);
                            outRect.right = DensityUtils.dpToPx(12);
                            Logger.logVerbose("test_index", "indexRight" + lp.getSpanIndex());
                        }

                    }
                }
            }
        });
        // Only logs the scroll state and vertical distance; it changes no state.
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

    private void initRefreshLayout() {
        // When no view is found, setup stops and refreshLayout stays null, a case
        // requestWidgetList checks for.
        refreshLayout = (SmartRefreshLayout) findViewSafe(R.id.srlPlugin);
        if (refreshLayout == null) { return; }
        // 刷新控件。
        refreshLayout.setOnRefreshListener(refreshLayout -> requestWidgetList());
        // Load-more is off, so pull-down is the only gesture that triggers requestWidgetList.
        refreshLayout.setEnableLoadMore(false);
    }

    private void requestWidgetList() {
        // Reads the static keyword at request time, so each refresh searches whatever that field
        // holds then.
        searchKeyword = PictureSearchActivity.searchKeyword;
        // With no keyword, no request is sent, and any running refresh is ended so its spinner
        // does not stay.
        if (StringUtils2.isEmpty(searchKeyword)) {
            if (refreshLayout != null) { refreshLayout.finishRefresh(); }
            return;
        }
        // The callback is built with code 1593, the code onEventMessage routes to
        // handleWidgetList, which dismisses the loading shown below.
        UgcRequestManager.getInstance()
                .searchWidgets(
                        new EventCodedBeanCallback<>(
                                WidgetWorkListBean.class, getEventRegistry(),
                                1593),
                        searchKeyword);
        getHoldingActivity().showLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.selection_tab_widget_fragment;
    }

    /**
     * Nothing is requested at startup. The first search comes from event 549 or a pull-down
     * refresh.
     */
    @Override
    protected void initData() { }

    @Override
    protected void initView(Bundle args) {
        // Registration happens before the views are set up, so result events of later requests
        // reach onEventMessage. onDestroy undoes it.
        EventManager.register(this);
        // recyclerView must be assigned before setupViews, since setupRecyclerView configures it.
        recyclerView = (RecyclerView) findViewSafe(R.id.rvPlugin);
        setupViews();
    }

    @Override
    protected void onEventMessage(Event event) {
        super.onEventMessage(event);
        int eventType = event.type;
        // 1593: 搜索结果返回; 549: 重新搜索
        if (eventType == 1593) {
            handleWidgetList(event);
        } else if (eventType == 549) {
            // The grid changes only when the result arrives. Notifying here just rebinds the
            // current list.
            requestWidgetList();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * setupRecyclerView runs first and needs recyclerView from initView; initRefreshLayout finds
     * its own view.
     */
    protected void setupViews() {
        setupRecyclerView();
        initRefreshLayout();
    }
}
