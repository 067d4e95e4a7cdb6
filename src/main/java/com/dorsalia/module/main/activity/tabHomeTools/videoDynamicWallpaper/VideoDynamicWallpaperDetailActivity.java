/*
 * Shows live wallpaper videos in a vertical feed that moves one page at a time. It opens at the
 * item the caller chose and loads more items from the same source as the caller's list. onCreate
 * reads the paging state and the source from Intent extras and takes the first items from the
 * static pendingBeans. The ViewPagerLayoutManager callbacks then move one shared IjkVideoView into
 * the visible item's container and play it. Each request carries an event code in its
 * EventCodedBeanCallback, and onEventReceived uses that code to pick a result handler, which
 * appends to detailBeans and refreshes listAdapter. Like, tread and collect clicks use the same
 * request-then-event path, and their result callbacks flip the bean's local state.
 */
package com.dorsalia.module.main.activity.tabHomeTools.videoDynamicWallpaper;

import com.dorsalia.module.main.utils.CommonUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.custom.LivePaperDetailAdapter;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.livePaper.LivePaperDataBean;
import com.dorsalia.module.main.bean.livePaper.LivePaperDetailBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.callback.OnSetWallpaperListener;
import com.dorsalia.module.main.callback.collect.CollectCallback;
import com.dorsalia.module.main.callback.collect.CollectHelper;
import com.dorsalia.module.main.callback.interact.InteractHelper;
import com.dorsalia.module.main.callback.interact.InteractCallback;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.ChannelManager;
import com.dorsalia.module.main.manager.ContributeRequestManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.manager.monitor.MonitorType;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.LivePaperManager;
import com.dorsalia.module.main.service.WallpaperServiceManager;
import com.dorsalia.module.main.utils.PageUtils;
import com.dorsalia.module.main.view.video.OnViewPagerListener;
import com.dorsalia.module.main.view.video.ViewPagerLayoutManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the interaction, collect and set-wallpaper callbacks itself, so the adapter's buttons
 * and the helper objects report back to this activity.
 */
public class VideoDynamicWallpaperDetailActivity extends BaseActivity implements InteractCallback<LivePaperDetailBean>, CollectCallback<LivePaperDetailBean>, OnSetWallpaperListener {
    private RecyclerView videoList;
    private LoadMoreAdapter adapter;
    private LivePaperDetailAdapter listAdapter;

    private LivePaperManager livePaperManager;
    private ContributeRequestManager workManager;
    private UserManager userManager;
    private ConfigEditor<String> settingsStore;

    /**
     * Backing list shared with listAdapter; page positions from the layout manager index straight
     * into it.
     */
    private ArrayList<LivePaperDetailBean> detailBeans;
    /**
     * Static handoff filled by the caller before launch; onCreate copies only its
     * LivePaperDetailBean entries and then sets it to null, so each launch reads it once.
     */
    public static List<Object> pendingBeans;
    /**
     * One player instance for the whole feed; it is moved between item containers rather than
     * created per page.
     */
    private IjkVideoView videoView;
    private LinearLayout loadingView;

    private String fromWhereType;
    /**
     * Starts as an index into pendingBeans and is then remapped to the same bean's index in
     * detailBeans.
     */
    private int position;

    /**
     * Start offset of the next page request; seeded from an Intent extra, -1 when absent.
     */
    private int loadedCount;
    /**
     * Item count reported by the server; also seeded from an Intent extra, -1 when absent.
     */
    private int totalCount;
    private String fromWhere;

    private ImageView coverImage;

    /**
     * Stays -1 until the first play, so the first onPageSelected is never skipped as a repeat.
     */
    private int currentIndex = -1;
    private int wallpaperType;
    private int listStatus;

    private long fromAuthorId;
    private String searchContent;

    private InteractHelper<LivePaperDetailBean> interactionCallback;
    private CollectHelper<LivePaperDetailBean> collectCallback;

    /**
     * Sid of the item last started by playVideoAt; the apply report in onSetWallpaper uses it.
     */
    private String currentSid;

    /**
     * 上拉加载更多
     */
    private void loadMore() {
        // With no source there is no paging; the source string is compared exactly, and any value
        // other than the three named ones goes to the user-works request.
        if (TextUtils.isEmpty(fromWhere)) {
            return;
        }
        if (fromWhere.equals("dynamic_wallpaper_from_home")) {
            requestHomeList();
        } else if (fromWhere.equals("dynamic_wallpaper_from_search")) {
            requestSearchList();
        } else if (fromWhere.equals("picture_livePaper_from_perfect_match")) {
            requestPerfectMatchList();
        } else {
            requestUserWorkList();
        }
    }

    private void requestHomeList() {
        int start = loadedCount;
        // Requests only when nothing is loaded yet or the offset is still below the total: with
        // loadedCount 40 and totalCount 40, no request is sent.
        if (start == 0 || start < totalCount) {
            // A 20-item window counted inclusively, so start 20 gives end 39;
            // CommonUtils.chooseValue then takes start, this end and totalCount to give the end
            // that is sent.
            int end = start + 19;
            // Event code 597 routes the response to onHomeListResult.
            livePaperManager.getLivePaperList(wallpaperType, new EventCodedBeanCallback<>(LivePaperDataBean.class, getEventHelper(), 597), start,
                    CommonUtils.chooseValue(start, end, totalCount));
        }
    }

    private void requestSearchList() {
        int start = loadedCount;
        if (start == 0 || start < totalCount) {
            int end = start + 19;
            // Event code 610 routes the response to onSearchListResult.
            livePaperManager.searchLivePaper(searchContent, new EventCodedBeanCallback<>(LivePaperDataBean.class, getEventHelper(), 610), start,
                    CommonUtils.chooseValue(start, end, totalCount));
        }
    }

    private void requestUserWorkList() {
        int start = loadedCount;
        Logger.logDebug("test_worktype_internal", "reqUserWallPaperWorkList");
        if (start == 0 || start < totalCount) {
            // The end is worked out once here, before the endpoint is chosen; all three branches
            // share the event code 608, which routes to onUserWorkListResult.
            int end = CommonUtils.chooseValue(start, start + 19, totalCount);
            // fromWhereType picks the endpoint; a value not matched here sends no request.
            if (fromWhereType.equals("picture_collected")) {
                userManager.getCollectedLivePaperWorks(start, end, new EventCodedBeanCallback<>(LivePaperDataBean.class, getEventHelper(), 608));
            } else if (fromWhereType.equals("picture_author")) {
                workManager.getAuthorLivePaperWorks(fromAuthorId, start, end, new EventCodedBeanCallback<>(LivePaperDataBean.class, getEventHelper(), 608));
            } else if (fromWhereType.equals("picture_personal")) {
                // Unlike the other two calls, this one passes listStatus, and takes the callback
                // before start and end.
                workManager.getPersonalLivePaperWorks(listStatus, new EventCodedBeanCallback<>(LivePaperDataBean.class, getEventHelper(), 608), start, end);
            }
        }
    }

    private void requestPerfectMatchList() {
        int start = loadedCount;
        if (start == 0 || start < totalCount) {
            int end = start + 19;
            // Event code 768 routes the response to onPerfectMatchResult.
            workManager.getPerfectMatchList(3, start, CommonUtils.chooseValue(start, end, totalCount),
                    new EventCodedBeanCallback<>(LivePaperDataBean.class, getEventHelper(), 768));
        }
    }

    private void onUserWorkListResult(Event message) {
        LivePaperDataBean livePaperDataBean = (LivePaperDataBean) message.data;
        if (livePaperDataBean != null) {
            // The total comes only from the first page; later pages keep that first value.
            if (loadedCount == 0) {
                totalCount = livePaperDataBean.getLength();
            }

            // The offset always moves by 20, matching the request window, whatever size the
            // returned list has.
            loadedCount += 20;

            List<LivePaperDetailBean> results = livePaperDataBean.getList();
            PicStyleBean picStyle = livePaperDataBean.getPicStyle();
            // With a style, the preview URL is the cover URL plus the style suffix; without one,
            // the beans keep the URLs they came with.
            if (picStyle != null) {
                for (LivePaperDetailBean result : results) {
                    result.setCoverPreviewUrl(result.getCover() + picStyle.getLivewallpaperpreview());
                }
            }
            detailBeans.addAll(results);
            // The whole list is handed back and fully redrawn, not just the new range.
            listAdapter.setData(detailBeans);
            listAdapter.notifyDataSetChanged();
        }
    }

    private void onHomeListResult(Event message) {
        LivePaperDataBean livePaperDataBean = (LivePaperDataBean) message.data;
        if (livePaperDataBean != null) {
            int endCount = livePaperDataBean.getLength();
            PicStyleBean picStyleBean = livePaperDataBean.getPicStyle();
            List<LivePaperDetailBean> results = livePaperDataBean.getList();
            for (int i = 0; i < results.size(); i++) {
                LivePaperDetailBean detailBean = results.get(i);
                // The preview URL is the cover URL with the style's live wallpaper preview suffix
                // appended.
                String coverPreviewUrl = detailBean.getCover() + picStyleBean.getLivewallpaperpreview();
                detailBean.setCoverPreviewUrl(coverPreviewUrl);
            }

            /**
             * 处理获取到的新数据
             */
            int addCount = 0;
            // Growth is measured only after a total is known. Example: the total was 100 and the
            // server now reports 103, so addCount is 3; the offset moves forward by 3 and the same
            // page is requested again, and this response is not appended.
            if (totalCount != 0) {
                addCount = endCount - totalCount;
            }
            totalCount = endCount;

            if (addCount > 0) {
                loadedCount += addCount;
                Logger.logDebug("test_add:", "增加了新数据数量:" + addCount);
                Logger.logDebug("test_add:", "startCount:" + loadedCount);
                requestHomeList();
            } else {
                // When the total did not grow, the page is appended and the offset moves by the
                // usual 20.
                loadedCount += 20;
                detailBeans.addAll(results);
                listAdapter.setData(detailBeans);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onSearchListResult(Event message) {
        LivePaperDataBean livePaperDataBean = (LivePaperDataBean) message.data;
        if (livePaperDataBean != null) {
            // Search takes the newest reported length on every page, not only the first.
            int endCount = livePaperDataBean.getLength();
            loadedCount += 20;

            PicStyleBean picStyleBean = livePaperDataBean.getPicStyle();
            List<LivePaperDetailBean> results = livePaperDataBean.getList();
            for (int i = 0; i < results.size(); i++) {
                LivePaperDetailBean detailBean = results.get(i);
                String coverPreviewUrl = detailBean.getCover() + picStyleBean.getLivewallpaperpreview();
                detailBean.setCoverPreviewUrl(coverPreviewUrl);
            }

            detailBeans.addAll(results);
            listAdapter.setData(detailBeans);
            totalCount = endCount;
            listAdapter.notifyDataSetChanged();
        }
    }

    private void onPerfectMatchResult(Event message) {
        LivePaperDataBean livePaperDataBean = (LivePaperDataBean) message.data;
        if (livePaperDataBean != null) {
            int endCount = livePaperDataBean.getLength();
            loadedCount += 20;

            PicStyleBean picStyleBean = livePaperDataBean.getPicStyle();
            List<LivePaperDetailBean> results = livePaperDataBean.getList();
            for (int i = 0; i < results.size(); i++) {
                LivePaperDetailBean detailBean = results.get(i);
                // Here the bean builds its own URLs from the style instead of this activity
                // joining cover and suffix.
                detailBean.initWallpaperUrl(picStyleBean);
            }

            totalCount = endCount;
            detailBeans.addAll(results);
            listAdapter.setData(detailBeans);
            listAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    @Override
    protected void onEventReceived(Event message) {
        // Switches on the code set by the request methods above; 598 goes to the adapter's tread
        // handling, and any other code is passed to the interaction helper and then the collect
        // helper.
        switch (message.type) {
            case 608:
                onUserWorkListResult(message);
                break;
            case 597:
                onHomeListResult(message);
                break;
            case 610:
                onSearchListResult(message);
                break;
            case 598:
                listAdapter.handleTreadEvent(message);
                break;
            case 768:
                onPerfectMatchResult(message);
                break;
            default:
                if (interactionCallback != null) {
                    interactionCallback.handleEvent(message);
                }
                if (collectCallback != null) {
                    collectCallback.handleEvent(message);
                }
                break;
        }
    }

    private void initImageLoader() {
        // Disk cache sits in a named folder from StorageUtils.getOwnCacheDirectory, limited to 50
        // MB and 100 files, with a 2 MB LRU memory cache.
        File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(this, "xiaoyaojing");//获取到缓存的目录地址
        ImageLoaderConfiguration.Builder build = new ImageLoaderConfiguration.Builder(this);
        build.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir));
        build.diskCacheSize(50 * 1024 * 1024); // 50 MB
        build.diskCacheFileCount(100);
        build.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024));
        build.memoryCacheSize(2 * 1024 * 1024);
        build.memoryCacheSizePercentage(13);
        ImageLoaderConfiguration config = build.build();
        // ImageLoader is a process-wide singleton, so this configuration is set up each time the
        // activity is created.
        ImageLoader.getInstance().init(config);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageLoader();

        Intent intent = getIntent();
        // Every int and long extra below falls back to -1 when the caller did not set it.
        fromWhereType = intent.getStringExtra("dynamic_wallpaper_detail_from_where_type");
        position = intent.getIntExtra("dynamic_wallpaper_detail_position", -1);
        loadedCount = intent.getIntExtra("dynamic_wallpaper_detail_startCount", -1);
        totalCount = intent.getIntExtra("dynamic_wallpaper_detail_endCount", -1);
        fromWhere = intent.getStringExtra("dynamic_wallpaper_detail_from_where");
        wallpaperType = intent.getIntExtra("dynamic_wallpaper_detail_type", -1);
        listStatus = intent.getIntExtra("dynamic_wallpaper_detail_list_status", -1);
        fromAuthorId = intent.getLongExtra("dynamic_wallpaper_detail_list_from_author_id", -1L);
        searchContent = intent.getStringExtra("dynamic_wallpaper_detail_searchContent");

        livePaperManager = LivePaperManager.getInstance();
        workManager = ContributeRequestManager.getInstance();
        userManager = UserManager.getInstance();
        settingsStore = ConfigCenter.getMainConfig();
        detailBeans = new ArrayList<>();

        interactionCallback = new InteractHelper<>(this);
        collectCallback = new CollectHelper<>(this);

        // position is used first as an index into the caller's raw list, to find the tapped bean
        // before non-bean entries are dropped.
        if (pendingBeans != null) {
            LivePaperDetailBean detailBean = (LivePaperDetailBean) pendingBeans.get(position);
            if (pendingBeans != null && pendingBeans.size() != 0) {
                for (int i = 0; i < pendingBeans.size(); i++) {
                    Object o = pendingBeans.get(i);
                    if (o instanceof LivePaperDetailBean) {
                        LivePaperDetailBean bean = (LivePaperDetailBean) o;
                        detailBeans.add(bean);
                    }
                }
                // Remaps position by object identity. Example: pending [X, A, B], where X is not a
                // bean, with position 2 (B) gives detailBeans [A, B] and position 1.
                for (int i = 0; i < detailBeans.size(); i++) {
                    LivePaperDetailBean detailBean1 = detailBeans.get(i);
                    if (detailBean == detailBean1) {
                        position = i;
                    }
                }
            }
            // Sends a click report for the opened item.
            MonitorTracker monitorManager = MonitorTracker.Companion.getInstance();
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setId(detailBean.getSid());
            builder.setWorkType(ChannelManager.channel);
            builder.setReportType(MonitorType.CLICK.toString().toLowerCase());
            builder.setAppStartReport(true);
            monitorManager.track(this, MonitorType.CLICK, builder.build());
        }
        // Cleared after reading, so a later launch with no new handoff starts with an empty feed.
        pendingBeans = null;

        setContentView(R.layout.live_paper_detail_activity);
        videoList = findViewById(R.id.video_list);
        loadingView = findViewById(R.id.loading_view);

        //视频组件
        videoView = new IjkVideoView(this);

        // Vertical paging layout; it scrolls to the remapped start position before the adapter is
        // attached.
        ViewPagerLayoutManager lm = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        videoList.setLayoutManager(lm);
        videoList.setHasFixedSize(true);
        lm.scrollToPositionWithOffset(position, 0);
        lm.setStackFromEnd(true);

        listAdapter = new LivePaperDetailAdapter(this);
        listAdapter.setData(detailBeans);

        listAdapter.setEventHandler(getEventHelper());
        listAdapter.setCollectHelper(collectCallback);
        listAdapter.setInteractHelper(interactionCallback);
        listAdapter.setFromWhere(fromWhere);
        listAdapter.setOnSetWallpaperListener(this);

        // The player caches media and loops each video.
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .enableCache()
                .setLooping()
                .build();
        videoView.setPlayerConfig(playerConfig);

        videoView.addOnVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                // On play state 3, the cover and the loading overlay are hidden; coverImage is
                // whichever view the last playVideoAt call captured.
                if (playState == 3) {
                    coverImage.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                }
            }
        });

        adapter = new LoadMoreAdapter<>(listAdapter);
        adapter.setLoadMoreView(new View(this));
        videoList.setAdapter(listAdapter);

        lm.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Selecting the page that is already playing does nothing, so the video is not
                // restarted.
                if (currentIndex == position) {
                    return;
                }
                //正常播放
                ViewParent parent = videoView.getParent();
                // The player is detached from the previous item's container first, because Android
                // rejects adding a view that already has a parent, and playVideoAt re-adds it only
                // when it has no parent.
                if (parent != null && parent instanceof FrameLayout) {
                    ((FrameLayout) parent).removeView(videoView);
                }
                playVideoAt(position);
                Logger.logDebug("test_play:", position + "title: " + detailBeans.get(position).getTitle());
                currentIndex = position;

                // Prefetches when the second-to-last item is reached: with 20 items, at index 18.
                if (position == detailBeans.size() - 2) {
                    Logger.logDebug("test_add_more:", "add more");
                    loadMore();
                }
            }

            @Override
            public void onPageRelease(boolean isBottom, int position) {
                // Stops the player only if the page being released is the one that is playing.
                if (currentIndex == position) {
                    videoView.release();
                }
            }

            @Override
            public void onInitComplete() {
                //第一次进入播放
                playVideoAt(position);
                currentIndex = position;
            }
        });
    }

    private void playVideoAt(int position) {
        // Takes the first attached child as the visible page, which matches the
        // one-page-per-screen layout.
        View itemView = videoList.getChildAt(0);
        FrameLayout container = itemView.findViewById(R.id.container);

        if (videoView.getParent() == null) {
            container.addView(videoView);
        }

        LivePaperDetailBean bean2 = detailBeans.get(position);
        loadingView.setVisibility(View.VISIBLE);

        // Kept in a field so the state listener can hide this page's cover once playback starts.
        coverImage = itemView.findViewById(R.id.cover_image);
        //设置视频地址
        videoView.setUrl(bean2.getVideo());
        //设置视频的显示模式
        videoView.setScreenScale(5);
        // The screen scale value 5 is passed to the player as is, before start.
        videoView.start();
        Logger.logDebug("test_url: ", bean2.getVideo());

        currentSid = bean2.getSid();
        // Each start adds a play count for the item and sends a PLAY report.
        livePaperManager.addPlayCount(currentSid);
        MonitorTracker monitorManager = MonitorTracker.Companion.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setId(currentSid);
        builder.setWorkType(ChannelManager.channel);
        builder.setReportType(MonitorType.PLAY.toString().toLowerCase());
        builder.setAppStartReport(true);
        monitorManager.track(this, MonitorType.PLAY, builder.build());
    }

    @Override
    public void onSetWallpaper(String sid, boolean isOpen) {
        // Stores the voice setting as the opposite of isOpen, then asks the wallpaper service to
        // apply the video with this sid.
        settingsStore.putBoolean("live_paper_voice", !isOpen);
        WallpaperServiceManager.getInstance().setVideoWallpaper(this, sid, isOpen);
        MonitorTracker monitorManager = MonitorTracker.Companion.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        // The apply report uses currentSid, the playing item, not the sid argument.
        builder.setId(currentSid);
        builder.setWorkType(ChannelManager.channel);
        builder.setReportType(MonitorType.APPLY.toString().toLowerCase());
        builder.setAppStartReport(false);
        monitorManager.track(this, MonitorType.APPLY, builder.build());
    }

    @Override
    public void onCollectResult(LivePaperDetailBean detailBean, int position) {
        dismissLoading();
        if (detailBean == null) {
            return;
        }
        // Runs after the server replies and flips the bean's local state from what it is now, so
        // it assumes the state has not changed since the click.
        if (detailBean.isCollection_status()) {
            detailBean.cancelCollect();
        } else {
            detailBean.toCollect();
        }
        listAdapter.updateCollectStatus(detailBean);
    }

    @Override
    public void onTreadResult(LivePaperDetailBean detailBean, int position) {//点踩
        dismissLoading();
        if (detailBean != null) {
            if (detailBean.isTread_status()) {
                detailBean.cancelHate();
            } else {
                detailBean.toHate();
            }
        }
        listAdapter.updateInteractStatus(detailBean);
    }

    @Override
    public void onPraiseResult(LivePaperDetailBean detailBean, int position) {
        dismissLoading();
        if (detailBean == null) {
            return;
        }
        if (detailBean.isLike_status()) {
            detailBean.cancelPraise();
        } else {
            detailBean.toPraise();
        }

        listAdapter.updateInteractStatus(detailBean);
    }


    @Override
    public void onTreadClick(LivePaperDetailBean detailBean) {
        if (detailBean == null) {
            return;
        }
        boolean isClick = detailBean.isTread_status();
        // The request code depends on the current state; the response arrives on the default
        // branch of onEventReceived and is passed to the helpers there.
        int requestCode = interactionCallback.getTreadRequestCode(isClick);
        // Sends the opposite of the current state, turning the tread on or off; the leading 3 is
        // passed as is.
        livePaperManager.tread(3, detailBean, !isClick, new EventCodedBeanCallback<>(BaseResultBean.class, getEventHelper(), requestCode));
        showLoading();
    }

    @Override
    public void onPraiseClick(LivePaperDetailBean detail) {
        if (detail == null) {
            return;
        }
        boolean isClick = detail.isLike_status();
        int requestCode = interactionCallback.getPraiseRequestCode(isClick);
        // Same pattern as tread: the opposite of the current like state, with a request code
        // chosen by that state.
        livePaperManager.praise(3, detail, !isClick, new EventCodedBeanCallback<>(BaseResultBean.class, getEventHelper(), requestCode));
        showLoading();
    }

    @Override
    public void onCollectClick(LivePaperDetailBean detail) {
        // Sends the sid as a string with the opposite of the current collect state; the request
        // code comes from the collect helper.
        livePaperManager.collect(String.valueOf(detail.getSid()), !detail.isCollection_status(), new EventCodedBeanCallback<>(BaseResultBean.class, getEventHelper(), collectCallback.getCollectRequestCode(detail.isCollection_status())));
        showLoading();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the shared player; onPause and onResume below only pause and resume it.
        videoView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }
}
