/*
 * Shows a user's widget plugins in a two-column paged grid beneath a header that holds an
 * empty-state icon. initView reads the uid, and initData builds the list and the adapter chain.
 * The load-more adapter calls loadNextPage, whose request is answered by an event of type 1553;
 * onEventMessage routes that event to handleUserPageData, which appends the page and advances
 * currentPage. Clicking an item opens the widget preview with configs built from every plugin
 * loaded so far.
 */
package com.dorsalia.module.main.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonBean;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.AdapterWrapper;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean;
import com.dorsalia.module.main.bean.user.PersonalCenterUserBean;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterPluginFragment extends BaseLazyFragment {
    /**
     * Next page to request, starting at 1. It is incremented only when a page response arrives
     * with data, and it is also passed to the preview screen.
     */
    public int currentPage = 1;
    private List<WidgetWorkPlugBean> plugins;
    private RecyclerView pluginRecyclerView;
    private BaseRecyclerAdapter<WidgetWorkPlugBean> pluginAdapter;
    private String uid;
    /**
     * Page count from the latest response; it stays 0 until the first response arrives, which is
     * why loadNextPage lets page 1 through unconditionally.
     */
    private int totalPage;
    private LoadMoreAdapter<WidgetWorkPlugBean> loadMoreAdapter;

    /**
     * The loading indicator is dismissed whatever the result. A null response leaves currentPage
     * unchanged, so the next load-more asks for the same page again.
     */
    private void handleUserPageData(Event event) {
        getHoldingActivity().dismissLoading();
        PersonalCenterUserBean data = (PersonalCenterUserBean) event.data;
        if (data != null) {
            totalPage = data.getTotalPage();
            currentPage++;
            List<WidgetWorkPlugBean> list = data.getList();
            plugins.addAll(list);
            // plugins is the list handed to pluginAdapter, and the change is announced through the
            // outermost adapter, which wraps the header wrapper around pluginAdapter.
            loadMoreAdapter.notifyDataSetChanged();
        }
    }

    private void setupAdapter() {
        // Binds one plugin per cell: cover image, optional background, title and view count. Both
        // images load from paths appended to the same image host.
        pluginAdapter = new BaseRecyclerAdapter<WidgetWorkPlugBean>(getHoldingActivity(), R.layout.selection_tab_widget_item_for_author, plugins) {
            @Override
            protected void convert(ViewHolder holder, final WidgetWorkPlugBean bean, int position) {
                ImageView imgCover = holder.getView(R.id.imgCover);
                TextView tvTitle = holder.getView(R.id.tvTitle);
                TextView tvScanNum = holder.getView(R.id.widget_scan_num);
                int scanNum = bean.getUv();
                ImageView bgPath = holder.getView(R.id.cl_widget_bg);
                GlideImageLoader.loadBitmapWithSize(getHoldingActivity(), "http://img.deco.example/" + bean.getCoverPath(), R.drawable.loading_img, R.drawable.loading_img, imgCover);
                bgPath.setVisibility(View.VISIBLE);
                String bgStr = bean.getBgPath();

                if (!StringUtils2.isEmpty(bgStr)) {
                    GlideImageLoader.loadUrl(getHoldingActivity(), "http://img.deco.example/" + bgStr, bgPath);
                }
                tvTitle.setText(bean.getTitle());

                // Long-pressing the title copies the plugin's pretty-printed JSON, prefixed with
                // "Widget:", to the clipboard.
                tvTitle.setOnLongClickListener((v) -> {
                    showLongToast("复制成功.");
                    AndroidUtils.copyToClipboard(v.getContext(), "", "Widget:" + bean.toPrettyJSONString());
                    return true;
                });

                // Counts above 10000 are shown in units of 万 (ten thousand) with one decimal, so
                // 12345 becomes "1.2万"; exactly 10000 is still shown as "10000".
                if (scanNum > 10000) {
                    tvScanNum.setText(String.format("%.1f", ((float) scanNum / 10000)) + "万");
                } else {
                    tvScanNum.setText(bean.getUv() + "");
                }
            }
        };
        pluginAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // The clicked plugin's config goes to the preview as a string. Before the preview
                // starts, every loaded plugin is converted into the list set on the preview
                // activity's companion, and position, currentPage and uid are passed along.
                JsonBean bean = WidgetWorkPlugBean.initWidgetConfig(plugins.get(position));
                ArrayList<CustomWidgetConfig> configList = new ArrayList<>();
                for (WidgetWorkPlugBean d : plugins) {
                    CustomWidgetConfig config = WidgetWorkPlugBean.initWidgetConfig(d);
                    configList.add(config);
                }

                DiyWidgetPreviewActivityV3.Companion.setConfigList(configList);

                DiyWidgetPreviewActivityV3.startActivity(getHoldingActivity(), bean.toString(), plugins.get(position).toJSONString(), position, currentPage, uid, "");

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getHoldingActivity(), 2);
        pluginRecyclerView.setLayoutManager(layoutManager);

        //添加 header
        AdapterWrapper headerAdapterWrapper = new AdapterWrapper(pluginAdapter);
        // The header is a full-width row centring the empty-state icon. The icon's params are read
        // after addView, which gives it LinearLayout params, so the cast holds and the 70 dp top
        // margin can be set.
        ImageView imageView = new ImageView(getHoldingActivity());
        imageView.setImageResource(R.drawable.personal_center_empty_icon);
        LinearLayout linearLayout = new LinearLayout(getHoldingActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.addView(imageView);

        LinearLayout.LayoutParams imageViewLayoutParam = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        imageViewLayoutParam.topMargin = DensityUtils.dpToPx(70.0F);
        imageView.setLayoutParams(imageViewLayoutParam);

        headerAdapterWrapper.addHeaderView(linearLayout);

        // The load-more view is an empty View. This adapter's load-more callback is the only place
        // in this class that triggers page requests.
        loadMoreAdapter = new LoadMoreAdapter<>(headerAdapterWrapper);
        loadMoreAdapter.setLoadMoreView(new View(getContext()));
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        pluginRecyclerView.setAdapter(loadMoreAdapter);

        pluginRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                //前两个位置添加顶部间距
                if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
                    outRect.top = DensityUtils.dpToPx(10.0F);
                }
                //为两列item 添加对应距离
                if (layoutParams.getSpanIndex() != -1) {
                    if (layoutParams.getSpanIndex() % 2 == 0) {
                        outRect.left = DensityUtils.dpToPx(12.0F);
                        outRect.right = DensityUtils.dpToPx(4.0F);
                        Logger.logVerbose("test_index", "indexLeft" + layoutParams.getSpanIndex());
                    } else {
                        outRect.left = DensityUtils.dpToPx(4.0F);
                        outRect.right = DensityUtils.dpToPx(12.0F);
                        Logger.logVerbose("test_index", "indexRight" + layoutParams.getSpanIndex());
                    }
                }
            }
        });
    }

    public static PersonalCenterPluginFragment newInstance(String uid) {

        PersonalCenterPluginFragment fragment = new PersonalCenterPluginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void loadNextPage() {
        getHoldingActivity().showLoading();
        // Example with totalPage 3: pages 1, 2 and 3 are requested; after that currentPage is 4,
        // and the loading indicator is simply dismissed.
        if (currentPage == 1 || currentPage <= totalPage) {
            // The response is delivered as an event of type 1553 through this fragment's event
            // registry.
            UgcRequestManager.getInstance().getUserPage(new EventCodedBeanCallback<>(PersonalCenterUserBean.class, getEventRegistry(), 1553), uid, currentPage);
        } else {
            getHoldingActivity().dismissLoading();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_center_plugin;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pluginRecyclerView = (RecyclerView) findViewSafe(R.id.plugin_rv);
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
        }
    }

    @Override
    protected void onEventMessage(Event event) {
        super.onEventMessage(event);
        // Only type 1553, the user-page response requested in loadNextPage, is handled here.
        if (event.type == 1553) {
            handleUserPageData(event);
        }
    }



    @Override
    protected void initData() {
        // The list must exist before setupAdapter hands it to pluginAdapter.
        plugins = new ArrayList<>();
        setupAdapter();
    }
}
