/*
 * Shows a swipeable pager of avatar or wallpaper pictures that a caller hands over through the
 * static sharedPictures list, and lets the user download, share or open linked mini programs for
 * the picture on screen. The selected index lives in the field position: onCreate sets it, the
 * page listener updates it, and download, title and mini-program code read it. When the finger
 * lifts on the second-to-last page, loadMoreByFromType chooses one paged request by fromType. Each
 * request's callback posts an event whose code routes it in onEventReceived to a handler that
 * fixes picture URLs, appends to pictures, advances startCount and notifies the adapter. A
 * download reports back as event 37, after which an ad may run before the success toast.
 */
package com.dorsalia.module.main.picture.ui.activity;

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
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.permission.PermissionChecker;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.common.view.BaseTitleView;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.AdPolicyManager;
import com.dorsalia.module.main.ad.AdResultCallback;
import com.dorsalia.module.main.ad.AdShowHelper;
import com.dorsalia.module.main.ad.AvatarMiniProgramsConfigManager;
import com.dorsalia.module.main.ad.banner.BannerUtil;
import com.dorsalia.module.main.bean.ad.MiniProgramsConfigDetailBean;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.bean.work.NewPictureWorkListBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.bean.work.UserWallpaperWorkListBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.dialog.HintDialog;
import com.dorsalia.module.main.manager.ReportManager;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.manager.monitor.MonitorType;
import com.dorsalia.module.main.picture.ui.fragment.AvatarDetailFragment;
import com.dorsalia.module.main.picture.ui.fragment.WallPaperDetailFragment;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.ImageUtils;
import com.dorsalia.module.main.utils.ToastHelper;
import com.dorsalia.module.main.view.pop.SharePopup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 头像/壁纸详情页
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AvatarOrWallpaperDetailActivity extends BaseActivity implements View.OnClickListener, BaseTitleView.TitleButtonClickListener {

    /**
     * 保存用户进入相关界面的类型,用于向服务器获取相关数据
     */
    private String fromType;
    /**
     * Compared against "avatar" or "wallpaper". Most branches treat anything but "avatar" as
     * wallpaper, but the pager adapter checks "wallpaper", so any other value gets avatar
     * fragments there.
     */
    private String picType;
    /**
     * Mini-program entries from the config manager. Only the first four get icons.
     */
    private List<MiniProgramsConfigDetailBean> miniPrograms;
    private LinearLayout miniProgramsLayout;
    /**
     * Read only by the personal-works requests, which pass it to the server.
     */
    private int listStatus;    //保存从个人信息界面点入作品列表
    /**
     * Index into pictures, not into sharedPictures. onCreate remaps the caller's index after
     * filtering, and onPageSelected keeps it current.
     */
    private int position;
    private ViewPager viewPager;
    /**
     * Built with the same list object as pictures, so appending to pictures and calling
     * notifyDataSetChanged is enough to grow the pager.
     */
    private PicturePagerAdapter pagerAdapter;
    private int sortType;
    /**
     * Every list handler adds a fixed 20 to this after a page arrives, whatever the page size.
     */
    private int startCount;  //下拉加载的开始项位置
    /**
     * Upper bound for the paged requests. Most handlers replace it with the server's length on
     * every page; handleUserWorkList sets it only on the first page.
     */
    private int maxCount;    //列表总数
    /**
     * Stays -1 unless the screen was opened from a search, and is passed only to wallpaper
     * fragments.
     */
    private int searchCid =  - 1 ;   //搜索时的分类
    private int cid;
    private long authorId;   //保存作者id，从作者列表点入该作者所有作品列表
    private String label;    //标签搜索专用标签,按此标签搜索壁纸列表
    private String searchContent;    //搜索关键字
    private ArrayList<NewPictureDetailBean> pictures;
    private UgcRequestManager requestManager;
    private UserManager workManager;
    private float touchDownX;
    private float touchUpX;
    /**
     * The startCount value that last triggered a load, so one startCount sends at most one
     * request. MIN_VALUE differs from any startCount the intent can give, including the default
     * -1, so the first check can fire.
     */
    private int requestedStartCount = Integer.MIN_VALUE;
    /**
     * Static hand-off filled by the launching screen. It may hold non-picture items, which
     * onCreate filters out, and only onCreate reads it.
     */
    public static List<Object> sharedPictures;
    private String picUrl;
    private ImageView downloadButton;
    private TitleView titleView;
    private TextView positionText;
    /**
     * Set once in onCreate from the first page shown. Paging changes position but not this field,
     * so the share text and the download tracking id come from that first picture.
     */
    private NewPictureDetailBean currentPicture;

    /**
     * Dispatches on fromType. For example, "picture_avatar_app" goes to requestAvatarWorkList, and
     * any unmatched value goes to requestUserWallpaperList, which sends nothing unless the value
     * is collected, author or personal. A null fromType sends nothing.
     */
    private void loadMoreByFromType() {
        if (fromType != null) {
            if (fromType.equals("picture_avatar_app") || fromType.equals("picture_wallpaper_app")) {
                requestAvatarWorkList();
            }
            else if (fromType.equals("picture_avatar_detail_for_tag") || fromType
                    .equals("picture_wallpaper_detail_for_tag")) {
                requestLabelList();
            }
            else if (fromType.equals("picture_pic_search")) {
                requestSearchList();
            }
            else if (fromType.equals("picture_avatar_from_perfect_match") || fromType
                    .equals("picture_wallpaper_from_perfect_match")) {
                requestPerfectMatchList();
            }
            else {
                requestUserWallpaperList();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Lets the normal dispatch run first, then reports the event as consumed whatever the
        // views returned.
        super.dispatchTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                   event.getX();
            }
            break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Handles only the download button and the back icon; other views do nothing.
        int viewId = view.getId();
        if (viewId == R.id.iv_pic_download) {
            if (currentPicture == null) {
                return;
            }
            // Without storage permission it asks for it and this click ends without downloading.
            if (!PermissionChecker.checkSdCardPermission(this, true)) {
                PermissionChecker.requestStoragePermission(this);
                return;
            }
            // The save runs asynchronously and its outcome arrives as event 37. The tracking below
            // is recorded at once, before that outcome is known.
            downloadPicture();
            // Always tagged with the avatar title and avatar work type, whatever picType is.
            MonitorTracker.Companion.getInstance()
                    .track(this, MonitorType.DOWNLOAD, new MonitorData.Builder()
                            .setId(String.valueOf(currentPicture.getSid()))
                            .setMapKey("pic_download_type_key")
                            .setMapValue(getResources().getString(R.string.title_avatar))
                            .setReportKey("pic_download")
                            .setReportType(MonitorType.DOWNLOAD.toString().toLowerCase())
                            .setWorkType(ReportManager.TYPE_AVATAR)
                            .setAppStartReport(false)
                            .build());
            MonitorTracker.Companion.getInstance()
                    .reportToUmeng(BaseApplication.getInstance(), new MonitorData.Builder()
                            .setReportKey("avatar_detail_download")
                            .build());
        }
        else if (viewId == R.id.ic_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fromType = intent.getStringExtra("picture_detail_from_where_type");
        // The search category is read only for search entries; for every other entry searchCid
        // keeps -1.
        if (fromType.equals("picture_pic_search")) {
            searchCid = intent.getIntExtra("picture_detail_search_cid", - 1);  //记录搜索时分类
        }
        picType = intent.getStringExtra("pic_type");
        // Missing numeric extras fall back to -1. With startCount and maxCount both -1, no paged
        // request can pass its range check.
        listStatus = intent.getIntExtra("picture_list_status", - 1);
        position = intent.getIntExtra("picture_detail_position", - 1);
        startCount = intent.getIntExtra("picture_list_start_count", - 1);
        maxCount = intent.getIntExtra("picture_list_max_count", - 1);
        cid = intent.getIntExtra("picture_detail_cid", - 1);
        sortType = intent.getIntExtra("picture_detail_sortType", - 1);
        authorId = intent.getLongExtra("picture_list_from_author_id", - 1);   //获取作者id，标明哪个作者
        label = intent.getStringExtra("picture_detail_label");
        searchContent = intent.getStringExtra("picture_detail_search_content");
        requestManager = UgcRequestManager.getInstance();
        workManager = UserManager.getInstance();
        pictures = new ArrayList<>();
        // With no shared list (recreated after the process died) there is nothing to show, so the
        // screen closes before any layout is set.
        if (sharedPictures == null || sharedPictures.size() == 0) {
            finish();
            return;
        }
        // Uses the caller's index into the unfiltered shared list, so the item at that index must
        // be a picture for this cast to hold.
        NewPictureDetailBean detailBean = (NewPictureDetailBean) sharedPictures.get(position);
        // 只保留图片条目
        for (int i = 0; i < sharedPictures.size(); i++) {
            Object o = sharedPictures.get(i);
            if (o instanceof NewPictureDetailBean) {
                NewPictureDetailBean bean = (NewPictureDetailBean) o;
                pictures.add(bean);
            }
        }
        {
            // Finds the same object in the filtered list by identity. Example: a shared list [ad,
            // picA, ad, picB] with position 3 gives picB, which is index 1 in pictures.
            for (int i = 0; i < pictures.size(); i++) {
                if (detailBean == pictures.get(i)) {
                    position = i;
                }
            }

            // The layout is set only after the shared data has passed its check.
            setContentView(R.layout.picture_detail_common_activity);
            viewPager = findViewById(R.id.vp);
            downloadButton = findViewById(R.id.iv_pic_download);
            miniProgramsLayout = findViewById(R.id.llAvatarMiniPrograms);
            // Needs miniProgramsLayout found first, since loadMiniPrograms binds its children.
            loadMiniPrograms();
            titleView = findViewById(R.id.rl_title_wrapper);
            positionText = findViewById(R.id.tv_pos);
            int width = AndroidUtils.getScreenSize(this).width;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) downloadButton.getLayoutParams();
            // Only avatar screens show the download button, the title bar and, when the config
            // manager reports it visible, the mini-program row.
            if (picType.equals("avatar")) {
                downloadButton.setVisibility(View.VISIBLE);
                if (AvatarMiniProgramsConfigManager.Companion.getInstance().isVisible()) {
                    miniProgramsLayout.setVisibility(View.VISIBLE);
                }
                titleView.setVisibility(View.VISIBLE);
            }
            else {
                titleView.setVisibility(View.GONE);
            }
            // With no pictures no adapter is created, so the pager stays empty and no touch
            // listener is attached.
            if (pictures.size() > 0) {
                pagerAdapter = new PicturePagerAdapter(getSupportFragmentManager(), pictures, picType);
                viewPager.setAdapter(pagerAdapter);
                // The listener is attached only after this jump, so the jump does not reach it.
                viewPager.setCurrentItem(position);
                // Keeps three pages on each side alive, so nearby fragments are not rebuilt on
                // short swipes.
                viewPager.setOffscreenPageLimit(3);
                PicturePageChangeListener pageChangeListener = new PicturePageChangeListener();
                viewPager.addOnPageChangeListener(pageChangeListener);
                viewPager.setOnTouchListener(new PictureTouchListener());
                if (position < pictures.size()) {
                    currentPicture = pictures.get(position);
                    updateTitle();
                }
                // Called by hand so that the first page gets its title and preview tracking, which
                // the jump above did not trigger.
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (findViewById(R.id.bannerContainer) != null) {
            BannerUtil.destroy(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 下载图片方法
     */
    private void downloadPicture() {
        showLoading();
        picUrl = pictures.get(position).getPic();
        String saveToTitle = getString(R.string.app_name);
        // The file name is a fixed prefix followed by the name ImageUtils derives from the URL.
        String saveToFileName = "elf_set_source" + ImageUtils.getFileName(picUrl);
        Logger.logInfo("downLoadPic2", "url：" + picUrl);
        ImageUtils.saveImageToGallery(picUrl, saveToFileName, saveToTitle, getEventHelper(), 37);
    }

    @Override
    protected void onDelayedLayout() {
        // Places the banner in its container, when the layout has one, under the "picture-banner"
        // placement.
        super.onDelayedLayout();
        if (findViewById(R.id.bannerContainer) != null) {
            BannerUtil.show(this, (ViewGroup) findViewById(R.id.bannerContainer), "picture-banner");
        }
    }

    @Override
    protected void onEventReceived(Event event) {
        switch (event.type) {
            // Download result. The data is the saved path, and a null or empty path means the save
            // failed.
            case 37:
                String avatarPath = (String) event.data;
                Logger.logInfo("downLoadPic", "图片路径2：" + avatarPath);
                if (!TextUtils.isEmpty(avatarPath)) {    //下载成功时
                    String actionName;
                    String sceneName;
                    AdPolicyManager instance = AdPolicyManager.getInstance();
                    // The ad scene and action depend on picType.
                    if (picType.equals("avatar")) {
                        actionName = "download_pic_from_avatar";
                        sceneName = "picture_avatar";
                    }
                    else {
                        actionName = "download_pic_from_wallpaper";
                        sceneName = "picture_wallpaper";
                    }
                    AdDisplayContext ad = instance.showAd(sceneName,actionName);
                    // When an ad is shown, loading is dismissed in its callback. A finished ad
                    // also shows the success toast; a skipped one only dismisses loading.
                    if (ad != null) {
                        AdShowHelper.showAdByType(this, ad, new AdResultCallback() {
                            @Override
                            public void onResult(boolean success) {
                                dismissLoading();
                                ToastHelper.showDownloadSuccessToast();
                            }

                            @Override
                            public void onSkip() {
                                dismissLoading();
                            }
                        }, this::setActivityListener);
                    }
                    else {
                        dismissLoading();
                        ToastHelper.showDownloadSuccessToast();
                    }
                    // Reported right away, independent of whether an ad is still showing.
                    monitorDownloadFinish(true);
                    // Sent only after a successful save.
                    sendAvatarEvent();
                }
                else {    //下载失败时
                    dismissLoading();
                    Toast.makeText(this, getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
                    monitorDownloadFinish(false);
                }
                break;
            // Posted by the callback that requestUserWallpaperList builds.
            case 354:   //用户作品列表返回
                handleUserWorkList(event);
                break;
            // Event 360 comes from requestAvatarWorkList and 768 from requestPerfectMatchList;
            // both share one handler.
            case 360:    //首页列表返回
                handleAvatarWorkList(event);
                break;
            case 768:   //完美匹配列表返回
                handleAvatarWorkList(event);
                break;
            case 373:   //搜索返回
                handleSearchWorkList(event);
                break;
            case 361:   //标签返回
                handleTypedWorkList(event);
                break;
            default:
        }
    }

    /**
     * Handles tag results. URLs are rebuilt from the page's style, as wallpaper URLs when picType
     * is "wallpaper" and as avatar URLs otherwise, then the page is appended to the pager.
     */
    private void handleTypedWorkList(Event event) {
        NewPictureWorkListBean labelBean = (NewPictureWorkListBean) event.data;
        if (labelBean == null) {
            return;
        }
        int length = labelBean.getLength();
        // Advances by a fixed page of 20. For example, 20 becomes 40, and that new value lets the
        // touch listener fire one more request.
        startCount = startCount + 20;
        List<NewPictureDetailBean> list = labelBean.getList();
        PicStyleBean picStyle = labelBean.getPicStyle();
        if (picStyle != null) {
            if (picType.equals("wallpaper")) {
                for (NewPictureDetailBean bean : list) {
                    bean.initWallpaperUrl(picStyle);
                }
            }
            else {
                for (NewPictureDetailBean bean : list) {
                    bean.initAvatarPictureUrl(picStyle);
                }
            }
        }
        pictures.addAll(list);
        // The server's length replaces the total on every page.
        maxCount = length;
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 处理搜索返回数据
     */
    private void handleSearchWorkList(Event event) {
        NewPictureWorkListBean searchListBean = (NewPictureWorkListBean) event.data;
        if (searchListBean == null) {
            return;
        }
        int length = searchListBean.getLength();
        startCount = startCount + 20;
        List<NewPictureDetailBean> list = searchListBean.getList();
        PicStyleBean picStyle = searchListBean.getPicStyle();
        if (picStyle != null) {
            for (NewPictureDetailBean bean : list) {
                if (picType.equals("avatar")) {
                    bean.initAvatarPictureUrl(picStyle);
                }
                else {
                    bean.initWallpaperUrl(picStyle);
                }
            }
        }
        pictures.addAll(list);
        maxCount = length;
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 处理壁纸请求作品列表数据
     */
    private void handleWallpaperWorkList(Event event) {
        NewPictureWorkListBean pictureWorkListBean = (NewPictureWorkListBean) event.data;
        if (pictureWorkListBean == null) {
            return;
        }
        int length = pictureWorkListBean.getLength();
        startCount = startCount + 20;
        List<NewPictureDetailBean> list = pictureWorkListBean.getList();
        PicStyleBean picStyle = pictureWorkListBean.getPicStyle();
        if (picStyle != null) {
            for (NewPictureDetailBean bean : list) {
                bean.initWallpaperUrl(picStyle);
            }
        }
        maxCount = length;
        pictures.addAll(list);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 处理头像请求作品列表反馈数据
     */
    private void handleAvatarWorkList(Event event) {
        NewPictureWorkListBean pictureWorkListBean = (NewPictureWorkListBean) event.data;
        if (pictureWorkListBean == null) {
            return;
        }
        int length = pictureWorkListBean.getLength();
        startCount = startCount + 20;
        List<NewPictureDetailBean> list = pictureWorkListBean.getList();
        PicStyleBean picStyle = pictureWorkListBean.getPicStyle();
        if (picStyle != null) {
            for (NewPictureDetailBean bean : list) {
                if (picType.equals("avatar")) {
                    bean.initAvatarPictureUrl(picStyle);
                }
                else {
                    bean.initWallpaperUrl(picStyle);
                }
                Logger.logInfo("test_req_user_list", "work:[" + bean + "]");
            }
        }
        pictures.addAll(list);
        maxCount = length;
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 处理用户请求相关作品列表反馈数据
     */
    private void handleUserWorkList(Event event) {
        UserWallpaperWorkListBean userWorkListBean = (UserWallpaperWorkListBean) event.data;
        if (userWorkListBean == null) {
            return;
        }
        // Example: entering at startCount 0 with a length of 57 sets maxCount to 57, and
        // startCount then goes to 20.
        if (startCount == 0) {   //开始是0的时候，这个就等于总数
            maxCount = userWorkListBean.getLength();
        }
        startCount = startCount + 20;
        List<NewPictureDetailBean> list = userWorkListBean.getList();
        PicStyleBean picStyle = userWorkListBean.getPicStyle();
        if (picStyle != null) {
            for (NewPictureDetailBean bean : list) {
                if (picType.equals("avatar")) {
                    bean.initAvatarPictureUrl(picStyle);
                }
                else {
                    bean.initWallpaperUrl(picStyle);
                }
            }
        }
        pictures.addAll(list);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 右侧 按钮
     *
     * @return 拦截点击事件, 给按钮用的 分享
     */
    @Override
    protected boolean onRightButtonIntercepted() {
        // With no picture there is nothing to share, but the click is still consumed.
        if (currentPicture == null) {
            return true;
        }
        SharePopup sharePopup = new SharePopup(this);
        sharePopup.setShareText(CommonUtils
                .buildContentUrl(currentPicture.getPic(), "http://share.example/h5/html/ssa.html?in="), currentPicture
                .getPic());
        ToastHelper.showPopupAtBottom(sharePopup, this);
        return true;
    }

    @Override
    protected boolean isImmersionEnabled() {
        // Turns on the base activity's immersive display.
        return true;
    }

    /**
     * 下载完成后发送粘性事件
     */
    private void sendAvatarEvent() {
        Event event = Event.obtain(1633);
        event.data = "avatar";
        event.sticky = true;
        EventManager.post(event);
    }

    /**
     * Reports whether the save succeeded. The type label is always the avatar title.
     */
    private void monitorDownloadFinish(boolean result) {
        MonitorTracker.Companion.getInstance()
                .reportToUmeng(this, new MonitorData.Builder()
                        .setMapKey("key_download_pic_finish_type")
                        .setMapValue(getResources().getString(R.string.title_avatar))
                        .setMapKey1("key_download_pic_finish_result")
                        .setMapValue1(result)
                        .setReportKey("pic_download_finish")
                        .build());
    }

    /**
     * Binds up to four mini-program entries to the row's icons. Icons sit at child indexes 0, 2, 4
     * and 6, so those children must be ImageViews. Example: six configs bind only the first four,
     * and two configs leave icons 2 and 3 untouched.
     */
    private void loadMiniPrograms() {
        miniPrograms = AvatarMiniProgramsConfigManager.Companion.getInstance()
                .getList();
        if (miniPrograms != null && miniProgramsLayout != null) {
            int size = Math.min(miniPrograms.size(), 4);
            for (int i = 0; i < size; i++) {
                ImageView itemView = (ImageView) miniProgramsLayout.getChildAt(i * 2);
                MiniProgramsConfigDetailBean bean = miniPrograms.get(i);
                GlideImageLoader.loadUrl(this, bean.getIcon(), itemView);
                // A per-iteration copy for the lambda. It selects the tracking key in
                // onMiniProgramClicked.
                int clickIndex = i;
                itemView.setOnClickListener(v -> onMiniProgramClicked(clickIndex, bean));
            }
        }
    }

    /**
     * Routes an icon tap by the entry's click type, then records which icon was tapped, but only
     * when an area was recorded.
     */
    private void onMiniProgramClicked(int index, MiniProgramsConfigDetailBean bean) {
        int version = bean.getVersion();
        int versionCode = CommonUtils.getVersionCode(BaseApplication.getInstance());
        // A type-5 entry that needs a newer app version only offers an update through the market
        // page and stops here.
        if (bean.getClick_type() == 5 && versionCode < version) {
            HintDialog hintDialog = new HintDialog(this, "当前版本不支持打开该功能,是否更新到最新版本?",
                    () -> AdActionLauncher.openMarketDetail(getPackageName())
            );
            hintDialog.show();
            return;
        }

        String click_area = "";
        // Type 5 opens the mini program. Type 7 opens it when the app is new enough and otherwise
        // falls back to the in-app picture search for the current picture. Other types open
        // nothing and record no area.
        switch (bean.getClick_type()) {
            case 5:
                openMiniProgram(bean);
                click_area = bean.getTitle();
                break;
            case 7:
                if (versionCode >= bean.getVersion()) {
                    openMiniProgram(bean);
                    click_area = bean.getTitle();
                }
                else {
                    // The fallback may run an ad first; the search opens after the ad finishes but
                    // not when it is skipped.
                    AdDisplayContext ad = AdPolicyManager.getInstance().showAd("PSP-CLICK", "PSP-CLICK");
                    if(ad!=null) {
                        showLoading();
                        AdShowHelper.showAdDefault(this, ad, new AdResultCallback() {
                            @Override
                            public void onResult(boolean success) {
                                dismissLoading();
                                PicSearchPicActivity.Companion.launch(AvatarOrWallpaperDetailActivity.this,
                                        pictures.get(position).getPic());
                            }

                            @Override
                            public void onSkip() {
                                dismissLoading();
                            }
                        });
                    }
                    else {
                        dismissLoading();
                        PicSearchPicActivity.Companion.launch(this, pictures.get(position).getPic());
                    }
                    // Recorded whether the ad later finishes or is skipped.
                    click_area = "应用内 -> 跳转以图搜图";
                }
                break;
        }

        String key = null;
        // Maps icon slots 0 to 3 to their own report keys. Any other index leaves key null and
        // nothing is reported.
        switch (index) {
            case 0:
                key = "avatar_mini_program_func_one_click";
                break;
            case 1:
                key = "avatar_mini_program_func_two_click";
                break;
            case 2:
                key = "avatar_mini_program_func_three_click";
                break;
            case 3:
                key = "avatar_mini_program_func_four_click";
                break;
        }
        if (key != null && !TextUtils.isEmpty(click_area)) {
            MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(),
                    new MonitorData.Builder()
                            .setMapKey("avatar_mini_program_list_jump_from_type")
                            .setMapValue(click_area)
                            .setReportKey(key)
                            .build());
        }
    }

    private void openMiniProgram(MiniProgramsConfigDetailBean bean) {
        // When the entry asks for the picture, the URL-encoded address of the current page's
        // picture is appended with "&", so the configured path already has to contain a query
        // part.
        String path = bean.getWxPath();
        if (bean.getOpenWithPic()) {
            try {
                String pic = URLEncoder.encode(pictures.get(position).getPic(), "utf-8");
                path += ("&pic=" + pic);
            }
            catch (UnsupportedEncodingException ignored) {
            }
        }
        Logger.logInfo("test_mini", "wx path -> " + path);
        AdActionLauncher.launchWeChatMiniProgram(bean.getWxAppId(), bean.getWxUserName(), path);
    }

    /**
     * 更新顶栏文本
     */
    private void updateTitle() {
        // Only avatar perfect-match entries show the position text and the picture's own title;
        // all others get the fixed avatar title.
        if (fromType != null && fromType.equals("picture_avatar_from_perfect_match")) {
            positionText.setVisibility(View.VISIBLE);
            // Pages alternate within each pair. Example: position 4 shows 1 and position 5 shows
            // 2.
            int i = position % 2 == 0 ? 1 : 2;
            positionText.setText(getString(R.string.perfect_match_work_pos, i));
            NewPictureDetailBean pictureDetailBean = pictures.get(position);
            titleView.setTitle(pictureDetailBean.getTitle());
        }
        else {
            titleView.setTitle(getString(R.string.title_avatar));
        }
    }

    private class PicturePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Writes the outer field that download, share-URL and mini-program code read for the
            // current picture.
            AvatarOrWallpaperDetailActivity.this.position = position;
            updateTitle();
            // Preview tracking runs only for entries from the app's own avatar or wallpaper lists.
            if (fromType != null && (fromType.equals("picture_wallpaper_app")
                    || fromType
                    .equals("picture_avatar_app"))) {
                String title = picType.equals("wallpaper") ? getResources()
                        .getString(R.string.title_wallpaper) : getResources()
                        .getString(R.string.title_avatar);
                boolean wallpaper = picType.equals("wallpaper");
                String workType = wallpaper ? ReportManager.TYPE_WALLPAPER : ReportManager.TYPE_AVATAR;
                MonitorTracker.Companion.getInstance()
                        .track(AvatarOrWallpaperDetailActivity.this, MonitorType.PREVIEW, new MonitorData.Builder()
                                .setId(String.valueOf(pictures.get(position).getSid()))
                                .setMapKey("key_pic_detail_preview_type")
                                .setMapValue(title)
                                .setReportKey("pic_detail_preview")
                                .setReportType(MonitorType.PREVIEW.toString().toLowerCase())
                                .setWorkType(workType)
                                .setAppStartReport(true)
                                .build());
                MonitorTracker.Companion
                        .getInstance()
                        .reportToUmeng(BaseApplication.getInstance(), new MonitorData.Builder()
                                .setReportKey(wallpaper ? "wallpaper_detail_preview" : "avatar_detail_preview")
                                .build());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class PictureTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Both touch positions are recorded on the activity for each gesture.
                    touchDownX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    touchUpX = event.getX();
                    // Loading more is checked on finger-up and fires only when the current page is
                    // the second-to-last, once for each startCount. With 20 pictures that is
                    // position 18. Returning false leaves the swipe to the pager.
                    if (position == pictures.size() - 2 && requestedStartCount != startCount) {
                        Logger.logInfo("test_position:", position + " " + pictures.size());
                        requestedStartCount = startCount;
                        loadMoreByFromType();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Creates one detail fragment per picture on demand and drops fragments far from the current
     * page. Its count follows the shared pictures list.
     */
    private class PicturePagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<NewPictureDetailBean> pictures;
        private String picType;

        public PicturePagerAdapter(FragmentManager fm, ArrayList<NewPictureDetailBean> pictures, String picType) {
            super(fm);
            this.pictures = pictures;
            this.picType = picType;
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Only "wallpaper" gets the wallpaper fragment, which also receives its index,
            // fromType and searchCid.
            if (picType.equals("wallpaper")) {
                return WallPaperDetailFragment.newInstance(pictures.get(position), position, fromType, searchCid);
            }
            else {
                return AvatarDetailFragment.newInstance(pictures.get(position));
            }
        }
    }

    @SuppressWarnings("all")
    private void requestAvatarWorkList() {
        // Requests only on the first page or while more items remain. Example: startCount 40 with
        // maxCount 57 requests, while 60 with 57 does not.
        if (startCount == 0 || startCount < maxCount) {
            int section = startCount;
            // The page end is 19 past the start, for example 40 to 59, before chooseValue weighs
            // it against maxCount.
            int pageEnd = startCount + 19;
            int sectionEnd = CommonUtils.chooseValue(section, pageEnd, maxCount);
            // 1 asks for wallpapers and 0 for avatars.
            int fromIndex = !picType.equals("avatar") ? 1 : 0;     //1表示壁纸,0表示头像
            // The callback parses the response and posts it as event 360 through this activity's
            // event helper.
            requestManager.getHotWorks(fromIndex, sortType, cid, new EventCodedBeanCallback<>(NewPictureWorkListBean.class, getEventHelper(), 360), startCount, sectionEnd);
        }
    }

    @SuppressWarnings("all")
    private void requestUserWallpaperList() {
        // The same range check as the other requests guards a branch on fromType; every branch
        // posts its result as event 354.
        int start = startCount;
        Logger.logInfo("test_worktype_internal", "reqUserWallPaperWorkList");
        if (start == 0 || start < maxCount) {
            int end = start + 19;
            end = CommonUtils.chooseValue(start, end, maxCount);
            // Favourites come from UserManager, while author and personal works come from
            // UgcRequestManager.
            if (fromType.equals("picture_collected")) {  //点进来的是我的收藏
                if (picType.equals("avatar")) {  //点进来的是我的收藏中的头像
                    workManager.getCollectedAvatarWorks(start, end, new EventCodedBeanCallback<>(UserWallpaperWorkListBean.class, getEventHelper(), 354));
                }
                else {  //点进来的是我的收藏中的壁纸
                    workManager.getCollectedWallpaperWorks(start, end, new EventCodedBeanCallback<>(UserWallpaperWorkListBean.class, getEventHelper(), 354));
                }
            }
            else if (fromType.equals("picture_author")) {   //从作者的所有作品列表点进来的
                if (picType.equals("avatar")) {
                    requestManager.getAuthorAvatarWorks(authorId, start, end, new EventCodedBeanCallback<>(UserWallpaperWorkListBean.class, getEventHelper(), 354));
                }
                else {
                    requestManager.getAuthorWallpaperWorks(authorId, start, end, new EventCodedBeanCallback<>(UserWallpaperWorkListBean.class, getEventHelper(), 354));
                }
            }
            else if (fromType.equals("picture_personal")) {   //从个人信息界面点入的
                if (picType.equals("avatar")) {
                    requestManager.getPersonalAvatarWorks(listStatus, new EventCodedBeanCallback<>(UserWallpaperWorkListBean.class, getEventHelper(), 354), start, end);
                }
                else {
                    requestManager.getPersonalWallpaperWorks(listStatus, new EventCodedBeanCallback<>(UserWallpaperWorkListBean.class, getEventHelper(), 354), start, end);
                }
            }
        }
    }

    private void requestPerfectMatchList() {
        // Requests the next perfect-match page; the reply is routed as event 768.
        if (startCount == 0 || startCount < maxCount) {    //当开始项为0时,说明不是第二分页数据,为0到19,其他的startCount始终加20
            int section = startCount;
            int pageEnd = startCount + 19;
            int sectionEnd = CommonUtils.chooseValue(section, pageEnd, maxCount); //获取某段的结束位置
            int fromIndex = !picType.equals("avatar") ? 1 : 0;     //1表示壁纸,0表示头像
            requestManager.getPerfectMatchList(fromIndex, startCount, sectionEnd, new EventCodedBeanCallback<>(NewPictureWorkListBean.class, getEventHelper(), 768));
        }
    }

    private void requestSearchList() {
        // Without a keyword there is nothing to search, so no request is sent.
        if (TextUtils.isEmpty(searchContent)) {
            return;
        }
        if (startCount == 0 || startCount < maxCount) {
            int section = startCount;
            int pageEnd = startCount + 19;
            int sectionEnd = CommonUtils.chooseValue(section, pageEnd, maxCount); //获取某段的结束位置
            int fromIndex = !picType.equals("avatar") ? 1 : 0;     //1表示壁纸,0表示头像
            // The reply is routed as event 373 to handleSearchWorkList.
            requestManager.searchWorks(fromIndex, searchContent, new EventCodedBeanCallback<>(NewPictureWorkListBean.class, getEventHelper(), 373), startCount, sectionEnd);
        }
    }

    @SuppressWarnings("all")
    private void requestLabelList() {
        if (startCount == 0 || startCount < maxCount) {    //当开始项为0时,说明不是第二分页数据,为0到19,其他的startCount始终加20
            int section = startCount;
            int pageEnd = startCount + 19;
            int sectionEnd = CommonUtils.chooseValue(section, pageEnd, maxCount); //获取某段的结束位置
            int fromIndex = !picType.equals("avatar") ? 1 : 0;     //1表示壁纸,0表示头像
            requestManager.getFeatureLabelWorks(fromIndex, label, new EventCodedBeanCallback<>(NewPictureWorkListBean.class, getEventHelper(), 361), startCount, sectionEnd);
        }
    }
}
