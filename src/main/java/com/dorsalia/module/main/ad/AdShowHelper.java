/*
 * Chooses how to show an ad from the ad type the server returned. Internal ads open an
 * interstitial dialog. Video and rewarded ("EXCITATION") ads first show a prompt dialog whose
 * buttons, handled by DownloadPopupCallback, either load the ad or lead to VIP. showAd and
 * showDesktopPluginAd skip the type check and hand the request straight to a loader, which reports
 * back through AdResultCallback.
 */
package com.dorsalia.module.main.ad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ad.loader.AdInternalLoader;
import com.dorsalia.module.main.ad.loader.AdTtSdkLoader;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.dialog.CustomPicDialog;
import com.dorsalia.module.main.utils.DensityUtils;

/**
 * 根据广告返回值展示插屏广告的帮助类
 */
public class AdShowHelper {

  /**
   * 展示会弹窗的广告, 比如插屏广告
   * @param context 上下文
   * @param adDisplayContext 广告请求参数
   * @param callback 广告的异步回调
   */
  public static void showAd(Context context, AdDisplayContext adDisplayContext, AdResultCallback callback) {
    // The loader gets the callback before load() so that results arriving during loading are
    // delivered.
    AdInternalLoader adLoader = new AdInternalLoader(context, adDisplayContext);
    adLoader.setCallback(callback);
    adLoader.load();
  }

  /**
   * 视频广告弹窗
   * @param excitation 是否是激励视频
   */
  private static void showVideoAdPopup(
      boolean excitation,
      Activity activity,
      AdDisplayContext adContext,
      AdResultCallback callback
  ) {
    // onSkip fires before the prompt is even shown, so the caller is released from waiting. The
    // real outcome arrives later, only if the user picks the first button.
    callback.onSkip();
    CustomPicDialog vidPicDialog = new CustomPicDialog(activity);
    vidPicDialog.setPicResId(R.drawable.ic_download_all_title);
    vidPicDialog.setMinWidth(DensityUtils.dpToPx(280.0F));
    vidPicDialog.setMinHeight(DensityUtils.dpToPx(177.23F));
    vidPicDialog.setTitle("观看视频即可使用");
    vidPicDialog.setButton1Text("继续使用");
    vidPicDialog.setButton2Text("加入VIP去广告");
    vidPicDialog.setListener(new DownloadPopupCallback(excitation, activity, adContext, callback));
    vidPicDialog.show();

    // "unknown" is used when the context or its report model is null; otherwise the scene detail
    // is reported.
    String reportModelType = "unknown";
    if (adContext != null && adContext.reportModel != null) {
      reportModelType = adContext.reportModel.sceneTypeDetail;
    }
    MonitorTracker tracker = MonitorTracker.Companion.getInstance();
    MonitorData.Builder builder = new MonitorData.Builder();
    builder.setReportKey("video_ad_pop_show");
    builder.setMapKey1("TYPE");
    builder.setMapValue1(reportModelType);
    tracker.reportToUmeng(activity, builder.build());

  }

  // 展示桌面插件广告
  public static void showDesktopPluginAd(Context context, AdResultCallback callback) {
    // The source, scene and IDs here are fixed, so the result does not depend on any server-side
    // ad policy.
    AdTtSdkLoader adLoader = new AdTtSdkLoader(
        context,
        "TT_SDK",
        "桌面插件",
        "YOUR_TT_APP_ID",
        "YOUR_TT_CODE_ID",
        true
    );
    adLoader.setCallback(callback);
    adLoader.load();
  }

  /**
   * 广告展示
   * @param activity 上下文
   * @param adDisplayContext 委托参数
   * @param callback 回调
   */
  public static void showAdDefault(
      Activity activity,
      AdDisplayContext adDisplayContext,
      AdResultCallback callback
  ) {
    showAdByType(activity, adDisplayContext, callback, null);
  }

  /**
   * adDisplayContext, its reportModel and adType must be non-null, because a switch on a null
   * String throws NullPointerException.
   */
  public static void showAdByType(
      Activity activity,
      AdDisplayContext adDisplayContext,
      AdResultCallback callback,
      @Nullable AdCallback adCallback
  ) {
    // 根据后台返回的广告类型处理
    switch (adDisplayContext.reportModel.adType) {
      // 内部广告弹窗
      case "INTERNAL":
        // The internal dialog is shown over opaque black and cannot be cancelled.
        AdImgDialogManager dialogManager = new InterstitialAdDialog(activity, adDisplayContext);
        dialogManager.setBackgroundColor(0xff000000);
        dialogManager.setCancelable(false);
        boolean isMgSdk =
            adDisplayContext.reportModel.adSource.equals("MG_SDK");
        dialogManager.setMgSdk(isMgSdk);
        dialogManager.setSaveIcon(R.drawable.icon_saved);
        dialogManager.setCloseIcon(R.drawable.icon_ad_close);
        dialogManager.setCallback(callback);
        // The optional adCallback gets the native renderer before show(), so it can attach to it
        // before rendering starts.
        if (adCallback != null) {
          adCallback.onAdEvent(((InterstitialAdDialog) dialogManager).getNativeAdRenderer());
        }
        dialogManager.show();
        return;
      // 视频广告
      case "VIDEO":
        // VIDEO and EXCITATION differ only in the excitation flag, which later decides which
        // loader the first button uses.
        showVideoAdPopup(false, activity, adDisplayContext, callback);
        break;
      // 激励视频
      case "EXCITATION":
        showVideoAdPopup(true, activity, adDisplayContext, callback);
        break;
      // Unrecognized types do nothing and never call the callback.
      default:
        break;
    }
  }


}
