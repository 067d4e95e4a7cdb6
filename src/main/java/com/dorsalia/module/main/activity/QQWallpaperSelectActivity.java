/*
 * Lets the user pick, preview and switch on a translucent chat wallpaper for one of two targets,
 * tracked by wallpaperType (0 for the QQ keys, 1 for the wechat keys), each with its own image
 * path, alpha and open flag in the main config. The preview fragment reports tab changes, image
 * picks and its own creation back through the PreviewCallback methods, and those keep the slider,
 * buttons and stored values in step. Opening needs overlay and usage-stats permission, and the
 * wechat target also needs VIP. The QQ target may first show an ad, with the actual opening
 * deferred to onResume through the shared flags. Both targets share one ThemeBeautyService, which
 * is stopped only when neither is enabled.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.permission.PermissionChecker;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.RomUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.permission.CommonPermissionActivity;
import com.dorsalia.module.main.bean.permission.Permission;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.dialog.ElfBaseDialog;
import com.dorsalia.module.main.fragment.ThemeBeautifyFragment;
import com.dorsalia.module.main.helloDaemon.ThemeBeautyService;
import com.dorsalia.module.main.manager.ad.AdDisplayContext;
import com.dorsalia.module.main.manager.ad.AdManager;
import com.dorsalia.module.main.manager.ad.AdCallback;
import com.dorsalia.module.main.manager.ad.AdShower;
import com.dorsalia.module.main.manager.FeedbackManager;
import com.dorsalia.module.main.manager.OverlayWindowManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.utils.DialogUtils2;
import com.dorsalia.module.main.view.bubbleseekbar.BubbleSeekBar;
import com.yalantis.ucrop.UCrop;

import java.io.FileNotFoundException;

/**
 * QQ,微信壁纸选择界面
 */
public class QQWallpaperSelectActivity extends TakePhotoBaseActivity implements View.OnClickListener, ThemeBeautifyFragment.PreviewCallback {

    /**
     * Created once, in onWindowFocusChanged, so every method that can run earlier checks it for
     * null before use.
     */
    private ThemeBeautifyFragment themeFragment;
    private FrameLayout previewContainer;
    /**
     * Read in onCreate, then used for the preview height and as the crop target size for images
     * that fail the size check.
     */
    private Size screenSize;

    private boolean darkTheme;
    private boolean awaitingPermissionReturn = false;   // 是否正在等待权限页返回
    private boolean permissionGuideShown = false;       // 是否已展示过权限引导（避免返回时误触发）
    private boolean adRewarded = false;                 // 是否已完成广告观看（用于 onResume 时开启壁纸）
    private boolean pendingQqOpen = false;              // 广告完成后待开启 QQ 壁纸
    private boolean pendingWechatOpen = false;          // 广告完成后待开启微信壁纸

    /**
     * A null context means no ad is configured, and toggleQqWallpaper then opens the wallpaper
     * directly instead of showing an ad.
     */
    private AdDisplayContext getThemeAdContext() {
        return AdManager.getInstance().getDisplayContext("theme_setting", "theme_setting");
    }

    /**
     * Picks which set of preference keys the slider, the open button and the image save work on.
     * It is set from the fragment's tab callback, and any value other than 0 or 1 makes toggles
     * and alpha writes do nothing.
     */
    private int wallpaperType;
    private BubbleSeekBar alphaSeekBar;
    private LinearLayout openButtonLayout;
    private TextView openButtonText;
    private ImageView vipIcon;
    private Button grantPermissionButton;
    private OverlayWindowManager overlayManager;
    /**
     * Assigned in onCreate from ConfigCenter, and every read in this class assumes it has been set
     * by then.
     */
    ConfigEditor<String> preferences;

    @Override
    protected void initView() {
        super.initView();
        this.previewContainer = (FrameLayout) this.findViewById(R.id.previewThemeBeautifyFragmentContainer);
        this.alphaSeekBar = (BubbleSeekBar) this.findViewById(R.id.bubbleSeekBarImageAlpha);
        this.openButtonLayout =(LinearLayout) this.findViewById(R.id.llFakeBtnOpenBeautify);
        this.openButtonText = (TextView) this.findViewById(R.id.tvBtnOpenBeautify);
        this.vipIcon = (ImageView) this.findViewById(R.id.imgBtnVipIcon);
        this.grantPermissionButton = (Button) this.findViewById(R.id.btnGrantPermission);

        // Starts on the QQ target, so the slider and the open button show QQ state until the
        // fragment reports a tab.
        this.wallpaperType = 0;
        this.initAlphaSeekBar();
        this.refreshOpenButton();
    }

    /**
     * Stored alpha is 0..1 while the slider runs 0..100, so a stored 0.5 shows as progress 50.
     */
    private void initAlphaSeekBar(){
        final float alpha = this.preferences.getFloat("qq_wallpaper_alpha", 0.5f);
        this.alphaSeekBar.setProgress(alpha*100);
        this.alphaSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Turns integer progress back into alpha, so progress 30 gives 0.3.
                double dAlpha = progress * 1.0 / 100;
                Logger.logDebug("test_alpha:", "progress changed =>" + dAlpha);
                // Writes only the key of the current target, but the preview and the overlay are
                // updated below whatever the type is.
                switch (wallpaperType) {
                    case 0:
                        preferences.putFloat("qq_wallpaper_alpha", (float) dAlpha);
                        break;
                    case 1:
                        preferences.putFloat("wechat_wallpaper_alpha", (float) dAlpha);
                        break;
                    default:
                        break;
                }
                if (themeFragment != null) {
                    themeFragment.setImageAlpha((float) dAlpha);
                }
                // On M and above the overlay alpha changes only while overlay permission is
                // granted. Below M it always changes, since there is no runtime overlay permission
                // to check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(QQWallpaperSelectActivity.this)) {
                        overlayManager.setAlpha(progress * 1.0f / 100);
                    }
                } else {
                    overlayManager.setAlpha(progress * 1.0f / 100);
                }
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }
        });
    }
    /**
     * On a restricted ROM at or below O_MR1 the button always shows the grant state, whatever the
     * real permission state is.
     */
    private void refreshPermissionButton() {
        if (RomUtils.isRestrictedRom() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            showGrantButton();
            return;
        }

        if (isPermissionReady()) {
            showGrantedButton();
        } else {
            showGrantButton();
        }
    }

    private void refreshOpenButton() {
        if (this.isQqWallpaperEnabled()) {
            this.showQqOpenedButton();
        } else {
            this.showQqClosedButton();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean isPermissionReady() {
        // Below Lollipop the usage-stats check is skipped and counts as granted, so only the
        // overlay check decides there.
        final boolean usageStatsPermissionReady = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)?true:hasUsageStatsPermission();
        return this.hasOverlayPermission() && usageStatsPermissionReady;

    }

    private boolean hasOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(this);
        } else {
            return true;
        }
    }

    /**
     * Needs both the stored flag and a running ThemeBeautyService, so a flag left true after the
     * service has stopped still reads as disabled.
     */
    private boolean isQqWallpaperEnabled() {
        return  this.preferences.getBoolean("new_qq_wallpaper_open", false) &&
                CommonUtils.isServiceRunning(this, ThemeBeautyService.class.getName());
    }

    /**
     * 判断使用统计的权限是否打开
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean hasUsageStatsPermission() {
        // Starts at 1, which is MODE_IGNORED rather than MODE_ALLOWED (0), so a missing
        // AppOpsManager counts as not permitted.
        int mode = 1;
        AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        if (appOpsManager != null) {
            mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), getPackageName());
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Like the QQ check, but the user must also be VIP, so a lapsed VIP reads as disabled even
     * with the flag and service on.
     */
    private boolean isWechatWallpaperEnabled() {
        final boolean wechatOpen = this.preferences.getBoolean("wechat_wallpaper_is_open", false);
        final boolean serviceRunning = CommonUtils.isServiceRunning(this, ThemeBeautyService.class.getName());
        final boolean isVip = UserManager.getInstance().isVip();
        return wechatOpen &&  serviceRunning && isVip;
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        // The two ids are checked separately, so a view matches at most one branch.
        if (viewId == R.id.llFakeBtnOpenBeautify) {
            this.toggleWallpaper(true);
        }

        if (viewId == R.id.btnGrantPermission) {
            // Returning from the permission page re-runs the toggle only if permissionGuideShown
            // is also set, and onResume checks both flags.
            this.awaitingPermissionReturn = true; // 标记：从权限页返回时应自动开启
            CommonPermissionActivity.Companion.start(
                    this,
                    Permission.TOP_VISIBLE,
                    Permission.FLOAT_WINDOW);
        }
    }

    /**
     * 根据当前壁纸类型执行开启/关闭操作
     */
    private void toggleWallpaper(boolean showPermHint) {
        // Routes to the target picked by the current tab. With showPermHint false, a missing
        // permission is ignored without a toast or redirect.
        switch (this.wallpaperType) {
            case 0:
                this.toggleQqWallpaper(showPermHint);
                break;
            case 1:
                this.toggleWechatWallpaper(showPermHint);
                break;
            default:
                break;
        }
    }

    /**
     * 开启/关闭QQ皮肤美化
     */
    private void toggleQqWallpaper(boolean showPermHint) {
        // Turning off clears only this target's flag. The shared service keeps running if the
        // wechat target is still enabled.
        if (this.isQqWallpaperEnabled()) {
            this.preferences.putBoolean("new_qq_wallpaper_open", false);
            this.showQqClosedButton();
            if (!this.isWechatWallpaperEnabled()) {
                this.stopService(new Intent(this, ThemeBeautyService.class));
            }
        } else {
            // Falls back to the bundled preset asset when no image was ever chosen, so the service
            // always has a path to load.
            if (StringUtils2.isEmpty(this.preferences.getString("qq_wallpaper_img_path", ""))) {
                this.preferences.putString("qq_wallpaper_img_path", "file:///android_asset/images/theme_beautify_qq_preset.jpg");
            }
            if (this.isPermissionReady()) {
                // 观看广告后开启 QQ 壁纸
                final AdDisplayContext adCtx = this.getThemeAdContext();
                // With an ad configured, opening is deferred. The callback only sets flags, and
                // the next onResume calls enableQqWallpaper. On failure just the loading state is
                // cleared and nothing opens.
                if (adCtx != null) {
                    this.showLoading();
                    AdShower.show(this, adCtx, new AdCallback() {
                        @Override
                        public void onAdResult(boolean rewarded) {
                            QQWallpaperSelectActivity.this.dismissLoading();
                            QQWallpaperSelectActivity.this.adRewarded = true;
                            QQWallpaperSelectActivity.this.pendingQqOpen = true;
                        }
                        @Override
                        public void onAdFailed() {
                            QQWallpaperSelectActivity.this.dismissLoading();
                        }
                    });
                } else {
                    // 无广告配置，直接开启
                    this.enableQqWallpaper();
                }
            } else if (showPermHint) {
                // The guide flag is set only on the first attempt, because the stored first-open
                // key is then cleared. So the automatic open after returning from the permission
                // page happens just once per install.
                if (this.preferences.getBoolean("qq_wallpaper_is_first_open", true)) {
                    this.permissionGuideShown = true; // 标记：权限页返回后应自动开启
                    this.preferences.putBoolean("qq_wallpaper_is_first_open", false);
                }
                ToastUtils.show("请先开启权限");
                // Simulates a tap on the grant button, which reaches the grant branch of onClick
                // when this activity is that button's listener.
                this.grantPermissionButton.performClick();
            }
        }
    }

    /**
     * 开启/关闭微信皮肤美化
     */
    private void toggleWechatWallpaper(boolean showPermHint) {
        // Mirrors the QQ toggle. Turning off stops the shared service only when the QQ target is
        // not enabled.
        if (this.isWechatWallpaperEnabled()) {
            this.preferences.putBoolean("wechat_wallpaper_is_open", false);
            this.showWechatClosedButton();
            if (!this.isQqWallpaperEnabled()) {
                this.stopService(new Intent(this, ThemeBeautyService.class));
            }
        } else {
            // The wechat target has no ad step. A VIP with permissions opens it at once, and a
            // non-VIP is shown the upgrade dialog instead.
            if (UserManager.getInstance().isVip()) {
                if (this.isPermissionReady()) {
                    this.enableWechatWallpaper();
                } else if (showPermHint) {
                    if (this.preferences.getBoolean("wechat_wallpaper_is_first_open", true)) {
                        this.permissionGuideShown = true; // 标记：权限页返回后应自动开启
                        this.preferences.putBoolean("wechat_wallpaper_is_first_open", false);
                    }
                    ToastUtils.show("请先开启权限");
                    this.grantPermissionButton.performClick();
                }
            } else {
                final ElfBaseDialog elfBaseDialog = ElfBaseDialog.create(this);
                elfBaseDialog.setTitleRes(R.string.be_vip);
                elfBaseDialog.setMessageRes(R.string.wallpaper_vip_remind_content);
                // Both dialog actions pass empty completion callbacks, so nothing here refreshes
                // the button after a purchase or verification.
                elfBaseDialog.setPositiveButton("立即开通", () -> DialogUtils2.openVip(
                        QQWallpaperSelectActivity.this,
                        getString(R.string.wallpaper_vip_flag),
                    () -> {}));
                elfBaseDialog.setNegativeButton("我已是会员", () -> DialogUtils2.verifyVip(
                        QQWallpaperSelectActivity.this,
                        () -> {}));
                elfBaseDialog.show();
            }
        }
    }

    /**
     * 上报「透明主题」点击开启监控事件
     */
    private void trackTransparentThemeClick(String appType) {
        // The event name reports granted only when both the overlay and usage-stats checks pass.
        // If either is missing it reports denied.
        boolean floatPermission = PermissionChecker.canDrawOverlays(this);
        boolean usagePermission = PermissionChecker.hasUsageStatsPermission(this);
        String result = (floatPermission && usagePermission)
                ? "transparent_theme_click_open_granted"
                : "transparent_theme_click_open_denied";

        MonitorManager monitorManager = MonitorManager.Companion.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        // Three key and value pairs carry the target type, the SDK level and the device model, so
        // each event can be split by all three.
        builder.setFirstKey("key_transparent_theme_click_open_app_type");
        builder.setFirstValue(appType);
        builder.setSecondKey("key_transparent_theme_click_open_sdk");
        builder.setSecondValue(String.valueOf(Build.VERSION.SDK_INT));
        builder.setThirdKey("key_transparent_theme_click_open_model");
        builder.setThirdValue(Build.MODEL);
        builder.setEventName(result);
        monitorManager.report(BaseApplication.getInstance(), builder.build());
    }

    /**
     * 展示“去授权”按钮背景
     */
    private void showGrantButton() {
        this.grantPermissionButton.setBackground(this.getResources().getDrawable(R.drawable.theme_beautify_grant_permission_button_bg));
        this.grantPermissionButton.setText(R.string.wallpaper_permission_grant);
        this.grantPermissionButton.setTextColor(this.getResources().getColor(R.color.c_56D0FF));
    }

    /**
     * 展示“已授权”按钮背景
     */
    private void showGrantedButton() {
        this.grantPermissionButton.setBackground(this.getResources().getDrawable(R.drawable.theme_beautify_granted_permission_button_bg));
        this.grantPermissionButton.setText(R.string.wallpaper_permission_granted);
        this.grantPermissionButton.setTextColor(this.getResources().getColor(R.color.c_FFFC9958));
    }

    /**
     * 展示“美化QQ皮肤/关闭美化QQ皮肤”按钮背景
     */
    private void showQqOpenedButton() {
        this.vipIcon.setVisibility(View.GONE);
        this.openButtonLayout.setBackground(this.getResources().getDrawable(R.drawable.theme_beautify_opened_button_bg));
        this.openButtonText.setText(this.getResources().getString(R.string.wallpaper_qq_close));
    }

    /**
     * 展示“美化QQ皮肤/关闭美化QQ皮肤”按钮背景
     */
    private void showQqClosedButton() {
        this.vipIcon.setVisibility(View.GONE);
        this.openButtonLayout.setBackground(this.getResources().getDrawable(R.drawable.theme_beautify_open_button_bg));
        this.openButtonText.setText(this.getResources().getString(R.string.wallpaper_qq_open));
    }

    /**
     * 展示“美化微信皮肤/关闭美化微信皮肤”按钮背景
     */
    private void showWechatOpenedButton() {
        this.vipIcon.setVisibility(View.VISIBLE);
        this.vipIcon.setImageResource(R.drawable.theme_beautify_vip_close_icon);
        this.openButtonLayout.setBackground(this.getResources().getDrawable(R.drawable.theme_beautify_opened_button_bg));
        this.openButtonText.setText(this.getResources().getString(R.string.wallpaper_wechat_close));
    }

    /**
     * 展示“美化微信皮肤/关闭美化微信皮肤”按钮背景
     */
    private void showWechatClosedButton() {
        this.vipIcon.setVisibility(View.VISIBLE);
        this.vipIcon.setImageResource(R.drawable.theme_beautify_vip_open_icon);
        this.openButtonLayout.setBackground(this.getResources().getDrawable(R.drawable.theme_beautify_open_button_bg));
        this.openButtonText.setText(this.getResources().getString(R.string.wallpaper_wechat_open));
    }

    /**
     * preferences and overlayManager are set here, before setContentView, because the slider
     * listener and the toggles read them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.preferences = ConfigCenter.getMainConfig();
        this.overlayManager = OverlayWindowManager.getInstance(this.getApplicationContext());
        this.setContentView(R.layout.qq_wallpaper_select_activity);
        this.screenSize = AndroidUtils.getScreenSize(this);
        this.darkTheme = CommonUtils.isLongScreen(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grant button on every resume, so its look follows permissions changed in
        // system settings.
        this.refreshPermissionButton();
        // 从权限页返回后，自动执行开启操作
        if (this.awaitingPermissionReturn && this.permissionGuideShown) {
            this.awaitingPermissionReturn = false;
            this.permissionGuideShown = false;
            this.toggleWallpaper(false);
        }
        // Consumes the ad result once. Each pending flag is cleared before its enable call, so a
        // later resume cannot open the wallpaper twice.
        if (this.adRewarded) {
            this.adRewarded = false;
            if (this.pendingQqOpen) {
                this.pendingQqOpen = false;
                this.enableQqWallpaper();
            }
            if (this.pendingWechatOpen) {
                this.pendingWechatOpen = false;
                this.enableWechatWallpaper();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The preview size starts from the screen height and is scaled against 840 or 640
        // depending on darkTheme. The image width is 65 or 72 on the same switch.
        int previewWidth = this.screenSize.height;
        int previewHeight = this.darkTheme ? com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(previewWidth, 840) : com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(previewWidth, 640);
        int imageWidthPx = this.darkTheme ? 65 : 72;
        // 动态计算父布局高度
        ViewGroup.MarginLayoutParams contentMlp = (ViewGroup.MarginLayoutParams) this.previewContainer.getLayoutParams();
        // Sets the container height on every focus change, but the fragment below is created only
        // once.
        contentMlp.height = previewHeight;

        String qqWallpaperImgPath = this.preferences.getString("qq_wallpaper_img_path", "");
        String wechatWallpaperImgPath = this.preferences.getString("wechat_wallpaper_img_path", "");

        // Built on the first focus gain, with both stored image paths, so the fragment can show
        // either tab without reading the config itself.
        if (this.themeFragment == null) {
            this.themeFragment = ThemeBeautifyFragment.newInstance(previewHeight, imageWidthPx, qqWallpaperImgPath, wechatWallpaperImgPath);
            this.getSupportFragmentManager().beginTransaction().replace(R.id.previewThemeBeautifyFragmentContainer, this.themeFragment).commit();
        }
    }

    @Override
    public void onWallpaperTypeSelected(int type) {
        this.wallpaperType = type;
        this.onWallpaperTypeChanged(type);
    }

    /**
     * Does nothing until the fragment exists, because the refresh methods write to it.
     */
    private void onWallpaperTypeChanged(int wallpaperType) {
        if (this.themeFragment == null) {
            return;
        }

        // If the service is not running, both open flags are cleared, so the stored state matches
        // what is actually active.
        if (!CommonUtils.isServiceRunning(this, ThemeBeautyService.class.getName())) {
            this.preferences.putBoolean("new_qq_wallpaper_open", false);
            this.preferences.putBoolean("wechat_wallpaper_is_open", false);
        }

        switch (wallpaperType) {
            case 0:
                this.refreshQqWallpaperState();
                break;
            case 1:
                this.refreshWechatWallpaperState();
                break;
            default:
                break;
        }
    }

    private void refreshQqWallpaperState() {
        if (this.themeFragment == null) {
            return;
        }

        // A stored path makes the select button read as change, and an empty one makes it read as
        // set.
        if (!StringUtils2.isEmpty(this.preferences.getString("qq_wallpaper_img_path", ""))) {
            this.themeFragment.setSelectButtonText(this.getResources().getString(R.string.wallpaper_change));
        } else {
            this.themeFragment.setSelectButtonText(this.getResources().getString(R.string.wallpaper_set));
        }

        // The default 0.5 puts the slider at 50 when no QQ alpha has been saved yet.
        final float qqAlpha = this.preferences.getFloat("qq_wallpaper_alpha", 0.5f);
        this.themeFragment.setImageAlpha(qqAlpha);
        this.alphaSeekBar.setProgress(qqAlpha * 100);
        if (this.isQqWallpaperEnabled()) {
            this.showQqOpenedButton();
        } else {
            this.showQqClosedButton();
        }
    }

    private void refreshWechatWallpaperState() {
        if (this.themeFragment == null) {
            return;
        }

        if (!StringUtils2.isEmpty(this.preferences.getString("wechat_wallpaper_img_path", ""))) {
            this.themeFragment.setSelectButtonText(this.getResources().getString(R.string.wallpaper_change));
        } else {
            this.themeFragment.setSelectButtonText(this.getResources().getString(R.string.wallpaper_set));
        }

        // Same flow as the QQ refresh, but it reads the wechat keys and shows the wechat buttons
        // with their VIP icon.
        final float qqAlpha = this.preferences.getFloat("wechat_wallpaper_alpha", 0.5f);
        this.themeFragment.setImageAlpha(qqAlpha);
        this.alphaSeekBar.setProgress(qqAlpha * 100);
        if (this.isWechatWallpaperEnabled()) {
            this.showWechatOpenedButton();
        } else {
            this.showWechatClosedButton();
        }

    }

    @Override
    public void onSelectImageClick() {
        // The first-use flag is cleared as soon as the tip is shown, so the tip appears once even
        // if the dialog is dismissed without the button.
        if (this.preferences.getBoolean("wallpaper_beautify_first_use", true)) {
            final ElfBaseDialog elfBaseDialog = ElfBaseDialog.create(this);
            elfBaseDialog.setTitleText("选图技巧");
            elfBaseDialog.setMessageText("QQ亮色主题 - 搭配亮色图片\nQQ暗色主题 - 搭配暗色图片");
            // Picking is started only from the dialog's button, and the request is for a single
            // image.
            elfBaseDialog.setPositiveButton("我知道了", () -> getTakePhotoProxy().pickMultiple(1));
            elfBaseDialog.show();
            this.preferences.putBoolean("wallpaper_beautify_first_use", false);
        } else {
            getTakePhotoProxy().pickMultiple(1);
        }
    }

    @Override
    public void onPreviewCreated() {
        // Applies the stored alpha of the current tab, so an image built after the tab switch does
        // not show a stale alpha.
        if (this.themeFragment != null) {
            // The alpha of the tab shown when the preview is created.
            this.themeFragment.setImageAlpha(this.preferences.getFloat(
                    this.wallpaperType == 1 ? "wechat_wallpaper_alpha" : "qq_wallpaper_alpha", 0.5f));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Any RESULT_OK result is treated as a crop result. UCrop.getOutput reads the output Uri
        // from the intent, and a null Uri saves nothing.
        super.onActivityResult(requestCode, resultCode, data);
        // 处理图片裁剪后的回调
        if (resultCode == RESULT_OK) {
            Uri uri = UCrop.getOutput(data);
            // Uses the tab active when the result arrives, so switching tabs during a crop saves
            // the image to the newly selected target.
            final int finalWallpaperType = this.wallpaperType;
            if (uri != null) {
                this.saveWallpaperPath(uri.getPath(), finalWallpaperType);
            }
        }
    }

    /**
     * 处理从相册或拍照返回的图片路径
     */
    @Override
    public void onSuccess(TakePhotoResult result) {
        super.onSuccess(result);
        // The type is captured before cropping or saving, so the save and the error refresh below
        // both act on the same target.
        final int finalWallpaperType = this.wallpaperType;
        final String wallpaperImgPath = getImagePath(result);
        if (StringUtils2.isEmpty(wallpaperImgPath)) {
            return;
        }
        if (this.themeFragment != null) {
            this.themeFragment.setSelectButtonText(this.getString(R.string.wallpaper_change));
        }

        // The size check depends on darkTheme. A matching image is saved as it is, and any other
        // goes to the crop screen sized to the screen, with its result arriving in
        // onActivityResult.
        final boolean matchSize = this.darkTheme ? isImageSizeMatchedDark(wallpaperImgPath) : isImageSizeMatched(wallpaperImgPath);
        if (matchSize) {
            this.saveWallpaperPath(wallpaperImgPath, finalWallpaperType);
        } else {
            try {
                startCrop(this, wallpaperImgPath, this.screenSize.width, this.screenSize.height);
            } catch (FileNotFoundException e) {
                // If the image file is missing, nothing is saved, the user is told, and the
                // select button text is restored from the stored path.
                e.printStackTrace();
                ToastUtils.show("图片读取失败");
                if (finalWallpaperType == 0) {
                    this.refreshQqWallpaperState();
                } else if (finalWallpaperType == 1) {
                    this.refreshWechatWallpaperState();
                }
            }
        }
    }

    /**
     * Any type other than 0 writes the wechat key, so an unknown type is saved as wechat rather
     * than dropped.
     */
    private void saveWallpaperPath(final String imgPath, final int typeIndex) {
        if (typeIndex == 0) {
            this.preferences.putString("qq_wallpaper_img_path", imgPath);
        } else {
            this.preferences.putString("wechat_wallpaper_img_path", imgPath);
        }
        if (this.themeFragment != null) {
            this.themeFragment.setImagePath(imgPath);
        }
    }

    @Override
    protected boolean onTitleRightClick() {
        final ElfBaseDialog elfBaseDialog = ElfBaseDialog.create(this);
        elfBaseDialog.setTitleText("联系客服");
        elfBaseDialog.setMessageText("使用本功能时遇到的问题和建议\n请加群联系我们呀");
        // The dialog offers a feedback session through FeedbackManager, using the fixed arguments
        // given here.
        elfBaseDialog.setPositiveButton("开始会话", () -> FeedbackManager.startConversation(QQWallpaperSelectActivity.this, 3, "123456789"));
        elfBaseDialog.show();
        // The dialog is shown first, then the base class result is returned unchanged.
        return super.onTitleRightClick();
    }

    /**
     * 弹窗提示透明主题效果
     */
    private void showTransparentThemeTip(String appType) {
        // Style 1 is passed to ElfBaseDialog, and the dialog is shown before the monitor event is
        // reported.
        final ElfBaseDialog dialog = ElfBaseDialog.create(this);
        dialog.setStyle(1);
        dialog.setTitleText("透明主题已开启");
        dialog.setMessageText("如果透明皮肤未生效\n请检查权限是否正确开启");
        dialog.setPositiveButton("我知道了", () -> {});
        dialog.show();
        this.trackTransparentThemeClick(appType);
    }

    /**
     * 开启QQ皮肤美化功能，并弹窗提示透明主题效果
     */
    private void enableQqWallpaper() {
        // The flag is written before the service starts. It has to stay true, because
        // isQqWallpaperEnabled also reads it together with the service state.
        this.preferences.putBoolean("new_qq_wallpaper_open", true);
        this.showQqOpenedButton();
        ThemeBeautyService.start(this);
        this.showTransparentThemeTip("qq");
    }

    /**
     * 开启微信皮肤美化功能，并弹窗提示透明主题效果
     */
    private void enableWechatWallpaper() {
        // Fills in the preset wechat image only when no path is stored, so a chosen image is never
        // overwritten.
        if (StringUtils2.isEmpty(this.preferences.getString("wechat_wallpaper_img_path", ""))) {
            this.preferences.putString("wechat_wallpaper_img_path", "file:///android_asset/images/theme_beautify_wechat_preset.jpg");
        }
        this.preferences.putBoolean("wechat_wallpaper_is_open", true);
        this.showWechatOpenedButton();
        ThemeBeautyService.start(this);
        this.showTransparentThemeTip("wechat");
    }

}
