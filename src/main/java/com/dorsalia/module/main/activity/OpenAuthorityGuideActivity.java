/*
 * Guides the user through installing a separate shortcut-maker plugin app, opening the phone's
 * permission screen for it, and asking it to create a desktop shortcut. onCreate reads the
 * shortcut JSON, theme id and item id from the launching intent. onStart checks that the plugin is
 * present at a minimum version and keeps the answer in shortcutInstalled, which onClick uses to
 * choose between downloading the plugin, showing the permission guide or creating the shortcut.
 * Creation reports an "apply" action, may show an ad first, and then launches the plugin's
 * activity for a result. onActivityResult reports success or failure and shows a dialog or a
 * toast.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.lib.instrument.utils.RomUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.DownloadConfig;
import com.dorsalia.module.main.callback.downloadApk.DownloadApkCallback;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.databinding.ActivityOpenAuthorityGuideBinding;
import com.dorsalia.module.main.dialog.ElfBaseDialog;
import com.dorsalia.module.main.dialog.PermissionDialog;
import com.dorsalia.module.main.manager.ApkDownloader;
import com.dorsalia.module.main.manager.PictureManager;
import com.dorsalia.module.main.manager.ad.AdCallback;
import com.dorsalia.module.main.manager.ad.AdDisplayContext;
import com.dorsalia.module.main.manager.ad.AdManager;
import com.dorsalia.module.main.manager.ad.AdShower;
import com.dorsalia.module.main.manager.device.DeviceTokenManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;

import java.io.File;

public class OpenAuthorityGuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate; onStart writes the install label through it, which works because
     * onCreate always runs before onStart.
     */
    private ActivityOpenAuthorityGuideBinding binding;
    /**
     * Always this activity; onStart uses it as the Context for the plugin package lookup.
     */
    private Activity hostActivity;
    /**
     * The plugin's package name, used for three things: the version check, the explicit component
     * in createShortcut, and the app-details settings URI.
     */
    private final String shortcutPackageName = "com.dorsalia.shortcut";
    /**
     * Recomputed on every onStart, so returning from the installer updates both this flag and the
     * button label.
     */
    private boolean shortcutInstalled;
    private String shortcutJson;
    /**
     * Set to -1 by onCreate when the launching intent has no theme id, and passed to the plugin
     * unchanged.
     */
    private int themeId;
    /**
     * Defaults to 0 when the extra is absent; it is the item id sent with the "apply" report.
     */
    private long itemBeanId = 0;

    @Override
    protected boolean isStatusBarTranslucent() {
        return true;
    }

    /**
     * The ad callback's completion and failure paths both dismiss the loading view and then call
     * createShortcut, so the ad's outcome never blocks creation. With no display context, creation
     * runs at once without the loading view.
     */
    private void showAdThenCreateShortcut() {
        final AdDisplayContext adDisplayContext = AdManager.getInstance().getDisplayContext("shortcut_create", "shortcut_create");
        if (adDisplayContext != null) {
            showLoading();
            AdShower.show(this, adDisplayContext, new AdCallback() {
                @Override
                public void onComplete(boolean success) {
                    OpenAuthorityGuideActivity.this.dismissLoading();
                    createShortcut();
                }

                @Override
                public void onFailed() {
                    OpenAuthorityGuideActivity.this.dismissLoading();
                    createShortcut();
                }
            });
        } else {
            createShortcut();
        }
    }

    private void submitProduceRequest(String action, long itemId) {
        // Sends the action for the item; the response goes to this activity's event handler tagged
        // with code 1043.
        PictureManager.getInstance().reportAction(action, itemId, new EventCodedBeanCallback<>(Bean.class, getEventHandler(), 1043));
    }

    /**
     * Opens the system details page of the plugin package, not of this app, so the user can grant
     * the plugin its permissions there.
     */
    private void openAppDetailsSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", shortcutPackageName, null));
        startActivity(intent);
    }

    private void openSystemSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.SETTINGS");
        startActivity(intent);
    }

    /**
     * Chooses the illustration by ROM. Oppo's confirm button opens general Settings, while Vivo,
     * Huawei and any other ROM open the plugin's app details. Unrecognised ROMs fall back to the
     * "mi" image.
     */
    private void openPermissionGuide() {
        if (RomUtils.isOppo()) {
            PermissionDialog.createWithDefaultBackground(this, R.drawable.shortcut_icon_permission_oppo, () -> openSystemSettings()).show();
        } else if (RomUtils.isVivo()) {
            PermissionDialog.createWithDefaultBackground(this, R.drawable.shortcut_icon_permission_vivo, () -> openAppDetailsSettings()).show();
        } else if (RomUtils.isHuawei()) {
            PermissionDialog.createWithDefaultBackground(this, R.drawable.shortcut_icon_permission_huawei, () -> openAppDetailsSettings()).show();
        } else {
            PermissionDialog.createWithDefaultBackground(this, R.drawable.shortcut_icon_permission_mi, () -> openAppDetailsSettings()).show();
        }
    }

    private void createShortcut() {
        // Logs the JSON and theme id that are about to be handed to the plugin.
        Logger.logDebug("test_addShortcut", "json:" + shortcutJson + "\ntid:" + themeId);
        MonitorManager monitorManager = MonitorManager.Companion.getInstance();
        Application application = BaseApplication.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setEventName("click_add_shortcut_icon_guide_add_icon");
        monitorManager.report(application, builder.build());
        Intent intent = new Intent();
        // Explicit component, so only the plugin's CreateShortcutActivity can receive the request.
        intent.setComponent(new ComponentName(shortcutPackageName, "com.dorsalia.shortcut.CreateShortcutActivity"));
        intent.putExtra("json", shortcutJson);
        intent.putExtra("package_name", "com.zalvifen.classic");
        // Tells the plugin which class called it.
        intent.putExtra("activity_name", OpenAuthorityGuideActivity.class.getName());
        intent.putExtra("device_token_key", DeviceTokenManager.Companion.getDeviceToken());
        intent.putExtra("theme_id", themeId);
        // 787 is the request code matched in onActivityResult
        startActivityForResult(intent, 787);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A cancelled result or any other request code is ignored
        // completely, so neither a success event nor a fail event is sent.
        if (resultCode == -1 && requestCode == 787) {
            MonitorManager monitorManager = MonitorManager.Companion.getInstance();
            Application application = BaseApplication.getInstance();
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setEventName("add_shortcut_icon_suc");
            // A missing "result" extra reads as false and takes the failure path.
            boolean result = data.getBooleanExtra("result", false);
            if (result) {
                monitorManager.report(application, builder.build());
            }
            String message = "CREATE_SHORTCUT_REQUEST_CODE  result:" + result;
            if (result) {
                ElfBaseDialog dialog = ElfBaseDialog.newInstance(this);
                dialog.setType(1);
                dialog.setTitleText("已添加到桌面");
                dialog.setMessageText("新图标生成后 请勿删除原图标\n建议放到文件夹内隐藏起来");
                // The confirm listener is empty; the dialog only closes.
                dialog.setConfirmButton("我知道了", new ElfBaseDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                });
                dialog.show();
                // Returning here skips the failure toast and the fail event below.
                return;
            }
            // Reached only when the plugin returned OK with a false result.
            showToast("创建失败,请检查权限");
            MonitorManager failMonitorManager = MonitorManager.Companion.getInstance();
            Application failApplication = BaseApplication.getInstance();
            MonitorData.Builder failBuilder = new MonitorData.Builder();
            failBuilder.setEventName("add_shortcut_icon_fail");
            failMonitorManager.report(failApplication, failBuilder.build());
        }
    }

    /**
     * Downloads the APK with auto-install turned on. The downloader reports through the callback:
     * a toast on start, a toast on error, and an event plus a toast on finish.
     * onCheckDownloading(true) warns against starting a second download.
     */
    public void downloadApk(String url) {
        DownloadConfig downloadConfig = new DownloadConfig();
        downloadConfig.setInstallApk(true);
        downloadConfig.setFilename("ApkFileName");
        downloadConfig.setUrl(url);
        ApkDownloader downloadTask = new ApkDownloader(BaseApplication.getInstance(), downloadConfig);
        downloadTask.setCallback(new DownloadApkCallback() {
            @Override

            public void onError(Exception e) {
                ToastUtils.show(R.string.download_failed_download_again);
            }

            @Override

            public void onFinish(File file) {
                MonitorManager monitorManager = MonitorManager.Companion.getInstance();
                Application application = BaseApplication.getInstance();
                MonitorData.Builder builder = new MonitorData.Builder();
                builder.setEventName("shortcut_icon_maker_download_suc");
                monitorManager.report(application, builder.build());
                ToastUtils.show(R.string.download_finish);
            }

            @Override

            public void onProgress(int current, int total, boolean done) {
            }

            @Override
            public void onStart(String tag) {
                CommonUtils.getFileName(tag);
                ToastUtils.show(BaseApplication.getInstance().getString(R.string.start_download));
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onCheckDownloading(boolean isDownloading) {
                if (isDownloading) {
                    ToastUtils.show(R.string.is_downloading_not_repeat_download);
                }
            }
        });
        downloadTask.start();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.aty_open_authority_back_iv) {
            finish();
        } else if (view.getId() == R.id.aty_open_authority_back_tv_install) {
            if (!shortcutInstalled) {
                MonitorManager monitorManager = MonitorManager.Companion.getInstance();
                Application application = BaseApplication.getInstance();
                MonitorData.Builder builder = new MonitorData.Builder();
                // The click is reported before the download starts.
                builder.setEventName("click_install_shortcut_icon_maker");
                monitorManager.report(application, builder.build());
                downloadApk("https://downloads.example/pkg/shortcut/shortcut-plugin-2.1.apk");
                return;
            }
            showTip("您已安装了哦");
        } else if (view.getId() == R.id.aty_open_authority_back_tv_open) {
            if (shortcutInstalled) {
                openPermissionGuide();
            } else {
                ToastUtils.show("请先安装“小妖精快捷方式插件”");
            }
        } else if (view.getId() != R.id.aty_open_authority_back_tv_produce) {
        } else
            if (shortcutInstalled) {
                // The "apply" action is reported first; the ad and the shortcut request follow
                // regardless of that report's outcome.
                submitProduceRequest("apply", itemBeanId);
                showAdThenCreateShortcut();
            } else {
                showTip("请先安装“小妖精快捷方式插件”");
            }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ConfigCenter.getMainConfig();
        binding = (ActivityOpenAuthorityGuideBinding) DataBindingUtil.setContentView(this, R.layout.activity_open_authority_guide);
        hostActivity = this;
        // If an extra is missing, onCreate keeps the defaults: a null JSON, a theme id of -1 and
        // an item id of 0.
        if (getIntent() != null) {
            shortcutJson = getIntent().getStringExtra("diy_wallpaper_shortcut_icon_json_string");
            themeId = getIntent().getIntExtra("diy_wallpaper_shortcut_theme_id", -1);
            itemBeanId = getIntent().getIntExtra("itemBeanId", 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // the plugin counts as installed only from version code 210000 on
        boolean installed = AppIntentUtils.getPackageInfo(hostActivity, shortcutPackageName, 210000) != null;
        // Stored for onClick, so the button handlers see the state as of the last time the
        // activity became visible.
        shortcutInstalled = installed;
        if (installed) {
            binding.tvInstall.setText("已安装");
        } else {
            binding.tvInstall.setText("点击安装");
        }
    }
}
