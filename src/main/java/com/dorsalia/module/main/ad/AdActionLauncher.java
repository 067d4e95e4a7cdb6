/*
 * Static entry points, each carrying out one kind of ad action: opening a store page, downloading
 * an APK with toast feedback, routing a target string to an in-app screen, launching a WeChat or
 * QQ mini program, or opening a URL. The class holds no state, and calls are independent of each
 * other. Most methods use the application instance from BaseApplication as their context.
 * openTarget and startQqMiniApp need a live Activity because they request permissions or start
 * screens from it.
 */
package com.dorsalia.module.main.ad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.permission.PermissionChecker;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper.DiyDynamicWallPaperActivity;
import com.dorsalia.module.main.bean.DownloadConfig;
import com.dorsalia.module.main.callback.downloadApk.ApkDownloadListener;
import com.dorsalia.module.main.floatnotificationview.activities.GlobalHelperActivity;
import com.dorsalia.module.main.fragment.CreativeWallPaperPreviewActivity;
import com.dorsalia.module.main.fragment.selection.SelectionThemeAndScreenLockPreviewActivity;
import com.dorsalia.module.main.manager.ApkDownloader;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.widget.ui.activity.edit.DiyWidgetEditActivityV2;
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;

/**
 * 执行广告action
 */
public class AdActionLauncher {

  // 通过包名打开应用市场详情页
  public static void openMarketDetail(String packageName) {
    Uri uri = Uri.parse("market://details?id=" + packageName);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    try {
      IntentUtils.startActivity(BaseApplication.getInstance(), intent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }

  // 下载apk
  public static void downloadApk(final String downloadUrl) {
    // A new config and a new downloader are built on every call, and only the URL is set on the
    // config.
    final DownloadConfig config = new DownloadConfig();
    config.setUrl(downloadUrl);
    ApkDownloader downloader = new ApkDownloader(
        BaseApplication.getInstance(),
        config
    );
    downloader.setCallback(new ApkDownloadListener() {
      @Override
      public void onStart(String downloadUrl) {
        // The name in the toast comes from the URL handed back to onStart, not from the
        // downloadUrl parameter.
        final String apkName = CommonUtils.getFileName(downloadUrl);
        ToastUtils.show(BaseApplication.getInstance().getString(R.string.start_download) + apkName);
      }

      @Override
      public void onFinish(File apkFile) {
        ToastUtils.show(R.string.download_finish);
      }

      @Override
      public void onProgressUpdate(int progress, int apkSize, boolean isShowForegroundNotify) {

      }

      @Override
      public void onCancelableChanged(boolean isCancelable) {
        // The warning is shown only when the flag turns true; a change back to false is silent.
        if (isCancelable) {
          ToastUtils.show(R.string.is_downloading_not_repeat_download);
        }
      }

      @Override
      public void onCancel() {

      }

      @Override
      public void onError(Exception err) {
        ToastUtils.show(R.string.download_failed_download_again);
      }
    });
    // The callback is attached before start() so that events raised as soon as the download begins
    // reach the listener.
    downloader.start();
  }

  // 跳转到APP指定页面
  public static void openTarget(String target, Activity activity) {
    // The storage check guards every target, including tab switches. When permission is missing,
    // it is requested and nothing opens, so the caller has to invoke openTarget again once it is
    // granted.
    if (!PermissionChecker.checkSdCardPermission(activity, true)) {
      PermissionChecker.requestStoragePermission(activity);
      return;
    }
    try {
      // The target string becomes the Intent action, and this Intent is used only by the final
      // fallback branch.
      Intent intent = new Intent(target);
      if (target.equals("com.dorsalia.module.main.ui.editWidget.view.DiyWidgetEditActivity")) {
        // 编辑组件
        DiyWidgetEditActivityV2.Companion.startNewWidget(activity, true);
      } else if (target.startsWith("TAB")) {
        // For example, "TAB-2-1" splits into ["TAB","2","1"] (length 3), giving arg1=2, arg2=1,
        // arg3=-1. A non-numeric part throws NumberFormatException, which the catch below
        // swallows.
        String[] strings = target.split("-");
        if (strings.length == 3) {
          int first = Integer.valueOf(strings[1]);
          int second = Integer.valueOf(strings[2]);
          // Event 1047 carries up to three tab indices, and arg3 is -1 when the target names only
          // two levels.
          Event mainActivity = Event.obtain(1047);
          mainActivity.arg1 = first;
          mainActivity.arg2 = second;
          mainActivity.arg3 = -1;
          EventManager.post(mainActivity);
        } else if (strings.length == 4) {
          int first = Integer.valueOf(strings[1]);
          int second = Integer.valueOf(strings[2]);
          int third = Integer.valueOf(strings[3]);
          Event mainActivity = Event.obtain(1047);
          mainActivity.arg1 = first;
          mainActivity.arg2 = second;
          mainActivity.arg3 = third;
          EventManager.post(mainActivity);
        } else {
          // Any other part count, such as "TAB-2" with two parts, only shows a configuration-error
          // toast.
          ToastUtils.show("配置错误,请检查配置");
        }

      } else if (target.startsWith("Theme") || target.startsWith("ScreenLock")) {
        // The substring starts at the first "{" and includes it, so "Theme{abc}" gives "{abc}".
        // Without a "{", indexOf returns -1 and substring throws, which the catch below absorbs.
        String packageName = target.substring(target.indexOf("{"));
        if (target.startsWith("Theme")) {
          // Theme and ScreenLock targets open different preview screens and pass a different final
          // flag (true versus false).
          CreativeWallPaperPreviewActivity.Companion.startActivity(activity, null, packageName, true, true);
        } else {
          SelectionThemeAndScreenLockPreviewActivity.Launcher.start(activity, null, packageName, true, false);
        }
      } else if (target.equals("com.dorsalia.module.main.activity.DynamicWallPaperActivity")) {
        // 动态壁纸指定跳转制作页面
        DiyDynamicWallPaperActivity.Companion.start(activity, target);
      } else if (target.startsWith("Widget:")) {
        // Everything after the first colon is the hash, so "Widget:abc" gives "abc".
        String hash = target.substring(target.indexOf(":") + 1);
        DiyWidgetPreviewActivityV3.startActivity(activity, hash);
      } else if (target.equals("com.zalvifen.classic.activity.NotificationControlActivity")) {
        //集成自己的通知中心模块的消息通知栏
        GlobalHelperActivity.start(activity, true);
      } else if (target.equals("com.zalvifen.classic.activity.UnlockNotificationActivity")) {
        //集成自己的通知中心模块的锁屏通知栏
        GlobalHelperActivity.start(activity, false);
      } else {
        // Any target not matched above is treated as an Intent action string and started as it is.
        IntentUtils.startActivity(activity, intent);
      }
    } catch (Exception e) {
      // Parsing and launch errors are printed and dropped, so the caller never learns that nothing
      // opened.
      e.printStackTrace();
    }
  }

  // 微信跳转到小程序
  public static void launchWeChatMiniProgram(String appId, String userName, String path) {
    // Without WeChat installed, a toast is shown and no request is sent.
    if (!CommonUtils.isWeChatInstalled(BaseApplication.getInstance())) {
      ToastUtils.show("您还未安装微信,无法跳转");
      return;
    }
    // A new API object is created for each call, bound to the appId the caller passes.
    IWXAPI wxapi = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), appId);
    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
    req.userName = userName;
    req.path = path;
    // The request always targets the release build of the mini program.
    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
    wxapi.sendReq(req);
  }

  // QQ打开小程序
  public static void startQqMiniApp(Activity activity, String appId, String path, String title) {
    Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseApplication.getInstance());
    int errorCode = tencent.startMiniApp(activity, appId, path, title);
    // Zero counts as success. Only -1 and -4 get a readable reason; any other code shows an empty
    // reason.
    if (errorCode != 0) {
      String reason = "";
      if (errorCode == -1) {
        reason = activity.getString(R.string.qqconnect_mini_app_id_empty);
      } else if (errorCode == -4) {
        reason = activity.getString(R.string.qqconnect_mini_app_id_not_digit);
      }
      // For example, code -4 produces "start miniapp failed. error:-4 " followed by the not-digit
      // message.
      Toast.makeText(BaseApplication.getInstance(), "start miniapp failed. error:" + errorCode + " " + reason, Toast.LENGTH_LONG).show();

    }
  }

  public static void openWebPage(String url) {
    // Opening is left entirely to CommonUtils.openUrl with the application context.
    CommonUtils.openUrl(BaseApplication.getInstance(), url);
  }

  public static void openBrowser(String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // Adding CATEGORY_DEFAULT limits resolution to activities that declare the default category
    // for ACTION_VIEW.
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    IntentUtils.startActivity(BaseApplication.getInstance(), intent);
  }

}
