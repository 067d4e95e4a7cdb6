/*
 * Guides the user through installing a separate shortcut plugin app, opening the system screen
 * where that plugin's permissions are granted, and then asking the plugin to create a home-screen
 * shortcut. onCreate reads the icon JSON, theme id and item id from the launching intent. onStart
 * checks again on every start whether the plugin is installed at the required version and updates
 * the install label, and onClick gates each button on that flag. Producing a shortcut submits an
 * "apply" request, may show an ad, then launches the plugin's activity for a result, which
 * onActivityResult turns into a dialog or a toast.
 */
package com.dorsalia.module.main.activity.tabHomeTools.shortcut;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.lib.instrument.utils.RomUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.AdPolicyManager;
import com.dorsalia.module.main.ad.AdResultCallback;
import com.dorsalia.module.main.ad.AdShowHelper;
import com.dorsalia.module.main.bean.DownloadConfig;
import com.dorsalia.module.main.callback.downloadApk.ApkDownloadListener;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.databinding.ActivityOpenAuthorityGuideBinding;
import com.dorsalia.module.main.dialog.ElfDialog;
import com.dorsalia.module.main.dialog.PermissionDialog;
import com.dorsalia.module.main.manager.ApkDownloader;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.auth.AuthStore;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.utils.CommonUtils;

import java.io.File;

public class ShortcutOpenAuthorityGuideActivity extends BaseActivity implements View.OnClickListener {

  private ActivityOpenAuthorityGuideBinding binding;
  /**
   * Sent with the "apply" request when the produce button is tapped.
   */
  private long itemId = 0;
  /**
   * Forwarded unchanged to the plugin as "theme_id". It is -1 when the extra is missing, but stays
   * at the int default 0 when the activity has no intent at all.
   */
  private int ftheme_id;
  /**
   * Icon description forwarded to the plugin as the "json" extra; null when the launching intent
   * lacks it.
   */
  private String fjsonString;
  /**
   * Set to this in onCreate and used as the Context for the plugin package lookup in onStart.
   */
  private Activity applyActivity;
  /**
   * Refreshed in every onStart, so coming back from the download, installer or settings screens
   * updates it; onClick reads it to gate all three action buttons.
   */
  private boolean isAppInstalled;

  @Override
  protected boolean isImmersionEnabled() {
    return true;
  }

  /**
   * 跳转到插件的应用详情设置
   */
  private void openAppDetailSettings() {
    // The "package" scheme Uri tells ACTION_APPLICATION_DETAILS_SETTINGS which app's page to open;
    // it names the plugin's package, so the user lands on the plugin's permissions rather than
    // this app's.
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", "com.dorsalia.shortcut", null);
    intent.setData(uri);
    startActivity(intent);
  }

  /**
   * 跳转到系统设置界面
   */
  private void openSettings() {
    Intent intent = new Intent();
    // Used only by the first ROM branch of showPermissionGuide, which gets the top-level settings
    // screen instead of a per-app page.
    intent.setAction(Settings.ACTION_SETTINGS);
    startActivity(intent);
  }

  /**
   * 提交申请使用
   */
  private void submitApply(String applyAction, long fids) {
    // The response comes back later as event 1043 through getEventHelper(); nothing waits for it,
    // so onClick goes on to create the shortcut straight away.
    UgcRequestManager.getInstance().rateIcon(applyAction, fids
      , new EventBeanCallback<>(Bean.class, getEventHelper(), 1043));
  }

  /**
   * 显示权限引导dialog
   */
  private void showPermissionGuide() {
    // Each recognized ROM gets its own guide image. The first branch opens general settings, the
    // others open the plugin's details page, and any ROM matched by none of the three checks falls
    // through to the last image.
    if (RomUtils.isOppo()) {
      PermissionDialog.createWithDefaultBackground(this, R.drawable.shortcut_icon_permission_oppo, () -> openSettings()).show();
    } else if (RomUtils.isVivo()) {
      PermissionDialog.createWithDefaultBackground(this, R.drawable.shortcut_icon_permission_vivo, () -> openAppDetailSettings()).show();
    } else if (RomUtils.isHuawei()) {
      PermissionDialog.createWithDefaultBackground(this, R.drawable.shortcut_icon_permission_huawei, () -> openAppDetailSettings()).show();
    } else {
      PermissionDialog.createWithDefaultBackground(this, R.drawable.shortcut_icon_permission_mi, () -> openAppDetailSettings()).show();
    }
  }

  private void createShortcut() {
    // The plugin is started by explicit ComponentName, so it must be installed;
    // startActivityForResult on an absent component throws ActivityNotFoundException. Callers
    // reach this only after onClick has checked isAppInstalled.
    Logger.logInfo("test_addShortcut", "json:" + fjsonString + "\ntid:" + ftheme_id);
    MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(), new MonitorData.Builder().setReportKey("click_add_shortcut_icon_guide_add_icon").build());
    Intent intent = new Intent();
    ComponentName component = new ComponentName("com.dorsalia.shortcut", "com.dorsalia.shortcut.CreateShortcutActivity");
    intent.setComponent(component);
    intent.putExtra("json", fjsonString);
    intent.putExtra("package_name", "com.zalvifen.classic");
    intent.putExtra("activity_name", ShortcutOpenAuthorityGuideActivity.class.getName());
    intent.putExtra("device_token_key", AuthStore.INSTANCE.getAuthInfo());
    intent.putExtra("theme_id", ftheme_id);
    // The plugin's answer returns to onActivityResult under this request code.
    startActivityForResult(intent, CREATE_SHORTCUT_REQUEST_CODE);
  }

  private void createShortcutWithAd() {
    // A null context means the ad policy chose not to show an ad, so the shortcut is created at
    // once.
    AdDisplayContext context = AdPolicyManager.getInstance().showAd("shortcut_create", "shortcut_create");
    if (context != null) {
      showLoading();
      // Loading stays visible until one callback fires. Only onResult goes on to createShortcut;
      // onSkip just hides loading, so a skipped ad ends with no shortcut.
      AdShowHelper.showAdDefault(this, context, new AdResultCallback() {
        @Override
        public void onResult(boolean isClickedInSplashAd) {
          dismissLoading();
          createShortcut();
        }

        @Override
        public void onSkip() {
          dismissLoading();
        }
      });
    } else {
      createShortcut();
    }
  }

  /**
   * Only needs to be unique among this activity's requests; onActivityResult matches on it.
   */
  private static final int CREATE_SHORTCUT_REQUEST_CODE = 787;

  /**
   * 下载并安装apk
   */
  public void downloadAndInstallApk(String url) {
    // The install flag asks the downloader to install the APK once it is downloaded. The
    // downloader is given the application context rather than this activity.
    DownloadConfig config = new DownloadConfig();
    config.setInstallApk(true);
    config.setFilename("ApkFileName");
    config.setUrl(url);
    ApkDownloader apkDownloader = new ApkDownloader(BaseApplication.getInstance(), config);
    // These callbacks only show toasts and report a tracking event. isAppInstalled is not touched
    // here; it is read again in the next onStart.
    apkDownloader.setCallback(new ApkDownloadListener() {

      @Override
      public void onProgressUpdate(int currentLength, int count, boolean useSpeed) {
      }

      @Override
      public void onStart(String fileName) {
        CommonUtils.getFileName(fileName);
        ToastUtils.show(BaseApplication.getInstance().getString(R.string.start_download));
      }

      @Override
      public void onCancelableChanged(boolean changeable) {
        // A true flag shows the "already downloading" toast; false shows nothing.
        if (changeable) {
          ToastUtils.show(R.string.is_downloading_not_repeat_download);
        }
      }

      @Override
      public void onError(Exception e) {
        ToastUtils.show(R.string.download_failed_download_again);
      }

      @Override
      public void onFinish(File path) {
        // Reports a download success event. The plugin still counts as not installed until onStart
        // runs its package check again.
        MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(),new MonitorData.Builder()
          .setReportKey("shortcut_icon_maker_download_suc").build());
        ToastUtils.show(R.string.download_finish);
      }

      @Override
      public void onCancel() {

      }
    });

    apkDownloader.start();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // On RESULT_OK from the plugin, the "result" extra chooses between the success dialog, which
    // reports add_shortcut_icon_suc, and the failure toast, which reports add_shortcut_icon_fail.
    // Other result codes show nothing.
    if (resultCode == RESULT_OK && requestCode == CREATE_SHORTCUT_REQUEST_CODE) {
      boolean result = data.getBooleanExtra("result", false);
      String op = "CREATE_SHORTCUT_REQUEST_CODE  result:" + result;
      if (result) {
        MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(),new MonitorData.Builder()
          .setReportKey("add_shortcut_icon_suc").build());
        ElfDialog dialog = ElfDialog.create(this);
        dialog.setType(1);
        dialog.setTitle("已添加到桌面");
        dialog.setDescription("新图标生成后 请勿删除原图标\n建议放到文件夹内隐藏起来");
        dialog.setConfirmButton("我知道了", new ElfDialog.OnConfirmClickListener() {
          @Override
          public void onClick() {
          }
        });
        dialog.show();
      } else {
        showShortToastText("创建失败,请检查权限");
        MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(),new MonitorData.Builder()
          .setReportKey("add_shortcut_icon_fail").build());
      }
    }
  }

  @Override
  public void onClick(View v) {
    // All branches read isAppInstalled as set by the last onStart. Install downloads only when the
    // plugin is missing. Open permissions and produce each require it to be present.
    int id = v.getId();
    if (id == R.id.aty_open_authority_back_iv) {
      finish();
    } else if (id == R.id.aty_open_authority_back_tv_install) {
      if (!isAppInstalled) {
        MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(),new MonitorData.Builder()
          .setReportKey("click_install_shortcut_icon_maker").build());
        downloadAndInstallApk("https://downloads.example/weeds/pkg/shortcut/shortcut-2.1.apk");
      } else {
        showLongToastText("您已安装了哟");
      }
    } else if (id == R.id.aty_open_authority_back_tv_open) {
      if (isAppInstalled) {
        showPermissionGuide();
      } else {
        ToastUtils.show("请先安装“小妖精快捷方式插件”");
      }
    } else if (id == R.id.aty_open_authority_back_tv_produce) {
      if (isAppInstalled) {
        // The apply request is sent before the ad step and is not undone, so it still goes out
        // when the ad is skipped and no shortcut is made.
        submitApply("apply", itemId);
        createShortcutWithAd();
      } else {
        showLongToastText("请先安装“小妖精快捷方式插件”");
      }
    }
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ConfigCenter.getMainConfig();
    binding = DataBindingUtil.setContentView(this, R.layout.activity_open_authority_guide);
    applyActivity = this;
    if (getIntent() != null) {
      // Fields keep their defaults when there is no intent: null JSON, theme id 0 and item id 0.
      fjsonString = getIntent().getStringExtra("diy_wallpaper_shortcut_icon_json_string");
      ftheme_id = getIntent().getIntExtra("diy_wallpaper_shortcut_theme_id", -1);
      // The ItemBean's long id; 0 when absent.
      itemId = getIntent().getLongExtra("itemBeanId", 0);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // 插件需达到最低版本才算已安装
    PackageInfo packageInfo = AppIntentUtils.getPackageInfo(applyActivity, "com.dorsalia.shortcut", 210000);
    // A null PackageInfo, meaning missing or below the version passed in, counts as not installed.
    isAppInstalled = packageInfo != null;
    if (isAppInstalled) {
      binding.installTextView.setText("已安装");
    } else {
      binding.installTextView.setText("点击安装");
    }
  }


  @Override
  protected void onContentReady() {
    super.onContentReady();
  }
}
