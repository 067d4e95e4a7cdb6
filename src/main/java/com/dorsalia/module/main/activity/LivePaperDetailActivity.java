/*
 * Shows live wallpapers as a vertically paged full-screen video feed. A single IjkVideoView is
 * moved into whichever page is selected and plays that item. The starting list comes from the
 * static pendingLivePaperList, which onCreate copies and then clears, while the paging counters
 * and the source of further pages come from Intent extras. Near the end of the list, a request for
 * the next page goes out with an event code; handleResponse routes the returned Event to the
 * matching loaded handler, which appends to livePapers and refreshes the adapter. Praise, tread
 * and collect requests travel the same event path, and the toggle callbacks flip the bean's state
 * and refresh its page.
 */
package com.dorsalia.module.main.activity;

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
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.custom.VideoPagerAdapter;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.livePaper.LivePaperDataBean;
import com.dorsalia.module.main.bean.livePaper.LivePaperDetailBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.bean.work.UserWallpaperWorkListBean;
import com.dorsalia.module.main.callback.InteractionCallback;
import com.dorsalia.module.main.callback.collect.ActionCallback;
import com.dorsalia.module.main.callback.collect.CollectCallback;
import com.dorsalia.module.main.callback.praise.CollectListener;
import com.dorsalia.module.main.callback.praise.PraiseCallback;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.MonitorSource;
import com.dorsalia.module.main.manager.PictureManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.WallpaperRequestManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.manager.monitor.MonitorType;
import com.dorsalia.module.main.service.LivePaperManager;
import com.dorsalia.module.main.utils.PageUtils;
import com.dorsalia.module.main.view.video.OnViewPagerListener;
import com.dorsalia.module.main.view.video.ViewPagerLayoutManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态壁纸视频播放页
 */
public class LivePaperDetailActivity extends BaseActivity implements CollectListener<LivePaperDetailBean>, ActionCallback<LivePaperDetailBean>, InteractionCallback {

    private RecyclerView videoList;
    private ArrayList<LivePaperDetailBean> livePapers;
    private VideoPagerAdapter videoAdapter;
    private IjkVideoView videoView;
    private LoadMoreAdapter wrapperAdapter;
    /**
     * Builds the request codes for praise and tread, and is offered every event that
     * handleResponse does not match to a list handler.
     */
    private PraiseCallback<LivePaperDetailBean> actionRequestCodes;
    /**
     * Builds the request codes for collecting, and is likewise offered every unmatched event.
     */
    private CollectCallback interactionRequestCodes;
    private WallpaperRequestManager wallpaperManager;
    private PictureManager workManager;
    private UserManager userWallpaperManager;
    /**
     * Index of the page whose video is playing, or -1 before the first play; it filters out
     * repeated selections and limits release to the playing page.
     */
    private int currentPosition = -1;
    /**
     * Starting index from the Intent; onCreate remaps it from the launcher's list to an index in
     * livePapers.
     */
    private int position;
    /**
     * Offset of the next page to request; each loaded page moves it forward, normally by 20.
     */
    private int startCount;
    /**
     * Total item count reported by the server (getLength); requests stop once startCount reaches
     * it.
     */
    private int endCount;
    private int type;
    private LinearLayout loadingView;
    private ImageView coverImage;
    /**
     * Main config store; applyVoice writes the voice flag here.
     */
    private ConfigEditor<String> configStore;
    private String fromWhereType;
    private int listStatus;
    private long authorId;
    /**
     * Static handoff list that the launching screen sets before starting this activity; it may
     * hold objects of any type, and only LivePaperDetailBean entries are shown.
     */
    public static List<Object> pendingLivePaperList;
    private String currentSid;
    private String searchContent;//搜索内容

    // 从哪里进入播放页
    private String fromWhere;

    @Override
    protected boolean isImmersive() {
        return true;
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // A null or empty fromWhere loads nothing; any value not listed falls through to the
        // user-work list, which branches again on fromWhereType.
        if (!TextUtils.isEmpty(fromWhere)) {
            if (fromWhere.equals("dynamic_wallpaper_from_home")) {
                requestDynamicList();
            } else if (fromWhere.equals("dynamic_wallpaper_from_search")) {
                requestSearchList();
            } else if (fromWhere.equals("picture_livePaper_from_perfect_match")) {
                requestPerfectMatchList();
            } else {
                requestUserWorkList();
            }
        }
    }

    /**
     * 页面列表数据加载完成
     * 个人信息/个人壁纸作品
     */
    private void onPageListLoaded(Event event) {
        LivePaperDataBean bean = (LivePaperDataBean) event.data;
        if (bean != null) {
            // The total is taken only from the first page (startCount 0); later pages of this
            // source keep that total.
            if (startCount == 0) {
                endCount = bean.getLength();
            }
            // The fixed step of 20 matches the request window start..start+19 used by the request
            // methods.
            startCount += 20;
            List<LivePaperDetailBean> list = bean.getList();
            PicStyleBean picStyle = bean.getPicStyle();
            // Preview URL is the cover URL plus the style's live-wallpaper suffix; without a
            // picStyle the preview URLs are left unset.
            if (picStyle != null) {
                for (LivePaperDetailBean liveBean : list) {
                    liveBean.setCoverPreviewUrl(liveBean.getCover() + picStyle.getLivewallpaperpreview());
                }
            }
            livePapers.addAll(list);
            videoAdapter.setData(livePapers);
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 首页列表数据加载完成
     */
    private void onDynamicListLoaded(Event event) {
        LivePaperDataBean dataBean = (LivePaperDataBean) event.data;
        if (dataBean != null) {
            int length = dataBean.getLength();
            PicStyleBean picStyle = dataBean.getPicStyle();
            List<LivePaperDetailBean> beans = dataBean.getList();
            for (int i = 0; i < beans.size(); i++) {
                LivePaperDetailBean detailBean = beans.get(i);
                detailBean.setCoverPreviewUrl(detailBean.getCover() + picStyle.getLivewallpaperpreview());
            }
            // If the home list's total has grown since the last load, the offset is pushed forward
            // by the growth and the page is requested again instead of appended. Example: endCount
            // 100, startCount 40, response length 103 gives add 3, so startCount becomes 43, this
            // page is dropped and 43 onward is fetched. On the first load endCount is 0, so add
            // stays 0; a shrinking total gives a negative add and appends as usual.
            int add = 0;
            if (endCount != 0) {
                add = length - endCount;
            }
            endCount = length;
            if (add > 0) {
                startCount += add;//防止主页有数据更新，增量更新
                Logger.logDebug("test_add:", "增加了新数据数量:" + add);
                Logger.logDebug("test_add:", "startCount:" + startCount);
                requestDynamicList();
            } else {
                startCount += 20;
                livePapers.addAll(beans);
                videoAdapter.setData(livePapers);
                videoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 搜索列表数据加载完成
     */
    private void onSearchListLoaded(Event event) {
        LivePaperDataBean bean = (LivePaperDataBean) event.data;
        if (bean != null) {
            int length = bean.getLength();
            startCount += 20;
            PicStyleBean picStyle = bean.getPicStyle();
            List<LivePaperDetailBean> list = bean.getList();
            for (int i = 0; i < list.size(); i++) {
                LivePaperDetailBean detailBean = list.get(i);
                detailBean.setCoverPreviewUrl(detailBean.getCover() + picStyle.getLivewallpaperpreview());
            }
            livePapers.addAll(list);
            videoAdapter.setData(livePapers);
            // The total is refreshed on every page, so a changed count limits the next request.
            endCount = length;
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 完美匹配列表数据加载完成
     */
    private void onPerfectMatchListLoaded(Event event) {
        LivePaperDataBean dataBean = (LivePaperDataBean) event.data;
        if (dataBean != null) {
            int length = dataBean.getLength();
            startCount += 20;
            PicStyleBean picStyle = dataBean.getPicStyle();
            List<LivePaperDetailBean> beans = dataBean.getList();
            for (int i = 0; i < beans.size(); i++) {
                LivePaperDetailBean detailBean = beans.get(i);
                // Here the bean builds its own URLs from the style instead of the
                // cover-plus-suffix concatenation the other handlers use.
                detailBean.initWallpaperUrl(picStyle);
            }
            endCount = length;
            livePapers.addAll(beans);
            videoAdapter.setData(livePapers);
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 图片加载控件初始化
     */
    private void initImageLoader() {
        // Runs on every onCreate and initialises the global ImageLoader singleton with a cache
        // directory on the app's storage.
        File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(this, "xiaoyaojing");
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        builder.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir));
        // Disk cache capped at 50 MB and 100 files; the memory cache is a 2 MB LRU.
        builder.diskCacheSize(50 * 1024 * 1024);
        builder.diskCacheFileCount(100);
        builder.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024));
        builder.memoryCacheSize(2 * 1024 * 1024);
        builder.memoryCacheSizePercentage(13);
        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 请求分页数据
     */
    private void requestDynamicList() {
        // A request goes out on the first page (startCount 0) or while the offset is below the
        // known total. Example: startCount 20, endCount 35 gives end 39, and the upper bound is
        // picked by CommonUtils.chooseValue from 20, 39 and 35. The reply arrives as event 597.
        if (startCount == 0 || (startCount < endCount)) {
            int end = startCount + 19;
            wallpaperManager
                    .requestLivePaperList(type,
                            new EventCodedBeanCallback<>(LivePaperDataBean.class, getEventBus(), 597), startCount, CommonUtils.chooseValue(startCount, end, endCount));
        }
    }

    /**
     * 请求搜索动态壁纸
     */
    private void requestSearchList() {
        if (startCount == 0 || (startCount < endCount)) {
            int end = startCount + 19;
            // Event code 610 routes the reply to onSearchListLoaded.
            wallpaperManager.searchLivePaper(searchContent, new EventCodedBeanCallback<>(LivePaperDataBean.class, getEventBus(), 610),
                    startCount, CommonUtils.chooseValue(startCount, end, endCount));
        }
    }


    /**
     * 请求用户壁纸作品列表
     */
    private void requestUserWorkList() {
        int start = startCount;
        Logger.logDebug("test_worktype_internal", "reqUserWallPaperWorkList");
        if (start == 0 || start < endCount) {
            int end = start + 19;
            int size = CommonUtils.chooseValue(start, end, endCount);
            // fromWhereType picks the source; all three send event 608 to onPageListLoaded, and
            // any other type sends no request.
            if (fromWhereType.equals("picture_collected")) {
                userWallpaperManager.requestCollectedWorks(start, size,
                        new EventCodedBeanCallback<>(LivePaperDataBean.class, getEventBus(), 608));
            } else if (fromWhereType.equals("picture_author")) {
                workManager.requestAuthorWorks(authorId, start, size,
                        new EventCodedBeanCallback<>(LivePaperDataBean.class, getEventBus(), 608));
            } else if (fromWhereType.equals("picture_personal")) {
                workManager.requestPersonalWorks(listStatus, new EventCodedBeanCallback<>(LivePaperDataBean.class, getEventBus(), 608), start, size);
            }
        }
    }

    /**
     * 请求完美匹配数据
     */
    private void requestPerfectMatchList() {
        int start = startCount;
        if (start == 0 || start < endCount) {
            int end = start + 19;
            // Event code 768 routes the reply to onPerfectMatchListLoaded.
            workManager.requestPerfectMatch(3, start, CommonUtils.chooseValue(start, end, endCount),
                    new EventCodedBeanCallback<>(LivePaperDataBean.class, getEventBus(), 768));
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up before any view in this screen loads images through ImageLoader.
        initImageLoader();
        //初始化数据
        Intent intent = getIntent();
        // Missing int and long extras default to -1; missing strings are null.
        fromWhereType = intent.getStringExtra("dynamic_wallpaper_detail_from_where_type");
        position = intent.getIntExtra("dynamic_wallpaper_detail_position", -1);
        startCount = intent.getIntExtra("dynamic_wallpaper_detail_startCount", -1);
        endCount = intent.getIntExtra("dynamic_wallpaper_detail_endCount", -1);
        fromWhere = intent.getStringExtra("dynamic_wallpaper_detail_from_where");
        type = intent.getIntExtra("dynamic_wallpaper_detail_type", -1);
        listStatus = intent.getIntExtra("dynamic_wallpaper_detail_list_status", -1);
        authorId = intent.getLongExtra("dynamic_wallpaper_detail_list_from_author_id", -1L);
        searchContent = intent.getStringExtra("dynamic_wallpaper_detail_searchContent");

        wallpaperManager = WallpaperRequestManager.getInstance();
        workManager = PictureManager.getInstance();
        userWallpaperManager = UserManager.getInstance();
        configStore = ConfigCenter.getMainConfig();
        livePapers = new ArrayList<>();
        actionRequestCodes = new PraiseCallback<>(this);
        interactionRequestCodes = new CollectCallback<>(this);

        if (pendingLivePaperList != null) {
            // The bean is picked by the launcher's index before filtering, so it is the item the
            // user tapped.
            LivePaperDetailBean bean = (LivePaperDetailBean) pendingLivePaperList.get(position);
            if (pendingLivePaperList != null && pendingLivePaperList.size() != 0) {
                // Only LivePaperDetailBean entries are copied; other object types in the handoff
                // list are skipped.
                for (int i = 0; i < pendingLivePaperList.size(); i++) {
                    Object object = pendingLivePaperList.get(i);
                    if (object instanceof LivePaperDetailBean) {
                        LivePaperDetailBean detailBean = (LivePaperDetailBean) object;
                        livePapers.add(detailBean);
                    }
                }
                // Remaps position by identity to the tapped bean's index after filtering. Example:
                // launcher list [x, A, B] where x is not a bean, position 2 picks B; livePapers is
                // [A, B], so position becomes 1.
                for (int i = 0; i < livePapers.size(); i++) {
                    if (bean == livePapers.get(i)) {
                        position = i;
                    }
                }
            }

            // Reports a click for the opened item to the monitor.
            MonitorManager monitorManager = MonitorManager.InstanceHolder.getInstance();
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setSid(bean.getSid());
            builder.setSource(MonitorSource.LIVE_PAPER);
            builder.setAction(MonitorType.CLICK.toString().toLowerCase());
            builder.setFlag(Boolean.TRUE);
            monitorManager.report(this, MonitorType.CLICK, builder.build());
        }
        // Cleared after copying, so the static field no longer holds the launcher's list.
        pendingLivePaperList = null;

        setContentView(R.layout.live_paper_detail_activity);
        videoList = (RecyclerView) findViewById(R.id.video_list);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        // One player instance serves every page; onPageSelected detaches it and playVideoAt
        // reattaches it.
        videoView = new IjkVideoView(this);

        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        videoList.setLayoutManager(layoutManager);
        videoList.setHasFixedSize(true);
        // Positions the list at the remapped starting page before the adapter is attached.
        layoutManager.scrollToPositionWithOffset(position, 0);
        layoutManager.setStackFromEnd(true);

        videoAdapter = new VideoPagerAdapter(this);
        videoAdapter.setData(livePapers);
        videoAdapter.setEventBus(getEventBus());
        videoAdapter.setCollectCallback(interactionRequestCodes);
        videoAdapter.setPraiseCallback(actionRequestCodes);
        videoAdapter.setFromWhere(fromWhere);
        videoAdapter.setInteractionCallback(this);
        //ijkplayer 解码配置
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .enableCache()
                .setLooping()
                .build();
        // The player is configured to cache and loop each video.
        videoView.setPlayerConfig(playerConfig);
        // The play-state listener reads coverImage, which playVideoAt assigns, so it relies on
        // playVideoAt having run for the current page.
        videoView.addOnVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {

            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                // 开始播放时隐藏封面
                if (playState == 3) {
                    coverImage.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
        // The RecyclerView is given videoAdapter directly, and the loaded handlers notify it.
        wrapperAdapter = new LoadMoreAdapter<>(videoAdapter);
        wrapperAdapter.setLoadMoreView(new View(this));
        videoList.setAdapter(videoAdapter);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // A repeated selection of the playing page leaves playback untouched.
                if (currentPosition == position) {
                    return;
                }
                // The player must leave its old container before playVideoAt can add it to the new
                // one, since Android refuses to add a view that already has a parent.
                ViewParent parent = videoView.getParent();
                if (parent != null && parent instanceof FrameLayout) {
                    ((FrameLayout) parent).removeView(videoView);
                }
                playVideoAt(position);
                Logger.logDebug("test_play:", position + "title: " + livePapers.get(position).getTitle());
                //监听播放位置
                currentPosition = position;
                // Loading starts when the second-to-last page is reached. Example: with 20 items,
                // selecting index 18 triggers loadMoreData.
                if (position == livePapers.size() - 2) {
                    Logger.logDebug("test_add_more:", "add more");
                    loadMoreData();
                }
            }

            @Override
            public void onPageRelease(boolean isBottom, int position) {
                // Only the playing page's release stops the player; releasing any other page is
                // ignored.
                if (currentPosition == position) {
                    videoView.release();
                }
            }

            @Override
            public void onInitComplete() {
                // After the first layout, plays the starting page and marks it current, so a
                // following selection of the same page is ignored.
                playVideoAt(position);
                currentPosition = position;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    private void playVideoAt(int position) {
        // Takes the first attached child of the RecyclerView as the page to play into.
        View itemView = videoList.getChildAt(0);
        FrameLayout container = itemView.findViewById(R.id.container);
        // The player is added only when detached; onPageSelected detaches it before calling here.
        if (videoView.getParent() == null) {
            container.addView(videoView);
        }
        LivePaperDetailBean livePaperItem = livePapers.get(position);
        // The loading view stays visible until the play-state listener hides it when playback
        // starts.
        loadingView.setVisibility(View.VISIBLE);
        coverImage = (ImageView) itemView.findViewById(R.id.cover_image);
        videoView.setUrl(livePaperItem.getVideo());
        videoView.setScreenScale(5);
        videoView.start();
        Logger.logDebug("test_url: ", livePaperItem.getVideo());

        // currentSid is kept for the APPLY report in applyVoice.
        currentSid = livePaperItem.getSid();
        wallpaperManager.reportPlay(currentSid);

        MonitorManager monitorManager = MonitorManager.InstanceHolder.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setSid(currentSid);
        builder.setSource(MonitorSource.LIVE_PAPER);
        builder.setAction(MonitorType.PLAY.toString().toLowerCase());
        builder.setFlag(Boolean.TRUE);
        monitorManager.report(this, MonitorType.PLAY, builder.build());
    }


    @Override
    protected void handleResponse(Event event) {
        // Page-load codes go to their handlers, 598 goes to the adapter, and every other code is
        // offered to both interaction callback objects.
        int action = event.type;
        switch (action) {
            case 610:
                onSearchListLoaded(event);
                break;
            case 597:
                onDynamicListLoaded(event);
                break;
            case 608:
                onPageListLoaded(event);
                break;
            case 598:
                videoAdapter.handleEvent(event);
                break;
            case 768:
                onPerfectMatchListLoaded(event);
                break;
            default:
                if (actionRequestCodes != null) {
                    actionRequestCodes.handleEvent(event);
                }
                if (interactionRequestCodes != null) {
                    interactionRequestCodes.handleEvent(event);
                }
                break;
        }
    }

    @Override
    public void onTreadRequest(LivePaperDetailBean currentObj) {
        if (null == currentObj) {
            return;
        }
        boolean hateGiven = currentObj.isTread_status();
        // The request code depends on the current tread state, and the server is asked for the
        // opposite state; the loading shown here is dismissed in onHateToggle.
        int actionType = actionRequestCodes.getTreadRequestCode(hateGiven);
        wallpaperManager
                .tread(3, currentObj, !hateGiven, new EventCodedBeanCallback<>(BaseResultBean.class, getEventBus(), actionType));
        showLoading();
    }

    @Override
    public void onLikeRequest(LivePaperDetailBean currentObj) {
        if (null == currentObj) {
            return;
        }
        boolean praiseGiven = currentObj.isLike_status();
        // Same scheme as tread: the code depends on the current like state, the inverse is
        // requested, and onPraiseToggle dismisses the loading.
        int actionType = actionRequestCodes.getPraiseRequestCode(praiseGiven);
        wallpaperManager
                .praise(3, currentObj, !praiseGiven, new EventCodedBeanCallback<>(BaseResultBean.class, getEventBus(), actionType));
        showLoading();
    }

    @Override
    public void onCollectRequest(LivePaperDetailBean currentObj) {
        // The sid goes as a string with the inverted collection state; the request code comes from
        // the current state.
        wallpaperManager
                .collect(String.valueOf(currentObj.getSid()), !currentObj.isCollection_status(),
                        new EventCodedBeanCallback<>(BaseResultBean.class, getEventBus(),
                                interactionRequestCodes.getRequestCode(currentObj.isCollection_status())));
        showLoading();
    }

    @Override
    public void onPraiseToggle(LivePaperDetailBean item, int position) {
        // Dismisses the loading shown by the request, then flips the local praise state and
        // redraws the action buttons.
        dismissLoading();
        if (null != item) {
            if (item.isLike_status()) {
                item.cancelPraise();
            } else {
                item.toPraise();
            }
            videoAdapter.refreshActionState(item);
        }
    }

    @Override
    public void onHateToggle(LivePaperDetailBean item, int position) {
        dismissLoading();
        if (null != item) {
            if (item.isTread_status()) {
                item.cancelHate();
            } else {
                item.toHate();
            }
        }
        videoAdapter.refreshActionState(item);
    }

    @Override
    public void onCollectToggle(LivePaperDetailBean item, int position) {
        // Flips the local collection state and redraws only the collect control.
        dismissLoading();
        if (null != item) {
            if (item.isCollection_status()) {
                item.cancelCollect();
            } else {
                item.toCollect();
            }
            videoAdapter.refreshCollectState(item);
        }
    }

    @Override
    public void applyVoice(String sid, boolean lastIsMute) {
        // Stores the inverse of lastIsMute as the voice flag, then applies the wallpaper for the
        // given sid.
        configStore.putBoolean("live_paper_voice", !lastIsMute);
        LivePaperManager.getInstance().applyLivePaper(this, sid, lastIsMute);

        MonitorManager monitorManager = MonitorManager.InstanceHolder.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        // The report uses currentSid, the item playing now, not the sid argument.
        builder.setSid(currentSid);
        builder.setSource(MonitorSource.LIVE_PAPER);
        builder.setAction(MonitorType.APPLY.toString().toLowerCase());
        builder.setFlag(Boolean.FALSE);
        monitorManager.report(this, MonitorType.APPLY, builder.build());
    }
}
