/*
 * Shows a three-column staggered grid of live wallpapers for one tag and opens the detail screen
 * for a tapped item. initView builds the grid, wraps the item adapter in a LoadMoreAdapter and
 * registers for events. The load-more callback calls loadNextPage, and handleLivePaperData appends
 * each returned page and notifies the wrapper. loadedCount and totalCount are the shared paging
 * state: both start at 0, so the first load always goes out, and later loads go out only while
 * loadedCount is below the total from the last response. initView reads recyclerView and
 * titleView, which are assigned only in onContentReady, so that must run first.
 */
package com.dorsalia.module.main.activity.tabHomeTools.videoDynamicWallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.glide.RoundedCornersTransformation;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.NumberFormatUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.bean.livePaper.LivePaperDataBean;
import com.dorsalia.module.main.bean.livePaper.LivePaperDetailBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.LivePaperManager;
import com.dorsalia.module.main.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 搜索标签列表页面
 * <p>
 */
public class VideoDynamicWallpaperLivePaperListForTagActivity extends BaseActivity {
    /**
     * Lists live wallpapers for the tag passed in the "live_paper_tag" extra, 20 at a time. Pages
     * are requested only from the load-more callback and arrive through onEventReceived under
     * request code 616.
     */
    private RecyclerView recyclerView;
    private TitleView titleView;

    /**
     * Binds each LivePaperDetailBean to a row, reading from livePaperList, the same list object
     * that handleLivePaperData appends to.
     */
    private BaseRecyclerAdapter<LivePaperDetailBean> innerAdapter;
    /**
     * The wrapper, not innerAdapter, is attached to the RecyclerView, so insert notifications go
     * through it.
     */
    private LoadMoreAdapter wrapperAdapter;

    private LivePaperManager dataManager;
    /**
     * The backing list, created once in initView and only appended to; the detail screen gets a
     * copy of it.
     */
    private ArrayList<LivePaperDetailBean> livePaperList;
    /**
     * Start index for the next request; it grows by 20 for each page received, whatever the page's
     * size.
     */
    private int loadedCount;
    /**
     * Overwritten with the length reported by each response.
     */
    private int totalCount;
    /**
     * Read from the intent; used as the screen title, as the request key and as the detail
     * screen's search content.
     */
    private String searchTag;

    /**
     * A null page skips the append but still falls through to dismissLoading.
     */
    private void handleLivePaperData(Event eventMessage) {
        LivePaperDataBean livePaperDataBean = (LivePaperDataBean) eventMessage.data;
        if (livePaperDataBean != null) {
            int length = livePaperDataBean.getLength();
            loadedCount = loadedCount + 20;
            PicStyleBean picStyleBean = livePaperDataBean.getPicStyle();
            List<LivePaperDetailBean> list = livePaperDataBean.getList();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                LivePaperDetailBean livePaperDetailBean = list.get(i);
                // The preview URL is the cover URL with the page's picStyle suffix appended; the
                // row binder loads this URL, not the raw cover.
                livePaperDetailBean.setCoverPreviewUrl(livePaperDetailBean.getCover() + picStyleBean.getLivewallpaperpreview());
            }
            // Taken before addAll so the notified range covers only the new rows: with 20 rows
            // present and 15 arriving, positions 20 to 34 are inserted.
            int insertStart = livePaperList.size();
            livePaperList.addAll(list);
            totalCount = length;
            wrapperAdapter.notifyItemRangeInserted(insertStart, size);
        }

        // Paired with the showLoading in loadNextPage; it runs whether or not the page had data.
        dismissLoading();
    }

    private void initView() {
        // When StringUtils2.isEmpty reports this tag empty, the load-more callback never requests
        // anything.
        searchTag = getIntent().getStringExtra("live_paper_tag");
        titleView.setTitle(searchTag);
        dataManager = LivePaperManager.getInstance();
        livePaperList = new ArrayList<>();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        innerAdapter = new BaseRecyclerAdapter<LivePaperDetailBean>(this, R.layout.live_paper_show_item, livePaperList) {
            @Override
            protected void convert(ViewHolder itemViewHolder, LivePaperDetailBean livePaperDetailBean, int position) {
                ImageView wallpaper = itemViewHolder.getView(R.id.iv_wallpaper);
                TextView videoTitle = itemViewHolder.getView(R.id.tv_video_title);
                TextView playCount = itemViewHolder.getView(R.id.tv_play_count);
                videoTitle.setText(livePaperDetailBean.getTitle());
                playCount.setText(NumberFormatUtils.formatCount(livePaperDetailBean.getPlayCount()));
                // Cover is center-cropped and then given rounded corners; the same default
                // background drawable is passed for both drawable arguments.
                GlideImageLoader.loadWithTransformsAndSize(VideoDynamicWallpaperLivePaperListForTagActivity.this, livePaperDetailBean.getCoverPreviewUrl(),
                        R.drawable.live_paper_show_item_load_default_bg, R.drawable.live_paper_show_item_load_default_bg
                        , wallpaper, new CenterCrop(), new RoundedCornersTransformation(VideoDynamicWallpaperLivePaperListForTagActivity.this, 3));
                Logger.logDebug("test_url:", "position:" + position + "  url:" + livePaperDetailBean.getCoverPreviewUrl());
            }
        };
        innerAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The detail screen gets the live list through a static field (a copy of the list). It also gets the
                // tag, the position in that list, and the paging state (loadedCount, totalCount)
                // as extras.
                VideoDynamicWallpaperDetailActivity.pendingBeans = new ArrayList<Object>(livePaperList);
                Intent intent = new Intent(VideoDynamicWallpaperLivePaperListForTagActivity.this, VideoDynamicWallpaperDetailActivity.class);
                intent.putExtra("dynamic_wallpaper_detail_from_where", "dynamic_wallpaper_from_search");
                intent.putExtra("dynamic_wallpaper_detail_position", position);
                intent.putExtra("dynamic_wallpaper_detail_startCount", loadedCount);
                intent.putExtra("dynamic_wallpaper_detail_endCount", totalCount);
                intent.putExtra("dynamic_wallpaper_detail_searchContent", searchTag);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        wrapperAdapter = new LoadMoreAdapter<>(innerAdapter);
        // The load-more view is a bare View, so no visible footer appears while a page loads.
        wrapperAdapter.setLoadMoreView(new View(this));
        wrapperAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!StringUtils2.isEmpty(searchTag)) {
                    loadNextPage();
                }
            }
        });

        // The wrapper is attached instead of innerAdapter so that load-more callbacks fire.
        recyclerView.setAdapter(wrapperAdapter);

        EventManager.register(this);
    }

    /**
     * Example: with loadedCount 0 the first request starts at 0 and asks up to 19. A response
     * reporting length 45 sets loadedCount 20 and totalCount 45. Later calls request from 20 and
     * then from 40. After that loadedCount is 60, which is not below 45, so nothing more is sent.
     */
    private void loadNextPage() {
        int startCount = loadedCount;
        // startCount == 0 lets the first page go out while totalCount is still 0.
        if (startCount == 0 || startCount < totalCount) {
            showLoading();
            // 616 must match the case in onEventReceived, or results are silently dropped.
            dataManager.requestLivePapersByTag(searchTag, new EventCodedBeanCallback<>(LivePaperDataBean.class, getEventHelper(), 616), startCount, CommonUtils.chooseValue(startCount, startCount + 19, totalCount));
        }
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        recyclerView = findViewById(R.id.rv);
        titleView = findViewById(R.id.titleView);
    }

    @Override
    protected void onEventReceived(Event eventMessage) {
        super.onEventReceived(eventMessage);
        int i = eventMessage.type;
        switch (i) {
            // Only code 616 is handled; other event types reach just the superclass.
            case 616:
                handleLivePaperData(eventMessage);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_paper_list_for_tag_activity);
        // initView runs after setContentView, once the views it uses are in place.
        initView();
    }
}
