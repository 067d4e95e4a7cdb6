/*
 * Shows one wallpaper full-screen from the bean passed through newInstance's arguments, with
 * buttons to download, like and share it and up to two configurable mini-program shortcuts.
 * initView reads the arguments, fills the views and wires the clicks to onClick or to a
 * LikeClickListener built on the shared CollectCallback. Asynchronous results arrive as events.
 * The download result comes to onHandleEvent as event type 37, and every other event is handed to
 * callbackHelper, which is constructed with this fragment as its ActionCallback. The fragment
 * registers with EventManager in initView and unregisters in onDestroy. Tapping the content area
 * fades the title bar and shortcut bar in and out, and animationState records which way they last
 * went.
 */
package com.dorsalia.module.main.fragment;

import com.dorsalia.module.main.utils.CommonUtils;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.permission.PermissionChecker;
import com.dorsalia.lib.instrument.utils.DeviceUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.PicSearchPicActivity;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.ad.MiniProgramsConfigDetailBean;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.callback.collect.ActionCallback;
import com.dorsalia.module.main.callback.collect.BaseCallback;
import com.dorsalia.module.main.callback.collect.CollectCallback;
import com.dorsalia.module.main.callback.collect.CollectClickListener;
import com.dorsalia.module.main.content.base.BaseFragment;
import com.dorsalia.module.main.manager.MonitorSource;
import com.dorsalia.module.main.manager.PictureManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.ad.AdCallback;
import com.dorsalia.module.main.manager.ad.AdConfigManager;
import com.dorsalia.module.main.manager.ad.AdDisplayContext;
import com.dorsalia.module.main.manager.ad.AdManager;
import com.dorsalia.module.main.manager.ad.AdShower;
import com.dorsalia.module.main.manager.ad.GameDownloader;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.manager.monitor.MonitorType;
import com.dorsalia.module.main.utils.DialogUtils;
import com.dorsalia.module.main.utils.FileNameUtils;
import com.dorsalia.module.main.view.pop.SharePopup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 壁纸收藏，图片详情页
 */
@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class WallPaperDetailFragment extends BaseFragment implements View.OnClickListener,
        ActionCallback<NewPictureDetailBean> {
    /**
     * Values for animationState. animationState starts at 0, which equals STATE_SHOWN, so the
     * first tap on the content area takes the hide branch.
     */
    private static int STATE_HIDDEN = -1;
    private static int STATE_SHOWN = 0;
    /**
     * 收藏标识
     */
    private boolean collectFlag = false;
    /**
     * The heart icon, switched between the liked and unliked drawables by updateLikeIcon.
     */
    private ImageView likeImage;
    /**
     * Set in initView and used only by onAction to send the collect request.
     */
    private PictureManager pictureManager;

    //标题图标布局
    private RelativeLayout titleWrapper;
    //快捷功能图标布局
    private LinearLayout miniProgramsLayout;
    //搜索图片小程序功能图标配置
    private MiniProgramsConfigDetailBean searchMiniProgram;
    //精选类目对应的小程序图标配置
    private MiniProgramsConfigDetailBean wallpaperMiniProgram;
    private LinearLayout searchLayout;
    /**
     * Source tag read from the arguments. Only the value "picture_wallpaper_from_perfect_match"
     * turns on the position and title text.
     */
    private String fromWhereType;
    private TextView posText;
    private TextView titleText;
    /**
     * Position read from the arguments. It picks the 1 or 2 label and is sent as arg1 of the like
     * event.
     */
    private int picPosition;
    //小程序图标的显示隐藏动画状态
    private int animationState = 0;
    /**
     * Full picture URL, used for the download file name and the download itself, while the image
     * view loads the preview URL.
     */
    private String picUrl;
    private String previewUrl;
    /**
     * Read from the arguments. It stays null when there are no arguments, which is why the click
     * handlers check it.
     */
    private NewPictureDetailBean pictureDetail;
    // 指定的类目cid，为 -1 时使用壁纸自身的cid
    private int searchCid;
    //动画
    private Animation bottomShowAnimation;
    private Animation bottomHideAnimation;
    private Animation titleHideAnimation;

    /**
     * Created in initView and shared by the like listener, onAction and onHandleEvent. It is null
     * before initView runs, and onHandleEvent checks for that.
     */
    private CollectCallback callbackHelper;

    /**
     * 点击小程序按钮处理
     */
    private void onMiniProgramClick(MiniProgramsConfigDetailBean data) {
        // Only click types 5 and 7 do anything, and every other type falls through to the default
        // branch with no effect.
        switch (data.getClick_type()) {
            case 5: {
                openMiniProgram(data);
                break;
            }
            case 7: {
                // Type 7 opens the in-app picture search only when the config's version is greater
                // than 540400. For example, version 540500 opens the search screen, while 540400
                // or lower launches the mini program exactly as type 5 does.
                int currentVersion = 540400;
                if (currentVersion < data.getVersion()) {
                    // When an ad context exists for the search click, the ad is shown first and
                    // the search screen opens only in onComplete. onFailed just clears the loading
                    // indicator.
                    final AdDisplayContext context = AdManager.getInstance().getDisplayContext("PSP-CLICK", "PSP-CLICK");
                    if (context != null) {
                        this.getBaseActivity().showLoading();
                        AdShower.show(this.getBaseActivity(), context, new AdCallback() {
                            @Override
                            public void onComplete(boolean isSuccess) {
                                WallPaperDetailFragment.this.getBaseActivity().hideLoading();
                                PicSearchPicActivity.Companion.start(WallPaperDetailFragment.this.getBaseActivity(), pictureDetail.getWallpaperPreviewUrl());
                            }

                            @Override
                            public void onFailed() {
                                WallPaperDetailFragment.this.getBaseActivity().hideLoading();
                            }
                        });
                    } else {
                        // With no ad configured, the done notice is shown and the search screen
                        // opens at once.
                        DialogUtils.notifyActionDone();
                        PicSearchPicActivity.Companion.start(this.getBaseActivity(), pictureDetail.getWallpaperPreviewUrl());
                    }
                    // Reported once per click, whether or not an ad was shown.
                    reportMiniProgramJump("壁纸-以图搜图");
                } else {
                    openMiniProgram(data);
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // The loading indicator stays up until onHandleEvent receives event type 37.
        this.getBaseActivity().showLoading();
        String appName = this.getString(R.string.app_name);
        String fileName = FileNameUtils.getFileName(this.picUrl);
        // The result is posted to this fragment's event handler as event type 37, with the saved
        // path as data. onHandleEvent treats a null or empty path as a failure.
        FileNameUtils.downloadFile(this.picUrl, fileName, appName, this.getEventHandler(), 37);
    }

    /**
     * Packs the bean, position, source tag and category id under the keys that initView reads
     * back. A searchCid of -1 makes initView use the picture's own cid.
     */
    public static WallPaperDetailFragment newInstance(NewPictureDetailBean data, int position, String fromWhereType, int searchCid) {
        WallPaperDetailFragment fragment = new WallPaperDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("pic_detail", data);
        bundle.putInt("picture_detail_position", position);
        bundle.putString("picture_detail_from_where_type", fromWhereType);
        bundle.putInt("picture_detail_search_cid", searchCid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Every launch is reported under the same label. If the config sets openWithPic, "&pic=" and
     * the UTF-8 URL-encoded origin picture string are appended to the path, so a path "p?a=1"
     * becomes "p?a=1&pic=" followed by the encoded string.
     */
    private void openMiniProgram(MiniProgramsConfigDetailBean wallpaperMiniProgram) {
        reportMiniProgramJump("壁纸");
        String path = wallpaperMiniProgram.getWxPath();
        if (wallpaperMiniProgram.getOpenWithPic()) {
            try {
                // UTF-8 is a charset every Java platform must support, so the catch below is not
                // reached in practice. If it were, the path would be left as it was.
                path = path + "&pic=" + URLEncoder.encode(pictureDetail.getOriginPicString(), "utf-8");
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        GameDownloader.launchMiniProgram(wallpaperMiniProgram.getWxAppId(), wallpaperMiniProgram.getWxUserName(), path);
    }

    /**
     * Only runs for the perfect-match source. For any other source, the position and title views
     * keep whatever the layout gives them.
     */
    private void updatePerfectMatchText() {
        if (this.fromWhereType != null &&
                this.fromWhereType.equals("picture_wallpaper_from_perfect_match")) {
            this.posText.setVisibility(View.VISIBLE);
            int pos = 1;
            // Even positions show 1 and odd positions show 2. For example, picPosition 4 gives 1
            // and picPosition 5 gives 2.
            if (this.picPosition % 2 == 0) {
                pos = 1;
            } else {
                pos = 2;
            }
            this.posText.setText(getString(R.string.perfect_match_work_pos, pos));
            // A null or empty bean title falls back to the generic wallpaper title string.
            if (!TextUtils.isEmpty(this.pictureDetail.getTitle())) {
                this.titleText.setText(this.pictureDetail.getTitle());
            } else {
                this.titleText.setText(getString(R.string.title_wallpaper));
            }
        }
    }

    /**
     * 上报小程序跳转的来源
     *
     * @param str 跳转来源
     */
    private void reportMiniProgramJump(String str) {
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setLabelKey("pic_mini_program_jump_from_type");
        builder.setLabelValue(str);
        builder.setEventId("pic_mini_program_jump");
        MonitorManager.Companion.getInstance().report(BaseApplication.getInstance(), builder.build());
    }

    /**
     * 上报下载图片完成的结果
     *
     * @param flag true-成功，false-失败
     */
    private void reportDownloadFinish(boolean flag) {
        // The label is always the wallpaper title string, so downloads from this screen are
        // grouped under it, and the flag carries success or failure.
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setLabelKey("key_download_pic_finish_type");
        builder.setLabelValue(this.getResources().getString(R.string.title_wallpaper));
        builder.setResultKey("key_download_pic_finish_result");
        builder.setResultValue(flag);
        builder.setEventId("pic_download_finish");
        MonitorManager.Companion.getInstance().report(this.getBaseActivity(), builder.build());
    }

    private void updateLikeIcon(NewPictureDetailBean data) {
        // Shows the bean's current state. onActionResult flips that state before calling this
        // method, so the icon matches the new state.
        if (data.isCollected()) {
            this.likeImage.setImageResource(R.drawable.icon_wallpaper_liked);
        } else {
            this.likeImage.setImageResource(R.drawable.icon_wallpaper_like);
        }
    }

    /**
     * 触发喜欢事件
     */
    private void postLikeEvent(NewPictureDetailBean data) {
        // Posts event type 359 carrying the updated bean as data and picPosition as arg1.
        Event like = Event.obtain(359);
        like.data = data;
        like.arg1 = picPosition;
        EventManager.post(like);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pic_wallpaper_detail_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.pictureManager = PictureManager.getInstance();
        UserManager.getInstance();
        // This registration is undone in onDestroy.
        EventManager.register(this);
        RelativeLayout relativeLayout = findView(R.id.rl_detail_content);
        this.titleWrapper = findView(R.id.rl_title_wrapper);
        this.miniProgramsLayout = findView(R.id.llWallpaperMiniPrograms);
        ImageView picImage = findView(R.id.iv_pic_detail);
        ImageView backImage = findView(R.id.ic_back);
        LinearLayout likeLayout = findView(R.id.llLike);
        this.likeImage = findView(R.id.imgLike);
        LinearLayout downloadLayout = findView(R.id.llDownload);
        if (downloadLayout != null) {
            downloadLayout.setOnClickListener(this);
        }

        this.searchLayout = findView(R.id.llSearch);
        ImageView searchImage = findView(R.id.imgSearch);
        TextView searchText = findView(R.id.tvSearch);
        LinearLayout miniProgramLayout = findView(R.id.llMiniProgram);
        ImageView miniProgramImage = findView(R.id.imgMiniProgram);
        TextView miniProgramText = findView(R.id.tvMiniProgram);
        this.posText = findView(R.id.tv_pos);
        this.titleText = findView(R.id.tv_title);
        ImageView moreImage = findView(R.id.iv_more_func);
        if (moreImage != null) {
            moreImage.setOnClickListener(this);
        }
        // The more button's right margin is a base value of 30 passed through
        // ViewUtils.scaleByWidth with the current screen width.
        int screenWidth = com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenSize(getActivity()).width;
        ((ViewGroup.MarginLayoutParams) moreImage.getLayoutParams()).rightMargin = ViewUtils.scaleByWidth(screenWidth, 30);
        // Without arguments every field keeps its default. pictureDetail stays null, searchCid
        // stays 0 and the content block below is skipped.
        if (this.getArguments() != null) {
            Bundle bundle = this.getArguments();
            this.pictureDetail = bundle.getParcelable("pic_detail");
            this.picPosition = bundle.getInt("picture_detail_position");
            this.fromWhereType = bundle.getString("picture_detail_from_where_type");
            this.searchCid = bundle.getInt("picture_detail_search_cid");
        }
        // All setup that depends on the content lives inside this check. Without a bean, only the
        // listeners and animations below are set up.
        if (this.pictureDetail != null) {
            GlideImageLoader.loadUrl(this.getActivity(), this.pictureDetail.getWallpaperPreviewUrl(), picImage);
            this.pictureDetail.getSid();
            this.picUrl = this.pictureDetail.getPic();
            this.previewUrl = this.pictureDetail.getWallpaperPreviewUrl();

            //更新喜欢图片图标显示
            updateLikeIcon(this.pictureDetail);

            //如果非精选作品，则不显示标题和序号
            updatePerfectMatchText();
            //获取图片搜图按钮的小程序配置，并显示
            this.searchMiniProgram = AdConfigManager.Companion.getInstance().getSearchMiniProgram();
            // The search shortcut gets its icon, title and click listener only when a config
            // exists and all three views are present. Otherwise it stays without a listener.
            if (this.searchMiniProgram != null && searchLayout != null && searchImage != null && searchText != null) {
                GlideImageLoader.loadUrl(this.getBaseActivity(), this.searchMiniProgram.getIcon(), searchImage);
                searchText.setText(this.searchMiniProgram.getTitle());
                this.searchLayout.setOnClickListener(this);
            }

            //根据当前壁纸作品的类目id，获取对应的小程序配置，并显示
            int cid = Integer.valueOf(this.pictureDetail.getCid());
            // The searchCid argument overrides the picture's own cid unless it is -1. For example,
            // cid "12" with searchCid 5 looks up category 5, and with searchCid -1 it looks up 12.
            // getCid must be a numeric string, or Integer.valueOf above throws
            // NumberFormatException.
            int finalCid = cid;
            if (this.searchCid != -1) {
                finalCid = this.searchCid;
            }

            // If no config exists for the category, the shortcut gets no click listener.
            this.wallpaperMiniProgram = AdConfigManager.Companion.getInstance().getMiniProgramByCid(finalCid);
            if (this.wallpaperMiniProgram != null && miniProgramImage != null && miniProgramText != null && miniProgramLayout != null) {
                GlideImageLoader.loadUrl(this.getBaseActivity(), this.wallpaperMiniProgram.getIcon(), miniProgramImage);
                miniProgramText.setText(this.wallpaperMiniProgram.getTitle());
                miniProgramLayout.setOnClickListener(this);
            }
        }

        //点击喜欢图标监听
        callbackHelper = new CollectCallback<>(this);
        // The listener is given the same callbackHelper that onAction and onHandleEvent use,
        // together with position 0.
        likeLayout.setOnClickListener(new LikeClickListener(callbackHelper, pictureDetail, 0));

        backImage.setOnClickListener(this);
        // A tap on the content area goes to onClick, which toggles both bars.
        relativeLayout.setOnClickListener(this);

        //动画操作
        bottomHideAnimation = AnimationUtils
                .loadAnimation(this.getActivity(), R.anim.wallpaper_detail_background_alpha_add);
        // Hiding uses the ..._add animation resource and showing uses the ..._subtraction
        // resource.
        bottomShowAnimation = AnimationUtils
                .loadAnimation(this.getActivity(), R.anim.wallpaper_detail_background_alpha_subtraction);
        titleHideAnimation = AnimationUtils
                .loadAnimation(this.getActivity(), R.anim.wallpaper_detail_background_alpha_title_add);
        // Only these end listeners, not onClick, change animationState and visibility. A tap
        // during a running fade therefore sees the old state and starts the same direction again.
        titleHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Set when the fade ends, so the next tap takes the show branch.
                animationState = STATE_HIDDEN;
                titleWrapper.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        bottomHideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationState = STATE_HIDDEN;
                miniProgramsLayout.setVisibility(View.INVISIBLE);
            }
        });

        // onClick starts this one animation object on both bars, so its end listener makes both
        // bars visible at once.
        bottomShowAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationState = STATE_SHOWN;
                titleWrapper.setVisibility(View.VISIBLE);
                miniProgramsLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Left empty, because all setup happens in initView.
     */
    @Override
    protected void initData() {

    }

    /**
     * 喜欢图片点击监听
     */
    private class LikeClickListener extends CollectClickListener {

        /**
         * The like report fires in onAction, once per click.
         */
        public LikeClickListener(@NonNull BaseCallback callback, @NonNull Object picture,
                                 @NonNull int position) {
            super(callback, picture, position);
        }
    }

    /**
     * 处理下载结果，其余事件交给收藏回调处理
     */
    @Override
    protected void onHandleEvent(Event event) {
        // The base handler runs first for every event, including the download result.
        super.onHandleEvent(event);
        // Every event other than the download result (type 37) goes to callbackHelper when it
        // exists, including the collect result tagged with callbackHelper's event code.
        if (event.type != 37) {
            if (this.callbackHelper != null) {
                this.callbackHelper.handleEvent(event);
            }
            return;
        }

        // The download posts the saved absolute path as data, and a null or empty value means the
        // save failed.
        String downloadAbsolutePath = (String) event.data;
        this.getBaseActivity().hideLoading();
        if (!TextUtils.isEmpty(downloadAbsolutePath)) {
            // On success an ad may be shown before the done notice. Without an ad context the
            // notice appears at once, and the success report is sent in either case.
            AdDisplayContext context = AdManager.getInstance().getDisplayContext("picture_wallpaper", "download_pic_from_wallpaper");
            if (context != null) {
                // Besides the callbacks, the activity's onAdDisplayed is passed in as the display
                // listener.
                AdShower.showWithListener(this.getActivity(), context, new AdCallback() {
                    @Override
                    public void onComplete(boolean isSuccess) {
                        WallPaperDetailFragment.this.getBaseActivity().hideLoading();
                        DialogUtils.notifyActionDone();
                    }

                    @Override
                    public void onFailed() {
                        WallPaperDetailFragment.this.getBaseActivity().hideLoading();
                    }
                }, this.getBaseActivity()::onAdDisplayed);
            } else {
                this.getBaseActivity().hideLoading();
                DialogUtils.notifyActionDone();
            }
            this.reportDownloadFinish(true);
        } else {
            // On failure a short toast is shown and a failed result is reported.
            Toast.makeText(this.getActivity(), this.getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
            this.reportDownloadFinish(false);
        }
    }

    /**
     * 喜欢图片回调处理
     */
    @Override
    public void onActionResult(NewPictureDetailBean data, int position) {
        // Runs when the collect request returns. The bean's state is flipped from its current
        // value here, not read from the response.
        this.getBaseActivity().hideLoading();
        if (data != null) {
            // For example, a collected bean becomes uncollected, the icon switches to the unliked
            // drawable, and event 359 is posted with the new state.
            if (data.isCollected()) {
                //如果已收藏
                data.cancelCollect();
            } else {
                //如果未收藏
                data.toCollect();
            }

            updateLikeIcon(data);
            postLikeEvent(data);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        //下载
        if (id == R.id.llDownload) {
            // Without storage permission, the tap only requests it and ends. After granting, the
            // user must tap download again.
            if (!PermissionChecker.checkSdCardPermission(this.getBaseActivity(), true)) {
                PermissionChecker.requestStoragePermission(this.getBaseActivity());
                return;
            }

            if (pictureDetail == null) {
                return;
            }

            // Two monitoring reports come before the download: a typed download report carrying
            // the picture's sid, and a plain detail-download event.
            MonitorData.Builder downloadBuilder = new MonitorData.Builder();
            downloadBuilder.setContentId(String.valueOf(pictureDetail.getSid()));
            downloadBuilder.setLabelKey("pic_download_type_key");
            downloadBuilder.setLabelValue(this.getResources().getString(R.string.title_wallpaper));
            downloadBuilder.setEventId("pic_download");
            downloadBuilder.setType(MonitorType.DOWNLOAD.toString().toLowerCase());
            downloadBuilder.setSource(MonitorSource.currentSource);
            downloadBuilder.setFlag(Boolean.FALSE);
            MonitorManager.Companion.getInstance().reportWithType(this.getBaseActivity(), MonitorType.DOWNLOAD, downloadBuilder.build());
            MonitorData.Builder detailBuilder = new MonitorData.Builder();
            detailBuilder.setEventId("wallpaper_detail_download");
            MonitorManager.Companion.getInstance().report(BaseApplication.getInstance(), detailBuilder.build());
            startDownload();
        }
        //返回
        else if (id == R.id.ic_back) {
            this.getActivity().finish();
        }
        //搜索
        else if (id == R.id.llSearch) {
            // Both shortcuts share onMiniProgramClick. The report after it is sent even when the
            // click type matched no branch.
            this.onMiniProgramClick(this.searchMiniProgram);
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setLabelKey("wallpaper_mini_program_list_jump_from_type");
            builder.setLabelValue("搜索高清原图");
            builder.setEventId("wallpaper_mini_program_func_one_click");
            MonitorManager.Companion.getInstance().report(BaseApplication.getInstance(), builder.build());
        } else if (id == R.id.llMiniProgram) {
            //当前类目的小程序
            this.onMiniProgramClick(this.wallpaperMiniProgram);

            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setLabelKey("wallpaper_mini_program_list_jump_from_type");
            builder.setLabelValue(wallpaperMiniProgram.getTitle());
            builder.setEventId("wallpaper_mini_program_func_two_click");
            MonitorManager.Companion.getInstance().report(BaseApplication.getInstance(), builder.build());
        }
        //更多分享
        else if (id == R.id.iv_more_func) {
            // The share link is built from the full picture URL and a fixed page prefix, and the
            // raw picture URL is passed alongside it.
            SharePopup popup = new SharePopup(this.getActivity());
            String picUrl = pictureDetail.getPic();
            String shareUrl = CommonUtils.buildContentUrl(picUrl, "http://static.example/h5/html/ssi.html?in=");
            popup.setShareData(shareUrl, picUrl);
            DialogUtils.showPopup(popup, this.getActivity());
        } else if (id == R.id.rl_detail_content) {
            // Shows both bars when they are hidden and hides them otherwise. The title bar and the
            // bottom bar each use their own hide animation, and both hide listeners set
            // STATE_HIDDEN.
            if (this.animationState == STATE_HIDDEN) {
                titleWrapper.startAnimation(bottomShowAnimation);
                miniProgramsLayout.startAnimation(bottomShowAnimation);
            } else {
                titleWrapper.startAnimation(titleHideAnimation);
                miniProgramsLayout.startAnimation(bottomHideAnimation);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        EventManager.unregister(this);
    }

    /**
     * 喜欢图片点击处理
     */
    @Override
    public void onAction(NewPictureDetailBean data) {
        // The like report is sent before the null check, so it is recorded even when no request
        // follows.
        MonitorData.Builder likeBuilder = new MonitorData.Builder();
        likeBuilder.setEventId("wallpaper_detail_like");
        MonitorManager.Companion.getInstance().report(BaseApplication.getInstance(), likeBuilder.build());
        // Without a bean there is no sid to send, so the tap does nothing else.
        if (this.pictureDetail == null) {
            return;
        }
        if (pictureManager != null) {
            // Asks for the opposite of the bean's current state for its sid, with collectFlag as
            // the first argument; no shown code changes collectFlag from false. The response is
            // posted to the event handler under callbackHelper's code for data's current state,
            // and onHandleEvent then passes it to callbackHelper.
            pictureManager.collectPicture(collectFlag, String.valueOf(pictureDetail.getSid()),
                    !pictureDetail.isCollected(), new EventCodedBeanCallback<>(BaseResultBean.class, this.getEventHandler(),
                            callbackHelper.getEventCode(data.isCollected())));
            // Loading is shown only when a request was sent, and onActionResult hides it.
            this.getBaseActivity().showLoading();
        }
    }
}
