/*
 * Shows live wallpapers for one tag in a three-column staggered grid, paging through the
 * live-wallpaper search with the tag name as the query. A LoadMoreAdapter wraps the grid adapter
 * and triggers requestTagList. The reply comes back as event 616, which handleResponse passes to
 * onTagListLoaded, where it is appended to livePapers. Tapping an item hands the loaded list, the
 * tag and the paging counters to LivePaperDetailActivity, so that screen continues the same
 * search.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.load.resource.bitmap.e;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.glide.RoundedCornersTransformation;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.NumberFormatUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseAdapter;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.livePaper.LivePaperDataBean;
import com.dorsalia.module.main.bean.livePaper.LivePaperDetailBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.WallpaperRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态壁纸标签列表页
 */

public class LivePaperListForTagActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ArrayList<LivePaperDetailBean> livePapers;
    private BaseRecyclerAdapter<LivePaperDetailBean> tagAdapter;
    private LoadMoreAdapter adapterWrapper;
    private WallpaperRequestManager wallpaperManager;

    /**
     * startCount is the next offset to request; endCount is the server's total, refreshed with
     * each page.
     */
    private int startCount;
    private int endCount;
    private String tagName;
    private TitleView titleView;

    /**
     * 动态壁纸标签列表数据加载完成
     */
    private void onTagListLoaded(Event event) {
        LivePaperDataBean bean = (LivePaperDataBean) event.data;
        if (bean != null) {
            int length = bean.getLength();
            startCount += 20;
            PicStyleBean picStyle = bean.getPicStyle();
            List<LivePaperDetailBean> beans = bean.getList();
            for (int i = 0; i < beans.size(); i++) {
                LivePaperDetailBean detailBean = beans.get(i);
                detailBean.setCoverPreviewUrl(detailBean.getCover() + picStyle.getLivewallpaperpreview());
            }
            // The insert start is captured before addAll. Example: 20 items plus 20 new gives
            // notifyItemRangeInserted(20, 20), sent on the wrapper because it is the adapter the
            // RecyclerView holds.
            int positionStart = livePapers.size();
            livePapers.addAll(beans);
            endCount = length;
            adapterWrapper.notifyItemRangeInserted(positionStart, beans.size());
        }
        // Runs even when no data came back, so the loading shown by requestTagList is always
        // dismissed.
        dismissLoading();
    }

    /**
     * 初始化tag视图
     */
    @SuppressWarnings("unchecked")
    private void initTagView() {
        tagName = getIntent().getStringExtra("live_paper_tag");
        titleView.setTitle(tagName);
        wallpaperManager = WallpaperRequestManager.getInstance();
        livePapers = new ArrayList<>();
        // Three columns, scrolling vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        tagAdapter = new BaseRecyclerAdapter<LivePaperDetailBean>(this, R.layout.live_paper_show_item, livePapers) {
            @Override
            protected void convert(ViewHolder holder, LivePaperDetailBean item, int position) {
                ImageView mImageView = (ImageView) holder.getView(R.id.iv_wallpaper);
                TextView tvVideoTitle = (TextView) holder.getView(R.id.tv_video_title);
                TextView tvPlayCount = (TextView) holder.getView(R.id.tv_play_count);
                tvVideoTitle.setText(item.getTitle());
                tvPlayCount.setText(NumberFormatUtils.formatCount(item.getPlayCount()));
                GlideImageLoader.loadWithTransformsAndSize(LivePaperListForTagActivity.this, item.getCoverPreviewUrl(),
                        R.drawable.live_paper_show_item_load_default_bg,
                        R.drawable.live_paper_show_item_load_default_bg,
                        mImageView,
                        new e(LivePaperListForTagActivity.this),
                        new RoundedCornersTransformation(LivePaperListForTagActivity.this, 3));
                Logger.logDebug("test_url:", "position:" + position + "  url:" + item.getCoverPreviewUrl());
            }
        };
        tagAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // Hands over the whole loaded list through the static field, cast through List<?>
                // to fit its List<Object> type.
                LivePaperDetailActivity.pendingLivePaperList = (List<Object>) (List<?>) livePapers;
                Intent intent = new Intent(LivePaperListForTagActivity.this, LivePaperDetailActivity.class);
                // Marks the launch as a search and passes the tag as the search text, so the
                // detail page pages further through requestSearchList.
                intent.putExtra("dynamic_wallpaper_detail_from_where", "dynamic_wallpaper_from_search");
                intent.putExtra("dynamic_wallpaper_detail_position", position);
                // Passes the grid's counters so the detail page asks for the next unloaded offset.
                intent.putExtra("dynamic_wallpaper_detail_startCount", startCount);
                intent.putExtra("dynamic_wallpaper_detail_endCount", endCount);
                intent.putExtra("dynamic_wallpaper_detail_searchContent", tagName);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        adapterWrapper = new LoadMoreAdapter<>(tagAdapter);
        adapterWrapper.setLoadMoreView(new View(this));
        adapterWrapper.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // An empty tag sends no request.
                if (!StringUtils2.isEmpty(tagName)) {
                    requestTagList();
                }
            }
        });
        recyclerView.setAdapter(adapterWrapper);
        EventManager.register(this);
    }

    /**
     * 请求标签列表
     */
    private void requestTagList() {
        // Same gate as the detail page: request on the first page or while the offset is below the
        // total. Example: startCount 40, endCount 45 gives end 59, with the bound chosen by
        // CommonUtils.chooseValue; the reply arrives as event 616.
        if (startCount == 0 || (startCount < endCount)) {
            showLoading();
            int end = startCount + 19;
            wallpaperManager.searchLivePaper(tagName, new EventCodedBeanCallback<>(LivePaperDataBean.class, getEventBus(), 616),
                    startCount, CommonUtils.chooseValue(startCount, end, endCount));
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        titleView = (TitleView) findViewById(R.id.titleView);
    }

    @Override
    protected void handleResponse(Event event) {
        // Base handling runs first; only code 616 is handled here.
        super.handleResponse(event);
        int action = event.type;
        switch (action) {
            case 616:
                onTagListLoaded(event);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_paper_list_for_tag_activity);
        // initTagView uses recyclerView and titleView, so it has to run after the layout is set
        // and those views are bound.
        initTagView();
    }
}
