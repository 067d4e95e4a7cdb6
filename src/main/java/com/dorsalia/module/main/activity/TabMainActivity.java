/*
 * Runs the app's main screen: a four-page view pager of fragments tied to a bottom navigation bar,
 * plus the entry points for submitting content. onCreate registers for events, styles the status
 * bar and starts loading unread notices, onContentReady builds the tabs and pager, and
 * onDelayedLayout runs the policy check, crash reporting setup, config fetches and default image
 * copying. The contribution flows share contributeType: startContribute stores the chosen type and
 * requests notification details, and the reply arrives later as event 321, which
 * handleContributeResult reads back to pick a destination. NotifyChecker results come back through
 * update, which stores unread counts and may show verification and membership dialogs.
 */
package com.dorsalia.module.main.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.permission.PermissionChecker;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabMine.MyWorkInfoActivity;
import com.dorsalia.module.main.activity.tabMine.vip.MembershipPaymentActivity;
import com.dorsalia.module.main.ad.AdSdkWarmup;
import com.dorsalia.module.main.ad.AvatarMiniProgramsConfigManager;
import com.dorsalia.module.main.ad.WallpaperMiniProgramsConfigManager;
import com.dorsalia.module.main.bbs.bean.ContributePostToggleBean;
import com.dorsalia.module.main.bbs.ui.activity.BBSContributionPostActivity;
import com.dorsalia.module.main.bbs.ui.dialog.ContributeDialog;
import com.dorsalia.module.main.bean.user.ContributeStatus;
import com.dorsalia.module.main.bean.user.NotifyBean;
import com.dorsalia.module.main.bean.user.NotifyDetailBean;
import com.dorsalia.module.main.bean.user.UgcVerifyStatus;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.dialog.ElfDialog;
import com.dorsalia.module.main.dialog.PolicyDialog;
import com.dorsalia.module.main.dialog.PromoteDialog;
import com.dorsalia.module.main.dialog.UgcStatusNotifyDialog;
import com.dorsalia.module.main.fragment.HomeRecommendFragmentContainer;
import com.dorsalia.module.main.fragment.PersonalCenterFragmentV2;
import com.dorsalia.module.main.fragment.selection.SelectionTabFragment;
import com.dorsalia.module.main.forum.api.ForumRepository;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.ThemeVersionHelper;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.base.PromotePopupManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.manager.notify.NotifyChecker;
import com.dorsalia.module.main.manager.notify.NotifyListener;
import com.dorsalia.module.main.notice.MsgNoticeActivity;
import com.dorsalia.module.main.notice.MsgNoticeViewModel;
import com.dorsalia.module.main.notice.UnReadNoticeBean;
import com.dorsalia.module.main.picture.ui.activity.contribute.ContributeClassificationActivity;
import com.dorsalia.module.main.picture.ui.fragment.PictureSetFragment;
import com.dorsalia.module.main.task.ImageSaveTask;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.ToastHelper;
import com.dorsalia.module.main.view.CustomTabItem;
import com.dorsalia.module.main.view.NoScrollViewPager;
import com.dorsalia.module.main.view.bottomtab.BaseTabItem;
import com.dorsalia.module.main.view.bottomtab.NavigationController;
import com.dorsalia.module.main.view.bottomtab.PageNavigationView;
import com.dorsalia.module.main.view.bottomtab.TabItemSelectedListener;
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter;
import com.dorsalia.module.main.widgetv4.update.NewWidgetUpdatePresenter;
import com.tencent.bugly.Bugly;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the contribute menu buttons and the center navigation image, and
 * as the NotifyListener that receives NotifyChecker results in update.
 */
public class TabMainActivity extends BaseActivity
        implements View.OnClickListener, NotifyListener {

    /**
     * Swiping is turned off in onContentReady, so pages change only through the navigation
     * controller or setCurrentItem calls.
     */
    private NoScrollViewPager viewPager;

    /**
     * Holds the contribute menu; every menu button handled in onClick hides it again, whether or
     * not a contribution starts.
     */
    private RelativeLayout menuLayout;

    /**
     * Its visibility is flipped each time event 1587 arrives.
     */
    private RelativeLayout bottomLayout;

    private PageNavigationView navigationView;

    /**
     * Built in setupTabs during onContentReady and null before then, so the event cases that call
     * setSelect rely on the content already being set up.
     */
    private NavigationController navigationController;

    private UserManager userManager;

    /**
     * Written by startContribute and read by handleContributeResult when the asynchronous reply
     * arrives: 0 avatar, 1 wallpaper, 2 picture set, 5 forum post. A second startContribute before
     * the reply replaces the value, so the reply is handled for the latest choice.
     */
    private AtomicInteger contributeType = new AtomicInteger();

    /**
     * Created in onContentReady and null before it; event 1047 takes the page fragments from it.
     */
    public TabPagerAdapter pagerAdapter;

    /**
     * Obtained once in onCreate and reused by TabPagerAdapter.onPageSelected to restyle the status
     * and navigation bars for each page.
     */
    protected ImmersionBar immersionBar2;
    /**
     * Disposed in onDestroy together with the event unregistration.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * -1 means no page was requested; onNewIntent and onContentReady jump only when the value is 0
     * or more.
     */
    private int pendingPageIndex = -1;

    /**
     * Supplies the unread notice LiveData observed in onCreate; it comes from the activity's
     * ViewModelStore, so it outlives configuration changes.
     */
    private MsgNoticeViewModel msgNoticeViewModel;

    //底部导航标签标题
    String[] tabTitles = {"首页", "精选", "图库", "我的"};

    /**
     * Returns null until onContentReady has run.
     */
    public TabPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    /**
     * Returns false to the base class; the screen also calls overridePendingTransition with
     * no_anim in onCreate and onDestroy.
     */
    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    /**
     * Asks the widget display presenter to force a location request and the widget update
     * presenter to refresh its location; only reached after the storage permission check passes.
     */
    private void initWidgetPresenters() {
        WidgetDisplayPresenter.Companion.get(this).forceRequestLocation(this);
        NewWidgetUpdatePresenter.Companion.get(this).refreshLocation(this);
    }

    /**
     * Does nothing when storage permission is missing; with it, widgets start, the ad SDK is
     * released and the promote popup is scheduled.
     */
    private void checkPermissionAndStart() {
        Logger.logVerbose("ExternalApk->"
                        + "PermissionUtils.isHasElfPermission(this):",
                PermissionChecker.hasStoragePermission(this));
        if (PermissionChecker.hasStoragePermission(this)) {
            initWidgetPresenters();
            AdSdkWarmup.releaseAd(this);
            // Shows the promote popup 1000 ms later on the main thread rather than during the same
            // layout pass.
            BaseApplication.postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    showPromotePopup();
                }
            }, 1000L);
        }

    }

    /**
     * Queues up to three ImageSaveTask runs on TaskScheduler: two bundled images into the "images"
     * cache directory, and the widgetMusicImg folder into the files directory. The queued tasks
     * run asynchronously, so the images may not exist yet when this returns.
     */
    private void prepareDefaultImages() {
        File cacheDir = AppDirectories.getCacheDir("images");
        ImageSaveTask.Builder builder = new ImageSaveTask.Builder();
        builder.setSource("images" + File.separator + "black_white_default_img.jpg");
        builder.setDirectory(cacheDir == null ? null : cacheDir.getPath());
        TaskScheduler.executeRunnable(builder.build(this));
        cacheDir = AppDirectories.getCacheDir("images");
        builder = new ImageSaveTask.Builder();
        builder.setSource("images" + File.separator + "default_custom_plug_edit_bg.png");
        builder.setDirectory(cacheDir == null ? null : cacheDir.getPath());
        TaskScheduler.executeRunnable(builder.build(this));
        // The music widget copy runs only while widget_album_default.jpg is absent, so after one
        // successful copy later launches skip it.
        File dir = new File(AppDirectories.getFilesOrExternalDir(), "widgetMusicImg");
        if (!FileExUtils.exists(dir.getAbsolutePath() + File.separator + "widget_album_default.jpg")) {
            builder = new ImageSaveTask.Builder();
            builder.setSource("widgetMusicImg");
            builder.setDirectory(AppDirectories.getFilesOrExternalDir().getAbsolutePath());
            TaskScheduler.executeRunnable(builder.build(this));
        }

    }

    /**
     * Records the type first so the reply can be matched, then continues only if ensureLoggedIn
     * returns true; when it returns false no loading indicator is shown and no request is sent.
     */
    private void startContribute(int type) {
        contributeType.getAndSet(type);

        if (userManager.ensureLoggedIn(this)) {
            showLoading();
            requestNotifyDetail();
        }
    }

    /**
     * Handles the reply to requestNotifyDetail. For types 0, 1 and 2 the matching ContributeStatus
     * decides: enabled opens ContributeClassificationActivity with contribute_type set to the
     * type, disabled with the toast flag shows its message, and otherwise a web page opens. A null
     * bean, null status or unknown type opens nothing, and the loading indicator is dismissed in
     * every case.
     */
    private void handleContributeResult(Event event) {
        // Event 321 is the one produced by requestNotifyDetail's callback, created with
        // NotifyDetailBean as its bean class, so data is cast to that type.
        NotifyDetailBean bean = (NotifyDetailBean) event.data;
        int type = contributeType.get();
        if (bean != null) {
            switch (type) {
                case 0: {
                    //头像投稿入口
                    ContributeStatus status = bean.getAvatarContributeStatus();
                    Class<?> clazz = ContributeClassificationActivity.class;
                    int typeInner = 0;
                    String targetUrl = "http://redirect.example/ugc_profile_contribute";
                    if (status != null) {
                        if (status.isEnableContribute()) {
                            // Example: a wallpaper tap (type 1) whose status is enabled reaches
                            // the matching branch and starts the classification screen with
                            // contribute_type 1.
                            Intent intent = new Intent(this, clazz);
                            if (typeInner != -1) {
                                intent.putExtra("contribute_type", typeInner);
                            }
                            IntentUtils.startActivity(this, intent);
                        } else {
                            if (status.isShowToast()) {
                                showLongToastText(status.getMsg());
                            } else {
                                CommonUtils.openWebPage(this, targetUrl);
                            }
                        }
                    }
                    break;
                }
                case 1: {
                    //壁纸投稿入口
                    ContributeStatus status = bean.getWallPaperContributeStatus();
                    int typeInner = 1;
                    Class<?> clazz = ContributeClassificationActivity.class;
                    String targetUrl = "http://redirect.example/ugc_wallpaper_contribute";
                    if (status != null) {
                        if (status.isEnableContribute()) {
                            Intent intent = new Intent(this, clazz);
                            if (typeInner != -1) {
                                intent.putExtra("contribute_type", typeInner);
                            }
                            IntentUtils.startActivity(this, intent);
                        } else {
                            if (status.isShowToast()) {
                                showLongToastText(status.getMsg());
                            } else {
                                CommonUtils.openWebPage(this, targetUrl);
                            }
                        }
                    }
                    break;
                }

                case 2: {
                    //套图投稿入口
                    int typeInner = 2;
                    String targetUrl = "http://redirect.example/rdt_elf_ugc_no_up";
                    ContributeStatus status = bean.getSetContributeStatus();
                    Class<?> clazz = ContributeClassificationActivity.class;
                    if (status != null) {
                        if (status.isEnableContribute()) {
                            Intent intent = new Intent(this, clazz);
                            if (typeInner != -1) {
                                intent.putExtra("contribute_type", typeInner);
                            }
                            IntentUtils.startActivity(this, intent);
                        } else {
                            if (status.isShowToast()) {
                                showLongToastText(status.getMsg());
                            } else {
                                CommonUtils.openWebPage(this, targetUrl);
                            }
                        }
                    }
                    break;
                }
                // The forum post path ignores the per-type statuses; openContributePost shows and
                // dismisses its own loading indicator.
                case 5: {
                    //论坛发帖入口
                    openContributePost();
                    break;
                }
            }

        }
        dismissLoading();
    }

    /**
     * Starts Bugly crash reporting with the device marked as not a development device; called from
     * onDelayedLayout, after the first layout.
     */
    private void initBugly() {
        Bugly.setIsDevelopmentDevice(this, false);
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Registers for events and sets the content view here, while view lookup waits for
     * onContentReady; the unread notice observer is attached before loadUnreadList starts the
     * request.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);

        // Paired with unregister in onDestroy; events posted before this line are not received by
        // this screen.
        EventManager.register(this);
        userManager = UserManager.getInstance();

        immersionBar2 = getImmersionBar();
        immersionBar2.statusBarDarkFont(true, .2f);
        immersionBar2.init();
        setContentView(R.layout.tab_main_activity);
        // Reports the app start-up key once per creation of this activity.
        MonitorTracker monitorTracker = MonitorTracker.Companion.getInstance();
        Application app = BaseApplication.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setReportKey("elf_app_start_up");
        monitorTracker.reportToUmeng(app, builder.build());

        msgNoticeViewModel = new ViewModelProvider(getViewModelStore(),
                getDefaultViewModelProviderFactory()).get(MsgNoticeViewModel.class);
        // A null or failed resource never shows the dialog. After each non-null value the LiveData
        // is cleared to null, so a value delivered again to a new observer does not show the
        // reminder twice (clearing on the null itself would post null forever).
        msgNoticeViewModel.getUnreadList().observe(this, resource -> {
            // Example: broadcast 0, private letters 0 and comments 2 make needToShow true and show
            // the reminder; all counts at 0 show nothing.
            boolean needToShow = false;
            if (resource != null && resource.isSuccess()) {
                // A successful resource is read as always carrying a data object with an inner
                // bean.
                UnReadNoticeBean unReadNoticeBean = resource.getData().getData();
                needToShow = (unReadNoticeBean.getBroadcast() > 0
                        || unReadNoticeBean.getPrivateLetter() > 0
                        || unReadNoticeBean.getComment() > 0
                        || unReadNoticeBean.getLike() > 0
                        || unReadNoticeBean.getFollow() > 0
                        || unReadNoticeBean.getFollow() > 0);
            }
            if (needToShow) {
                ElfDialog elfDialog = ElfDialog.create(this);
                elfDialog.setTitle("通知提醒");
                elfDialog.setDescription("你有新的消息,请注意查收.");
                elfDialog.setConfirmButton("点击查看", () -> {
                    Intent intent = new Intent(this, MsgNoticeActivity.class);
                    startActivity(intent);
                });
                elfDialog.show();
            }
            // A non-null value is cleared even when no dialog was shown, so each loaded result is
            // handled once.
            if (resource != null) {
                msgNoticeViewModel.getUnreadList().postValue(null);
            }
        });
        msgNoticeViewModel.loadUnreadList();
    }

    /**
     * Unregisters from events and disposes the subscriptions, then asks the ad SDK to prefetch for
     * a later launch.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
        disposables.dispose();
        AdSdkWarmup.prefetchAd(this);
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    /**
     * setIntent makes later getIntent calls return the new intent; the page jump needs both a view
     * pager and a requested index of 0 or more.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (viewPager != null && pendingPageIndex >= 0) {
            viewPager.setCurrentItem(pendingPageIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    /**
     * Looks up views and builds the tabs before the adapter, since navigationController is used
     * further down. The view pager is found and configured only the first time; an offscreen limit
     * of 3 keeps all four pages alive beside the current one.
     */
    @Override
    protected void onContentReady() {
        super.onContentReady();
        navigationView = findViewById(R.id.navigation_tab);
        menuLayout = findViewById(R.id.menu_layout);
        if (viewPager == null) {
            viewPager = findViewById(R.id.mViewPager);
            viewPager.setScroll(false);
            viewPager.setOffscreenPageLimit(3);
        }
        bottomLayout = findViewById(R.id.vg_bottom);
        setupTabs();
        if (viewPager != null) {
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // When the Walle channel is empty the method returns after the adapter is set, so the
            // page listener, navigation link, tab listener and pending page jump are not set up.
            String channelID = com.meituan.android.walle.WalleChannelReader.getChannel(TabMainActivity.this, "");
            if (StringUtils2.isEmpty(channelID)) {
                return;
            }
            // The adapter doubles as the page change listener, which reports each selected page
            // and restyles the bars.
            viewPager.addOnPageChangeListener(pagerAdapter);
            navigationController.setupWithViewPager(viewPager);
            // Only selecting index 1 sends a report; repeated taps on a tab do nothing.
            navigationController.addTabItemSelectedListener(new TabItemSelectedListener() {
                @Override
                public void onSelected(int index, int old) {
                    if (index == 1) {
                        MonitorTracker monitorTracker = MonitorTracker.Companion.getInstance();
                        Application app = BaseApplication.getInstance();
                        MonitorData.Builder builder = new MonitorData.Builder();
                        builder.setReportKey("custom_plug_tab_btn_click");
                        monitorTracker.reportToUmeng(app, builder.build());
                    }
                }

                @Override
                public void onRepeat(int index) {
                }
            });
            if (pendingPageIndex >= 0) {
                viewPager.setCurrentItem(pendingPageIndex);
            }
        }
    }

    /**
     * Runs after the first layout. checkLoginStatus may only show the policy dialog and return, so
     * the steps after it run straight away whether or not the policy was agreed to.
     */
    @Override
    protected void onDelayedLayout() {
        super.onDelayedLayout();
        checkLoginStatus();
        initBugly();
        ThemeVersionHelper.migrateFeaturedWallpaperFiles(this);
        new NotifyChecker(this).checkNotify();
        AvatarMiniProgramsConfigManager.Companion.getInstance().fetchConfig();
        WallpaperMiniProgramsConfigManager.Companion.getInstance().fetchConfig();
        prepareDefaultImages();
        // Stores the current version name in AppConfig on every delayed layout pass.
        AppConfig.getInstance().saveAppVersionName(AndroidUtils.getAppVersionName(this));
    }


    /**
     * Adds four items in the same order as the fragments in TabPagerAdapter and the entries of
     * tabTitles, so an index means the same page in all three.
     */
    private void setupTabs() {
        PageNavigationView.Builder builder = navigationView.beginBuild();
        builder.addItem(createTabItem(R.drawable.home_icon, R.drawable.tab_home_animation, "首页"));
        builder.addItem(createTabItem(R.drawable.featured_icon, R.drawable.tab_featured_animation,
                "精选"));
        builder.addItem(createTabItem(R.drawable.picture_set_icon,
                R.drawable.tab_picture_set_animation, "图库"));
        builder.addItem(createTabItem(R.drawable.mine_icon, R.drawable.tab_mine_animation, "我的"));

        navigationController = builder.build();
        // A tap on the center image goes through onClick, whose last branch matches it by
        // reference and opens the contribute dialog.
        navigationView.getCenterImageView().setOnClickListener(this::onClick);
    }

    private BaseTabItem createTabItem(int icon, int animation, String title) {
        CustomTabItem tabItem = new CustomTabItem(this);
        tabItem.setDrawables(icon, animation, title);
        return tabItem;
    }

    /**
     * UGC uploaders go straight to the post screen; a null user info counts as not an uploader.
     * Others first fetch the post config: enabled opens the screen once checkBindingAndPrompt
     * returns true, disabled or a null body shows the server message or a default toast, and a
     * network failure shows the default toast.
     */
    private void openContributePost() {
        showLoading();
        boolean isUgcUploader =
                userManager.getUserInfo() != null ? userManager.getUserInfo().isUgcUploader() :
                        false;
        if (isUgcUploader) {
            dismissLoading();
            Intent intent = new Intent(TabMainActivity.this, BBSContributionPostActivity.class);
            startActivity(intent);
        } else {
            Call<ContributePostToggleBean> call = ForumRepository.INSTANCE.getPostConfig();
            call.enqueue(new Callback<ContributePostToggleBean>() {
                @Override
                public void onFailure(Call<ContributePostToggleBean> call, Throwable t) {
                    dismissLoading();
                    ToastUtils.showToast("论坛发帖功能暂时关闭，请稍后再来");
                }

                @Override
                public void onResponse(Call<ContributePostToggleBean> call,
                                       Response<ContributePostToggleBean> response) {
                    dismissLoading();
                    // An unsuccessful HTTP response only dismisses the loading indicator and shows
                    // nothing else.
                    if (response.isSuccessful()) {
                        ContributePostToggleBean resource = response.body();
                        if (resource != null && resource.isEnable()) {
                            boolean accountBound =
                                    userManager.checkBindingAndPrompt(TabMainActivity.this,
                                            getResources().getString(R.string.contribute_post_tip));
                            if (accountBound) {
                                Intent intent =
                                        new Intent(TabMainActivity.this,
                                                BBSContributionPostActivity.class);
                                startActivity(intent);
                            }

                        } else {
                            ToastUtils.showToast((resource != null ? resource.getMessage() :
                                    "论坛发帖功能暂时关闭，请稍后再来"));
                        }
                    }
                }
            });
        }
    }

    /**
     * The callback reports the result as event 321 through the event helper, which onEventReceived
     * hands to handleContributeResult.
     */
    private void requestNotifyDetail() {
        userManager.fetchNotifications(new EventCodedBeanCallback<>(NotifyDetailBean.class,
                getEventHelper(), 321));
    }

    /**
     * Public so code outside this screen can close the contribute menu.
     */
    public void hideMenuLayout() {
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the click report, then opens the dialog; the forum post option skips the phone binding
     * check, while the set, avatar and wallpaper options need checkPhoneBound to return true
     * before startContribute runs.
     */
    private void showContributeDialog() {
        MonitorTracker monitorTracker = MonitorTracker.Companion.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setReportKey("common_contribute_click");
        monitorTracker.reportToUmeng(this, builder.build());
        boolean isUgcUploader = userManager.getUserInfo() != null ? userManager.getUserInfo().isUgcUploader() :
                false;
        ContributeDialog dialog = new ContributeDialog(this, isUgcUploader);
        dialog.setListener(new ContributeDialog.ContributeListener() {
            @Override
            public void onPostClick() {
                startContribute(5);
            }

            @Override
            public void onSetClick() {
                boolean result = userManager.checkPhoneBound(TabMainActivity.this);
                if (result) {
                    startContribute(2);
                }
            }

            @Override
            public void onAvatarClick() {
                boolean result = userManager.checkPhoneBound(TabMainActivity.this);
                if (result) {
                    startContribute(0);
                }
            }

            @Override
            public void onWallpaperClick() {
                boolean result = userManager.checkPhoneBound(TabMainActivity.this);
                if (result) {
                    startContribute(1);
                }
            }
        });
        dialog.show();
    }

    /**
     * index must be 0 to 3, since tabTitles has four entries; it is called with the pager position
     * from onPageSelected.
     */
    public void reportTabClick(int index) {
        MonitorTracker monitorTracker = MonitorTracker.Companion.getInstance();
        Application ctx = BaseApplication.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setMapKey("main_activity_tab_click_event_type");
        builder.setMapValue(tabTitles[index]);
        builder.setReportKey("main_activity_tab_click_event");
        monitorTracker.reportToUmeng(ctx, builder.build());
    }

    /**
     * The set, wallpaper and avatar buttons need a bound phone before starting a contribution, and
     * all three close the menu either way; the rule button opens a web page without closing it.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_set) {
            boolean result = userManager.checkPhoneBound(this);
            if (result) {
                startContribute(2);
            }
            hideMenuLayout();

        } else if (i == R.id.iv_wallpaper) {
            boolean result = userManager.checkPhoneBound(this);
            if (result) {
                startContribute(1);
            }
            hideMenuLayout();
        } else if (i == R.id.iv_avatar) {
            boolean result = userManager.checkPhoneBound(this);
            if (result) {
                startContribute(0);
            }
            hideMenuLayout();
        } else if (i == R.id.cancel_contribute_iv) {
            hideMenuLayout();
        } else if (i == R.id.menu_layout) {
            hideMenuLayout();
        } else if (i == R.id.contribute_rule_iv) {
            CommonUtils.openWebPage(this, "https://docs.example/contribute_rule");
        } else if (v == navigationView.getCenterImageView()) {
            showContributeDialog();
        }
    }

    /**
     * Needs both the manager's shouldShow and a non-null bitmap; either one missing shows nothing.
     */
    private void showPromotePopup() {
        boolean show = PromotePopupManager.Companion.get(this).shouldShow();
        Bitmap bitmap = PromotePopupManager.Companion.get(this).getBitmap();
        if (show && bitmap != null) {
            PromoteDialog dialog = PromoteDialog.create(this, bitmap);
            dialog.show();
        }

    }

    /**
     * Checks home policy agreement. When it is missing the dialog only stores agreement on agree
     * and closes the screen on disagree; checkPermissionAndStart is reached only when the flag was
     * already stored at call time.
     */
    private void checkLoginStatus() {
        boolean isAgree = AppConfig.getInstance().isHomeAgreePolicy();
        if (!isAgree) {
            PolicyDialog policyDialog = new PolicyDialog(this, new PolicyDialog.PolicyListener() {
                @Override
                public void onAgree() {
                    AppConfig.getInstance().agreeHomePolicy();
                }

                @Override
                public void onDisagree() {
                    finish();
                }
            });
            policyDialog.show();
        } else {
            checkPermissionAndStart();
        }

    }

    /**
     * The allow flag is cleared right after the dialog is shown, so later update calls skip it
     * until the flag is set again elsewhere.
     */
    private void showVipExpiredDialog() {
        if (AppConfig.getInstance().isAllowShowVipEndDialog()) {
            Logger.logInfo("test_vip_end:", "VIP过期");
            ElfDialog elfDialog = ElfDialog.create(this);
            elfDialog.setTitle("会员过期啦");
            elfDialog.setDescription(R.string.vip_recover_vip);
            elfDialog.setConfirmButton("立即续费", () -> {
                Intent intent = new Intent(this, MembershipPaymentActivity.class);
                intent.putExtra("mVipFunctionName", "首页vip过期提示");
                IntentUtils.startActivity(this, intent);
                overridePendingTransition(0, 0);
            });
            elfDialog.show();
            AppConfig.getInstance().setAllowShowVipEndDialog(false);
        }
    }

    /**
     * Saves the unread flag and the total, comment, post and system counts before posting event
     * 147, so listeners of that event read the new values.
     */
    private void updateUnreadStatus(NotifyDetailBean bean) {
        Logger.logInfo("test_un_read_status", "updateUnReadNotifyStatus :" + bean.hasUnReadNotify());
        boolean hasUnread = bean.hasUnReadNotify();
        userManager.saveHasUnreadNotify(hasUnread);
        userManager.saveUnreadTotalCount(bean.getTotalNotifyCount());
        userManager.saveUnreadCommentCount(bean.getNewUgcComment());
        userManager.saveUnreadPostCount(bean.getUserUnreadPost());
        userManager.saveUnreadSystemNewsCount(bean.getNewSystemNotify());
        Event event = Event.obtain(147);
        EventManager.post(event);
    }

    /**
     * A dialog is shown only when the verify flag is true and a status object is present; its flag
     * string is parsed as an integer for the dialog. The unread work pass flag is saved every
     * time, true or false.
     */
    private void handleUgcVerifyStatus(NotifyDetailBean bean) {
        boolean workVerifyStatus = bean.isUgcVerifyStatus();
        UgcVerifyStatus status = bean.getUgcVerifyStatus();
        if (workVerifyStatus && status != null) {
            String type = status.getType();
            String flag = status.getFlag();
            String content = status.getContent();
            UgcStatusNotifyDialog dialog = UgcStatusNotifyDialog.create(this, Integer.valueOf(flag), content, new UgcStatusNotifyDialog.OnDetailClickListener() {
                @Override
                public void onDetailClick() {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putString("flag", flag);
                    Intent intent = new Intent(TabMainActivity.this, MyWorkInfoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            dialog.show();
        }
        userManager.saveHasUnreadWorkPass(workVerifyStatus);
    }

    /**
     * A null result is ignored; otherwise unread counts are stored before the verification and
     * membership dialogs are considered.
     */
    @Override
    public void update(NotifyBean bean) {
        if (bean != null) {
            updateUnreadStatus(bean.getData());
            handleUgcVerifyStatus(bean.getData());
            showVipExpiredDialog();
        }
    }

    /**
     * 263 and 256 select tabs 1 and 2; 1587 toggles the bottom bar; 70, 39 and 292 show an image
     * tip and recheck login; 321 carries the contribute reply; 1047 jumps to a page; other types
     * are ignored after the superclass handles them.
     */
    @Override
    protected void onEventReceived(Event event) {
        super.onEventReceived(event);
        switch (event.type) {
            case 263: {
                navigationController.setSelect(1);
                break;
            }
            case 1587: {
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 256: {
                navigationController.setSelect(2);
                break;
            }
            case 70: {
                ToastHelper.showDialogWithCallback(this,
                        R.drawable.contribute_tips_contribute_success, null);
                userManager.checkLoginStatus(null);
                break;
            }
            case 39: {
                ToastHelper.showDialogWithCallback(this,
                        R.drawable.account_bind_operate_count_down_bg, null);
                userManager.checkLoginStatus(null);
                break;
            }

            case 321: {
                handleContributeResult(event);
                break;
            }
            case 292: {
                ToastHelper.showDialogWithCallback(this, R.drawable.contribute_avatar_or_wallpaper_succ_tip_show
                        , null);
                userManager.checkLoginStatus(null);
                break;
            }
            // arg1 is the page, arg2 a sub-selection and arg3 an order type. Example: arg1 2, arg2
            // 3, arg3 1 selects page 2 and calls setPictureSelection(3, 1); for page 0 or 3 only
            // the page changes.
            case 1047: {
                int type = event.arg1;
                int typeC = event.arg2;
                int orderType = event.arg3;
                if (viewPager != null) {
                    navigationController.setSelect(type);
                    viewPager.setCurrentItem(type);
                    if (type == 1) {
                        TabPagerAdapter adapter = getPagerAdapter();
                        // getItem returns the instance created in the adapter constructor, so this
                        // cast holds for page 1 as built there.
                        SelectionTabFragment tabFragment = ((SelectionTabFragment) adapter.getItem(1));
                        tabFragment.selectTab(typeC);
                    } else if (type == 2) {
                        TabPagerAdapter adapter = getPagerAdapter();
                        PictureSetFragment setFragment = ((PictureSetFragment) adapter.getItem(2));
                        setFragment.setPictureSelection(typeC, orderType);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Creates the four page fragments once, in tab order, and getItem always returns those same
     * instances. It also listens for page changes to report tab use and restyle the system bars.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(HomeRecommendFragmentContainer.newInstance());
            fragments.add(SelectionTabFragment.newInstance());
            fragments.add(PictureSetFragment.newInstance());
            fragments.add(PersonalCenterFragmentV2.newInstance());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Reports the page, then sets dark status bar text with a white navigation bar; pages 0 to
         * 2 pass 0.2 as onCreate does, and page 3 uses the single-argument form.
         */
        @Override
        public void onPageSelected(int position) {
            reportTabClick(position);
            switch (position) {
                case 0: {
                    immersionBar2.statusBarDarkFont(true, 0.2f)
                            .navigationBarColor(R.color.white).init();

                    break;
                }
                case 1: {
                    immersionBar2.statusBarDarkFont(true, 0.2f)
                            .navigationBarColor(R.color.white).init();
                    break;
                }
                case 2: {
                    immersionBar2.statusBarDarkFont(true, 0.2f)
                            .navigationBarColor(R.color.white).init();
                    break;
                }
                case 3: {
                    immersionBar2.statusBarDarkFont(true)
                            .navigationBarColor(R.color.white).init();
                    break;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * The cast runs before the superclass call, so each page object must be a BaseLazyFragment
         * or this throws ClassCastException.
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position,
                                   @NonNull Object object) {
            BaseLazyFragment fragment = (BaseLazyFragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

}
