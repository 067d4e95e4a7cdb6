/*
 * Shows a swipeable pager of avatar or wallpaper pictures, seeded from the static
 * pictureDetailList and the intent extras, and extends it page by page as the user nears the end.
 * onCreate keeps only the NewPictureDetailBean entries, maps the start index and builds the pager.
 * PagerTouchListener then calls loadMoreWorks, which picks a request by the from-where type. Each
 * request posts its result on the event bus under a numeric code, and onResponseReceived routes
 * that code to a handler that appends to pictures. The activity and its adapter share one pictures
 * list, and startCount, maxCount and position tie paging and page selection together; download,
 * share, mini-program shortcuts, ads and monitoring all act on the current position.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.permission.PermissionChecker;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.common.view.BaseTitleView;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.banner.BannerAd;
import com.dorsalia.module.main.bean.ad.MiniProgramsConfigDetailBean;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.bean.work.NewPictureWorkListBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.bean.work.UserWallpaperWorkListBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.dialog.ConfirmDialog;
import com.dorsalia.module.main.fragment.AvatarDetailFragment;
import com.dorsalia.module.main.fragment.WallPaperDetailFragment;
import com.dorsalia.module.main.manager.MonitorSource;
import com.dorsalia.module.main.manager.PictureManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.ad.AdCallback;
import com.dorsalia.module.main.manager.ad.AdConfigManager;
import com.dorsalia.module.main.manager.ad.AdDisplayContext;
import com.dorsalia.module.main.manager.ad.AdManager;
import com.dorsalia.module.main.manager.ad.AdShower;
import com.dorsalia.module.main.manager.ad.AppLauncher;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.manager.monitor.MonitorType;
import com.dorsalia.module.main.utils.DialogUtils;
import com.dorsalia.module.main.utils.FileNameUtils;
import com.dorsalia.module.main.view.pop.SharePopup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the download and back views and as the title-button listener; all
 * paging state lives in the fields below and is changed by touch, page-change and event-bus
 * callbacks.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AvatarOrWallpaperDetailActivity extends BaseActivity implements View.OnClickListener,
                                                                             BaseTitleView.TitleButtonClickListener {
    /**
     * Intent extra keys read in onCreate; a launcher must use the same strings, and absent int
     * extras fall back to -1.
     */
    private static final String KEY_DETAIL_FROM = "picture_detail_from_where_type";
    private static final String KEY_PIC_TYPE = "pic_type";
    private static final String KEY_LIST_STATUS = "picture_list_status";
    private static final String KEY_DETAIL_CID = "picture_detail_cid";
    private static final String KEY_DETAIL_POSITION = "picture_detail_position";
    private static final String KEY_DETAIL_SORTTYPE = "picture_detail_sortType";
    private static final String KEY_DETAIL_SEARCH_CID = "picture_detail_search_cid";
    private static final String KEY_DETAIL_SEARCH_CONTENT = "picture_detail_search_content";
    private static final String KEY_DETAIL_FROM_AUTHOR_ID = "picture_list_from_author_id";
    private static final String KEY_DETAIL_LABEL = "picture_detail_label";
    private static final String KEY_LIST_START_COUNT = "picture_list_start_count";
    private static final String KEY_LIST_MAX_COUNT = "picture_list_max_count";
    //封装好的图片的列表
    public static List<Object> pictureDetailList;
    /**
     * Either "avatar" or "wallpaper", read from the intent. It picks the request type argument (0
     * for avatar, 1 for anything else), the fragment class, the URL setup, which views are shown
     * and whether the banner is shown.
     */
    private String picType;
    private ViewPager viewPager;
    /**
     * Filtered pages shown by the pager. The same instance is handed to PicturePagerAdapter, so
     * new pages appear by appending here and calling notifyDataSetChanged.
     */
    private ArrayList<NewPictureDetailBean> pictures;
    private PicturePagerAdapter pagerAdapter;
    /**
     * Set in onCreate from the initial position; download and share return early while it is null.
     */
    private NewPictureDetailBean currentPicture;
    private PictureManager workManager;
    /**
     * Passed only to the personal-works requests in requestUserWorkList.
     */
    private int listStatus;

    /**
     * Index of the visible page in pictures. onCreate remaps it after filtering and onPageSelected
     * keeps it in step; download, mini-program and title code all read it.
     */
    private int position;
    /**
     * Offset of the next page to request; every result handler adds 20, so it walks 0, 20, 40 and
     * so on.
     */
    private int startCount;
    /**
     * Total length reported by the server; requests stop once startCount reaches it, except the
     * first one at startCount 0.
     */
    private int maxCount;
    private String fromWhereType;
    /**
     * Sent with sortType in requestSortedWorkList; -1 when the extra is absent.
     */
    private int cid;
    /**
     * Stays -1 unless the activity was opened from picture search; it is forwarded to each
     * WallPaperDetailFragment.
     */
    private int searchCid = -1;
    /**
     * Passed only to the sorted request.
     */
    private int sortType;
    //关键词搜索内容
    private String searchContent;
    //个人作品的作者Id
    private long authorId;
    /**
     * Serves the collected-list requests; the author and personal lists go through workManager
     * instead.
     */
    private UserManager userWallpaperManager;
    /**
     * Made visible only for perfect-match lists, in updateTitle.
     */
    private TextView pagePositionText;
    /**
     * Text sent by requestLabelWorkList for the tag sources.
     */
    private String label;
    /**
     * Created only for avatar pictures, which is why onDestroy checks it for null.
     */
    private BannerAd bannerAdHelper;
    private ImageView downloadButton;
    private TitleView titleView;
    private LinearLayout miniProgramsLayout;
    /**
     * Config items from AdConfigManager; initMiniPrograms binds them to the icons.
     */
    private List<MiniProgramsConfigDetailBean> miniPrograms;
    private float touchDownX;
    private float touchUpX;
    /**
     * The startCount value at the last load-more trigger. Integer.MIN_VALUE makes the first
     * trigger differ from any real startCount.
     */
    private int requestedStartCount = Integer.MIN_VALUE;

    /**
     * Serves the perfect-match sources. It asks for the slice starting at startCount, with an end
     * index chosen by CommonUtils.chooseValue from startCount, startCount + 19 and maxCount, and
     * the result comes back under code 768. Example: startCount 40 with maxCount 45 sends a
     * request, while startCount 60 with maxCount 45 sends nothing.
     */
    private void requestAvatarWorkList() {
        boolean hasNext = (startCount == 0) || (startCount < maxCount);
        if (hasNext) {
            int offset = 20;
            // Type argument is 0 for avatar and 1 for anything else, the same mapping the sibling
            // requests use.
            workManager.loadWorkList(picType.equals("avatar") ? 0 : 1, startCount,
                                     CommonUtils.chooseValue(startCount, startCount + offset - 1,
                                                        maxCount),
                                     new EventCodedBeanCallback<>(NewPictureWorkListBean.class, getEventBus(), 768));
        }
    }

    /**
     * Keyword-search paging. With no search text it returns at once, so no more pages load for an
     * empty query. Results come back under code 373.
     */
    private void requestSearchWorkList() {
        if (TextUtils.isEmpty(searchContent)) {
            return;
        }
        boolean hasNext = (startCount == 0) || (startCount < maxCount);
        if (hasNext) {
            int offset = 20;
            workManager.searchWorkList(picType.equals("avatar") ? 0 : 1, searchContent,
                                       new EventCodedBeanCallback<>(NewPictureWorkListBean.class, getEventBus(), 373),
                                       startCount, CommonUtils.chooseValue(startCount,
                                                                      startCount + offset - 1,
                                                                      maxCount));
        }
    }

    /**
     * Paging for the tag sources using label; results come back under code 361.
     */
    private void requestLabelWorkList() {
        boolean hasNext = (startCount == 0) || (startCount < maxCount);
        if (hasNext) {
            int offset = 20;
            workManager.labelWorkList(picType.equals("avatar") ? 0 : 1, label,
                                      new EventCodedBeanCallback<>(NewPictureWorkListBean.class, getEventBus(), 361),
                                      startCount, CommonUtils.chooseValue(startCount,
                                                                     startCount + offset - 1,
                                                                     maxCount));
        }
    }

    /**
     * Picks the request by where the list came from: app lists use the sorted request, tag lists
     * the label request, picture search the keyword request, and perfect match the avatar list.
     * Every other type falls to requestUserWorkList, which itself handles only the collected,
     * author and personal lists. With no from type, nothing is requested.
     */
    private void loadMoreWorks() {
        if (fromWhereType == null) {
            return;
        }
        if (fromWhereType.equals("picture_avatar_app") ||
            fromWhereType.equals("picture_wallpaper_app")) {
            requestSortedWorkList();
        } else if (fromWhereType.equals("picture_avatar_detail_for_tag") ||
                   fromWhereType.equals("picture_wallpaper_detail_for_tag")) {
            requestLabelWorkList();
        } else if (fromWhereType.equals("picture_pic_search")) {
            requestSearchWorkList();
        } else if (fromWhereType.equals("picture_avatar_from_perfect_match") ||
                   fromWhereType.equals("picture_wallpaper_from_perfect_match")) {
            requestAvatarWorkList();
        } else {
            requestUserWorkList();
        }
    }

    /**
     * Saves the picture at position under a fixed name prefix plus the extension taken from its
     * URL. The loading indicator stays up until the code-37 result reaches onResponseReceived.
     */
    private void downloadCurrentPic() {
        showLoading();
        String picUrl = pictures.get(position).getPic();
        String currentTitle = getString(R.string.app_name);
        String fileName = "elf_set_source" + FileNameUtils.getFileExtension(picUrl);
        Logger.logDebug("downLoadPic2", "url：" + picUrl);
        FileNameUtils.downloadPic(picUrl, fileName, currentTitle, getEventBus(), 37);
    }

    /**
     * Opens the configured mini-program path. When the item asks for the picture, the current
     * picture URL is URL-encoded as UTF-8 and appended as a pic parameter, so a path ending in
     * ?a=1 becomes ?a=1&pic=<encoded url>. If encoding throws, the path is used unchanged.
     */
    private void openMiniProgram(MiniProgramsConfigDetailBean item) {
        String miniPath = item.getWxPath();
        if (item.getOpenWithPic()) {
            try {
                String pic = pictures.get(position).getPic();
                miniPath += "&pic=" + URLEncoder.encode(pic, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        Logger.logDebug("test_mini", "wx path -> " + miniPath);
        AppLauncher.openMiniProgram(item.getWxAppId(), item.getWxUserName(), miniPath);
    }

    /**
     * Handles a tap on the mini-program icon at index. Click type 5 needs the app version to be at
     * least the item's version; otherwise a dialog offers the store page and nothing else happens.
     * Click type 7 works the other way round: below the item's version it opens in-app picture
     * search, and at or above it opens the mini program. Any other click type leaves the title
     * empty, so nothing is reported.
     */
    private void onMiniProgramClick(int index, MiniProgramsConfigDetailBean item) {
        int minVersion = item.getVersion();
        String title = "";
        int currentVersion = CommonUtils.getVersionCode(BaseApplication.getInstance());
        if (item.getClick_type() == 5) {
            // Example: app version 10 with item version 12 shows the update dialog and returns
            // before the switch.
            if (currentVersion < minVersion) {
                String msg = "当前版本不支持打开该功能,是否更新到最新版本?";
                ConfirmDialog confirmDialog = new ConfirmDialog(this, msg,
                                                                () -> AppLauncher.openMarket(AvatarOrWallpaperDetailActivity.this.getPackageName()));
                confirmDialog.show();
                return;
            }
        }
        switch (item.getClick_type()) {
            case 5:
                openMiniProgram(item);
                title = item.getTitle();
                break;
            case 7:
                if (currentVersion < item.getVersion()) {
                    // 跳转
                    AdDisplayContext context = AdManager.getInstance().getAdDisplayContext(
                            "PSP-CLICK", "PSP-CLICK");
                    // When an ad context exists, the search screen opens only in onAdFinished; a
                    // failed ad just hides the loading view.
                    if (context != null) {
                        showLoading();
                        AdShower.showAd(this, context, new AdCallback() {
                            @Override
                            public void onAdFinished(boolean showSuccess) {
                                dismissLoading();
                                PicSearchPicActivity.launcher.start(AvatarOrWallpaperDetailActivity.this,
                                                                    pictures.get(position).getPic());
                            }

                            @Override
                            public void onAdFailed() {
                                dismissLoading();
                            }
                        });
                    } else {
                        // Without an ad context, the search screen opens straight away with the
                        // current picture URL.
                        dismissLoading();
                        DialogUtils.dismissLoading();
                        PicSearchPicActivity.launcher.start(this, pictures.get(position).getPic());
                    }
                    // This fixed label is what the click report records for the in-app search
                    // path.
                    title = "应用内 -> 跳转以图搜图";
                } else {
                    openMiniProgram(item);
                    title = item.getTitle();
                }
                break;
        }
        // Gives icon slots 0 to 3 their own event keys. The report is sent only when both a slot
        // key and a non-empty title exist, so a slot beyond 3 is never reported.
        String index_key = null;
        switch (index) {
            case 0:
                index_key = "avatar_mini_program_func_one_click";
                break;
            case 1:
                index_key = "avatar_mini_program_func_two_click";
                break;
            case 2:
                index_key = "avatar_mini_program_func_three_click";
                break;
            case 3:
                index_key = "avatar_mini_program_func_four_click";
                break;
        }
        if (index_key != null && !TextUtils.isEmpty(title)) {
            MonitorManager monitorManager = MonitorManager.Companion.getInstance();
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setType("avatar_mini_program_list_jump_from_type");
            builder.setValue(title);
            builder.setEvent(index_key);
            monitorManager.report(BaseApplication.getInstance(), builder.build());
        }
    }

    /**
     * Always reports the request as handled, and shows nothing when there is no current picture.
     * The share link is built from the current picture's image URL and a share-page prefix.
     */
    @Override
    protected boolean onShareRequested() {
        if (currentPicture == null) {
            return true;
        }
        SharePopup popup = new SharePopup(this);
        String shareUrl = CommonUtils.buildContentUrl(currentPicture.getPic(),
                                                  "http://share.example/h5/html/ssa.html?in=");
        popup.setShareInfo(shareUrl, currentPicture.getPic());
        DialogUtils.showPopup(popup, this);
        return true;
    }

    /**
     * State-saving adapter over the activity's own pictures list, so its count grows as pages are
     * appended. It reads fromWhereType and searchCid from the outer activity.
     */
    private class PicturePagerAdapter extends FragmentStatePagerAdapter {
        private String picType;
        private ArrayList<NewPictureDetailBean> pictures;

        public PicturePagerAdapter(FragmentManager fm, ArrayList<NewPictureDetailBean> pic,
                                   String type) {
            super(fm);
            pictures = pic;
            picType = type;
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Wallpaper pages get the index, source and search cid; any other type gets an avatar
            // fragment built from the bean alone.
            if (picType.equals("wallpaper")) {
                return WallPaperDetailFragment.newInstance(pictures.get(position), position,
                                                           fromWhereType, searchCid);
            }
            return AvatarDetailFragment.newInstance(pictures.get(position));
        }
    }

    /**
     * Handles code 354, the collected, author and personal lists. maxCount is taken only from the
     * first page (startCount 0), and later pages keep it. startCount then moves on by 20, whatever
     * number of items the page held.
     */
    private void onUserWallpaperListResult(Event event) {
        UserWallpaperWorkListBean list = (UserWallpaperWorkListBean) event.data;
        if (list != null) {
            if (startCount == 0) {
                maxCount = list.getLength();
            }
            int offset = 20;
            startCount += offset;
            List<NewPictureDetailBean> pics = list.getList();
            PicStyleBean style = list.getPicStyle();
            // Image URLs are filled in from the page's style before the beans reach the fragments;
            // without a style the beans are added as received.
            if (style != null) {
                for (NewPictureDetailBean detail : pics) {
                    if (picType.equals("avatar")) {
                        detail.initAvatarPictureUrl(style);
                    } else {
                        detail.initWallpaperUrl(style);
                    }
                }
            }
            pictures.addAll(pics);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles codes 768 and 360, the perfect-match and sorted app lists. Unlike the user lists,
     * maxCount is refreshed from every response.
     */
    private void onAvatarWorkListResult(Event event) {
        NewPictureWorkListBean list = (NewPictureWorkListBean) event.data;
        if (list != null) {
            int max = list.getLength();
            startCount += 20;
            List<NewPictureDetailBean> pics = list.getList();
            PicStyleBean style = list.getPicStyle();
            if (style != null) {
                for (NewPictureDetailBean detail : pics) {
                    if (picType.equals("avatar")) {
                        detail.initAvatarPictureUrl(style);
                    } else {
                        detail.initWallpaperUrl(style);
                    }
                    Logger.logDebug("test_req_user_list", "work:[" + detail + "]");
                }
            }
            pictures.addAll(pics);
            maxCount = max;
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same shape as the other list results, but it always sets up wallpaper URLs whatever picType
     * is.
     */
    private void onWallpaperWorkListResult(Event event) {
        NewPictureWorkListBean list = (NewPictureWorkListBean) event.data;
        if (list != null) {
            int max = list.getLength();
            startCount += 20;
            List<NewPictureDetailBean> pics = list.getList();
            PicStyleBean style = list.getPicStyle();
            if (style != null) {
                for (NewPictureDetailBean detail : pics) {
                    detail.initWallpaperUrl(style);
                }
            }
            maxCount = max;
            pictures.addAll(pics);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles code 373, keyword-search results, and refreshes maxCount on each page.
     */
    private void onWallpaperSearchResult(Event event) {
        NewPictureWorkListBean list = (NewPictureWorkListBean) event.data;
        if (list != null) {
            int max = list.getLength();
            startCount += 20;
            List<NewPictureDetailBean> pics = list.getList();
            PicStyleBean style = list.getPicStyle();
            if (style != null) {
                for (NewPictureDetailBean detail : pics) {
                    if (picType.equals("avatar")) {
                        detail.initAvatarPictureUrl(style);
                    } else {
                        detail.initWallpaperUrl(style);
                    }
                }
            }
            pictures.addAll(pics);
            maxCount = max;
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles code 361, tag lists, and chooses wallpaper or avatar URL setup once for the whole
     * page instead of per item.
     */
    private void onLabelWorkListResult(Event event) {
        NewPictureWorkListBean list = (NewPictureWorkListBean) event.data;
        if (list != null) {
            int max = list.getLength();
            startCount += 20;
            List<NewPictureDetailBean> pics = list.getList();
            PicStyleBean style = list.getPicStyle();
            if (style != null) {
                if (picType.equals("wallpaper")) {
                    for (NewPictureDetailBean detail : pics) {
                        detail.initWallpaperUrl(style);
                    }
                } else {
                    for (NewPictureDetailBean detail : pics) {
                        detail.initAvatarPictureUrl(style);
                    }
                }
            }
            maxCount = max;
            pictures.addAll(pics);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Routes event-bus results by the code each request attached: 37 is the download, 354 the user
     * lists, 373 search, 768 and 360 the perfect-match and sorted lists, and 361 tags. Other codes
     * are ignored.
     */
    @Override
    protected void onResponseReceived(Event event) {
        switch (event.type) {
            case 37:
                String path = (String) event.data;
                Logger.logDebug("downLoadPic", "图片路径2：" + path);
                // A non-empty saved path counts as success. The ad point and event source follow
                // picType, an ad is shown when one is configured, and the finish report is sent
                // whether or not an ad appears.
                if (!TextUtils.isEmpty(path)) {
                    AdManager manager = AdManager.getInstance();
                    String event_from;
                    String ad_point;
                    if (picType.equals("avatar")) {
                        event_from = "download_pic_from_avatar";
                        ad_point = "picture_avatar";
                    } else {
                        event_from = "download_pic_from_wallpaper";
                        ad_point = "picture_wallpaper";
                    }
                    AdDisplayContext adDisplayContext = manager.getAdDisplayContext(ad_point,
                                                                                    event_from);
                    if (adDisplayContext != null) {
                        AdShower.showAdWithAction(this, adDisplayContext, new AdCallback() {
                            @Override
                            public void onAdFinished(boolean showSuccess) {
                                dismissLoading();
                                DialogUtils.dismissLoading();
                            }

                            @Override
                            public void onAdFailed() {
                                dismissLoading();
                            }
                        }, AvatarOrWallpaperDetailActivity.this::onAdInteraction);
                    } else {
                        dismissLoading();
                        DialogUtils.dismissLoading();
                    }
                    reportDownloadFinish(true);
                } else {
                    // A null or empty path is treated as a failed save: the loading view is
                    // hidden, a toast is shown and a failure is reported.
                    dismissLoading();
                    Toast.makeText(this, getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
                    reportDownloadFinish(false);
                }
                break;
            case 354:
                onUserWallpaperListResult(event);
                break;
            case 373:
                onWallpaperSearchResult(event);
                break;
            case 768:
                onAvatarWorkListResult(event);
                break;
            case 360:
                onAvatarWorkListResult(event);
                break;
            case 361:
                onLabelWorkListResult(event);
                break;
        }
    }

    /**
     * Lets the normal dispatch run, then reports every event as consumed whatever the children
     * returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            ev.getX();
        }
        return true;
    }

    /**
     * Download needs currentPicture and storage permission. Without permission the handler only
     * requests it and returns, so the user must tap again after granting. A started download sends
     * a download report and a separate analysis event.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_pic_download) {
            if (currentPicture == null) {
                return;
            }
            if (!PermissionChecker.checkSdCardPermission(this, true)) {
                PermissionChecker.requestStoragePermission(this);
                return;
            }
            downloadCurrentPic();
            MonitorManager downloadMonitor = MonitorManager.Companion.getInstance();
            MonitorData.Builder downloadBuilder = new MonitorData.Builder();
            downloadBuilder.setSid(String.valueOf(currentPicture.getSid()));
            downloadBuilder.setType("pic_download_type_key");
            downloadBuilder.setValue(getResources().getString(R.string.title_avatar));
            downloadBuilder.setEvent("pic_download");
            downloadBuilder.setTypeName(MonitorType.DOWNLOAD.toString().toLowerCase());
            downloadBuilder.setSource(MonitorSource.AVATAR);
            downloadBuilder.setEnabled(Boolean.FALSE);
            downloadMonitor.reportWithType(this, MonitorType.DOWNLOAD, downloadBuilder.build());
            MonitorManager analysisMonitor = MonitorManager.Companion.getInstance();
            MonitorData.Builder analysisBuilder = new MonitorData.Builder();
            analysisBuilder.setEvent("avatar_detail_download");
            analysisMonitor.report(BaseApplication.getInstance(), analysisBuilder.build());
        } else if (id == R.id.ic_back) {
            finish();
        }
    }

    /**
     * Builds everything from the intent and the static list. The pager and views are set up only
     * when pictureDetailList has entries, while the avatar banner is requested in either case.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent getData = getIntent();
        fromWhereType = getData.getStringExtra(KEY_DETAIL_FROM);//数据获取自哪里
        // fromWhereType is compared right away, so callers are expected to pass the from-where
        // extra.
        if (fromWhereType.equals("picture_pic_search")) {
            searchCid = getData.getIntExtra(KEY_DETAIL_SEARCH_CID, -1);
        }
        picType = getData.getStringExtra(KEY_PIC_TYPE);//是头像么还是壁纸
        listStatus = getData.getIntExtra(KEY_LIST_STATUS, -1);//仅在个人作品列表中用到
        position = getData.getIntExtra(KEY_DETAIL_POSITION, -1);//初始位置
        startCount = getData.getIntExtra(KEY_LIST_START_COUNT, -1);
        maxCount = getData.getIntExtra(KEY_LIST_MAX_COUNT, -1);
        cid = getData.getIntExtra(KEY_DETAIL_CID, -1);
        sortType = getData.getIntExtra(KEY_DETAIL_SORTTYPE, -1);
        authorId = getData.getLongExtra(KEY_DETAIL_FROM_AUTHOR_ID, -1);
        label = getData.getStringExtra(KEY_DETAIL_LABEL);
        searchContent = getData.getStringExtra(KEY_DETAIL_SEARCH_CONTENT);
        workManager = PictureManager.getInstance();
        userWallpaperManager = UserManager.getInstance();
        pictures = new ArrayList<>();
        if (pictureDetailList != null && pictureDetailList.size() != 0) {
            // The intent position indexes the unfiltered list, so the element there is taken as
            // the anchor bean before filtering.
            NewPictureDetailBean bean = (NewPictureDetailBean) pictureDetailList.get(position);
            //把类型不是NewPictureDetailBean的筛出,放置顺序还是同一个List的顺序
            for (int i = 0; i < pictureDetailList.size(); i++) {
                Object object = pictureDetailList.get(i);
                if (object instanceof NewPictureDetailBean) {
                    NewPictureDetailBean detail = (NewPictureDetailBean) object;
                    pictures.add(detail);
                }
            }
            //按对象引用找回筛选后的初始位置
            for (int i = 0; i < pictures.size(); i++) {
                // Example: for [bean A, other item, bean B] with position 2, the anchor is B;
                // after filtering to [A, B], the match sets position to 1.
                if (bean == pictures.get(i)) {
                    position = i;
                }
            }
            setContentView(R.layout.picture_detail_common_activity);
            viewPager = (ViewPager) findViewById(R.id.vp);
            downloadButton = (ImageView) findViewById(R.id.iv_pic_download);
            miniProgramsLayout = (LinearLayout) findViewById(R.id.llAvatarMiniPrograms);
            initMiniPrograms();
            titleView = (TitleView) findViewById(R.id.rl_title_wrapper);
            pagePositionText = (TextView) findViewById(R.id.tv_pos);
            // The download button's bottom margin is 130 scaled against the screen height by
            // ViewUtils.scaleByHeight.
            int height = AndroidUtils.getScreenSize(this).height;
            ViewGroup.MarginLayoutParams downloadButtonLayoutParams = (ViewGroup.MarginLayoutParams) downloadButton.getLayoutParams();
            downloadButtonLayoutParams.bottomMargin = ViewUtils.scaleByHeight(height, 130);
            // Avatars show the download button and the title bar, plus the mini-program row when
            // the config enables it; wallpapers hide the title bar.
            if (picType.equals("avatar")) {
                downloadButton.setVisibility(View.VISIBLE);
                if (AdConfigManager.Companion.getInstance().isMiniProgramsEnabled()) {
                    miniProgramsLayout.setVisibility(View.VISIBLE);
                }
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
            // When no picture beans survive filtering, no adapter, page listener or touch listener
            // is installed, so load-more can never be triggered.
            if (pictures.size() > 0) {
                pagerAdapter = new PicturePagerAdapter(getSupportFragmentManager(), pictures,
                                                       picType);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(position);
                // Keeps up to three pages on each side of the current one alive.
                viewPager.setOffscreenPageLimit(3);
                PagePageChangeListener pageChangeListener = new PagePageChangeListener();
                viewPager.addOnPageChangeListener(pageChangeListener);
                viewPager.setOnTouchListener(new PagerTouchListener());
                if (position < pictures.size()) {
                    currentPicture = pictures.get(position);
                    updateTitle();
                }
                // Called by hand because setCurrentItem ran before the listener was added. This
                // sets position and the title and sends the preview report for the first page.
                pageChangeListener.onPageSelected(position);
            }
        }
        if (picType.equals("avatar")) {
            bannerAdHelper = BannerAd.getInstance();
            bannerAdHelper.show(this, (ViewGroup) findViewById(R.id.bannerContainer));
        }
    }

    /**
     * Binds up to four config items to the icons at children 0, 2, 4 and 6 of the row and loads
     * each icon through GlideImageLoader. For example, six items bind four icons, and two items
     * bind children 0 and 2. The captured index later picks the event key in onMiniProgramClick.
     */
    private void initMiniPrograms() {

        List<MiniProgramsConfigDetailBean> items = AdConfigManager.Companion.getInstance()
                                                                  .getMiniPrograms();
        this.miniPrograms = items;
        if (items != null && miniProgramsLayout != null) {
            int size = Math.min(items.size(), 4);
            for (int index = 0; index < size; index++) {
                View child = ((ImageView) miniProgramsLayout.getChildAt(index * 2));
                MiniProgramsConfigDetailBean item = miniPrograms.get(index);
                GlideImageLoader.load(this, item.getIcon(), (ImageView) child);
                int finalIndex = index;
                child.setOnClickListener(v -> onMiniProgramClick(finalIndex, item));
            }
        }
    }

    /**
     * Perfect-match lists show the item's title and a counter of 1 or 2 from the position's
     * parity, so position 4 shows 1 and position 5 shows 2. Every other source shows the avatar
     * title string.
     */
    private void updateTitle() {
        if (fromWhereType != null) {
            if (fromWhereType.equals("picture_avatar_from_perfect_match")) {
                pagePositionText.setVisibility(View.VISIBLE);
                int y = position % 2 == 0 ? 1 : 2;
                pagePositionText.setText(getString(R.string.perfect_match_work_pos, y));
                titleView.setTitle(pictures.get(position).getTitle());
                return;
            }
        }
        titleView.setTitle(getString(R.string.title_avatar));
    }

    /**
     * Sends the download-finish event with the success flag; its value field is always the avatar
     * title string.
     */
    private void reportDownloadFinish(boolean success) {
        MonitorManager monitorManager = MonitorManager.Companion.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setType("key_download_pic_finish_type");
        builder.setValue(getResources().getString(R.string.title_avatar));
        builder.setResultKey("key_download_pic_finish_result");
        builder.setResult(success);
        builder.setEvent("pic_download_finish");
        monitorManager.report(this, builder.build());
    }

    /**
     * Returns false so the pager still handles every touch itself; only the finger lift checks for
     * paging.
     */
    private class PagerTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: //当屏幕检测到第一个触点按下之后就会触发到这个事件。
                    touchDownX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:  //当触点离开屏幕时触发
                    touchUpX = event.getX();
                    // 浏览到倒数第二张时加载下一页
                    if (position == pictures.size() - 2 && requestedStartCount != startCount) {
                        Logger.logDebug("test_position:",
                                   position + " " + pictures.size());
                        // Recorded before the request so lifts made while the response is pending
                        // do not send it again.
                        requestedStartCount = startCount;
                        loadMoreWorks();
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * Keeps the outer position in step with the pager and sends preview reports.
     */
    private class PagePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The parameter hides the field of the same name, hence the outer-class qualifier.
            AvatarOrWallpaperDetailActivity.this.position = position;
            AvatarOrWallpaperDetailActivity.this.updateTitle();
            // Preview reports go out only for the app avatar and wallpaper lists, tagged with the
            // wallpaper or avatar source and title.
            if (fromWhereType != null &&
                (fromWhereType.equals("picture_wallpaper_app") ||
                 fromWhereType.equals("picture_avatar_app"))) {
                String titleRes = getResources().getString(
                        picType.equals("wallpaper") ? R.string.title_wallpaper
                                : R.string.title_avatar);
                boolean isWallpaper = picType.equals("wallpaper");
                String downloadSource = isWallpaper ? MonitorSource.WALLPAPER : MonitorSource.AVATAR;
                MonitorManager previewMonitor = MonitorManager.Companion.getInstance();
                MonitorData.Builder previewBuilder = new MonitorData.Builder();
                previewBuilder.setSid(String.valueOf(pictures.get(position).getSid()));
                previewBuilder.setType("key_pic_detail_preview_type");
                previewBuilder.setValue(titleRes);
                previewBuilder.setEvent("pic_detail_preview");
                previewBuilder.setTypeName(MonitorType.PREVIEW.toString().toLowerCase());
                previewBuilder.setSource(downloadSource);
                previewBuilder.setEnabled(Boolean.TRUE);
                previewMonitor.reportWithType(AvatarOrWallpaperDetailActivity.this,
                                              MonitorType.PREVIEW, previewBuilder.build());
                MonitorManager analysisMonitor = MonitorManager.Companion.getInstance();
                MonitorData.Builder analysisBuilder = new MonitorData.Builder();
                analysisBuilder.setEvent(isWallpaper ? "wallpaper_detail_preview"
                                                 : "avatar_detail_preview");
                analysisMonitor.report(BaseApplication.getInstance(), analysisBuilder.build());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * The banner exists only for avatars, hence the null check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerAdHelper != null) {
            bannerAdHelper.destroy(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }

    /**
     * Paging for the app lists using sortType and cid. Results come back under code 360 and are
     * handled like the perfect-match list.
     */
    private void requestSortedWorkList() {
        if (startCount == 0 || (startCount < maxCount)) {
            int offset = 20;
            workManager.sortedWorkList(picType.equals("avatar") ? 0 : 1, sortType, cid,
                                       new EventCodedBeanCallback<>(NewPictureWorkListBean.class, getEventBus(), 360),
                                       startCount,
                                       CommonUtils.chooseValue(startCount, startCount + offset - 1,
                                                          maxCount));
        }
    }

    /**
     * Collected lists go through userWallpaperManager, author lists use authorId and personal
     * lists use listStatus, each picking the avatar or wallpaper call by picType; all answer under
     * code 354. Any other from type sends nothing. The window rule matches the other requests, so
     * start 0 always sends a request even while maxCount is still -1.
     */
    private void requestUserWorkList() {
        int offset = 20;
        int start = startCount;
        Logger.logDebug("test_worktype_internal", "reqUserWallPaperWorkList");
        if (start == 0 || (start < maxCount)) {
            int end = CommonUtils.chooseValue(start, start + offset - 1, maxCount);
            if (fromWhereType.equals("picture_collected")) {
                if (picType.equals("avatar")) {
                    userWallpaperManager.getAvatarCollectedList(start, end,
                                                                new EventCodedBeanCallback<>(UserWallpaperWorkListBean.class,
                                                                                  getEventBus(),
                                                                                  354));
                } else {
                    userWallpaperManager.getWallpaperCollectedList(start, end,
                                                                   new EventCodedBeanCallback<>(UserWallpaperWorkListBean.class,
                                                                                     getEventBus(),
                                                                                     354));
                }
            } else if (fromWhereType.equals("picture_author")) {
                if (picType.equals("avatar")) {
                    workManager.getAuthorAvatarWorks(authorId, start, end,
                                                     new EventCodedBeanCallback<>(UserWallpaperWorkListBean.class,
                                                                       getEventBus(),
                                                                       354));
                } else {
                    workManager.getAuthorWallpaperWorks(authorId, start, end,
                                                        new EventCodedBeanCallback<>(UserWallpaperWorkListBean.class,
                                                                          getEventBus(),
                                                                          354));
                }
            } else if (fromWhereType.equals("picture_personal")) {
                if (picType.equals("avatar")) {
                    workManager.getPersonalAvatarWorks(listStatus,
                                                       new EventCodedBeanCallback<>(UserWallpaperWorkListBean.class,
                                                                         getEventBus(),
                                                                         354),
                                                       start, end);
                } else {
                    workManager.getPersonalWallpaperWorks(listStatus,
                                                          new EventCodedBeanCallback<>(UserWallpaperWorkListBean.class,
                                                                            getEventBus(),
                                                                            354),
                                                          start, end);
                }
            }
        }
    }
}
