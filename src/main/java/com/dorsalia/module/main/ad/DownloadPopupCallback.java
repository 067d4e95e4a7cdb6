/*
 * Handles the two buttons of the video-ad prompt. The first loads the ad: a rewarded ad through
 * the TT SDK loader wrapped in RewardResultCallback, or a plain video through the backup loader.
 * The second leads to VIP purchase. Both report their click. The fields are package-visible so
 * RewardResultCallback can reach the activity and the original callback.
 */
package com.dorsalia.module.main.ad;

import android.app.Activity;

import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.main.ad.loader.AdBackupLoader;
import com.dorsalia.module.main.ad.loader.AdTtSdkLoader;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.dialog.CustomPicDialog;
import com.dorsalia.module.main.utils.VipGuard;

final class DownloadPopupCallback implements CustomPicDialog.DialogListener {

  final boolean excitation;
  final Activity activity;
  final AdDisplayContext adContext;
  final AdResultCallback callback;

  DownloadPopupCallback(boolean excitation, Activity activity, AdDisplayContext adContext,
      AdResultCallback callback) {
    this.excitation = excitation;
    this.activity = activity;
    this.adContext = adContext;
    this.callback = callback;
  }

  @Override
  public void onButton1Click() {
    if (excitation) {
      // Rewarded results pass through RewardResultCallback, which can chain a backup ad before the
      // caller's callback hears about it.
      AdTtSdkLoader adLoader = new AdTtSdkLoader(activity, adContext);
      adLoader.setCallback(new RewardResultCallback(this));
      adLoader.load();
    } else {
      // Plain video results go straight to the caller's callback.
      AdBackupLoader adLoader = new AdBackupLoader(activity, adContext);
      adLoader.setCallback(callback);
      adLoader.load();
    }

    MonitorTracker tracker = MonitorTracker.Companion.getInstance();
    MonitorData.Builder builder = new MonitorData.Builder();
    builder.setReportKey("video_ad_pop_download_continue_click");
    tracker.reportToUmeng(activity, builder.build());
  }

  @Override
  public void onButton2Click() {
    String reportKey = "广告(未知)";
    // adContext must be non-null here, unlike in the prompt's show report; an empty scene detail
    // falls back to "广告(未知)".
    if (!StringUtils2.isEmpty(adContext.reportModel.sceneTypeDetail)) {
      reportKey = adContext.reportModel.sceneTypeDetail;
    }
    VipGuard.requireVipWithFunction(activity, reportKey, null);
    MonitorTracker tracker = MonitorTracker.Companion.getInstance();
    MonitorData.Builder builder = new MonitorData.Builder();
    builder.setReportKey("video_ad_pop_open_vip_click");
    tracker.reportToUmeng(activity, builder.build());
  }

  @Override
  public void onClose() {

  }
}
