/*
 * Requests one reward-flagged video ad from the Coral source, using the same parameter map and
 * first-ad rule as the download ad. Callbacks feed the base class's onLoaded, onLoadFailed and
 * report methods, and every boolean callback returns the superclass result. Download, install and
 * activation events are reported with the label "视频". Video finish and close are only logged, so
 * their handling stays with the listener's defaults.
 */
package com.dorsalia.module.main.manager.ad.coraltset;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralAdManager;
import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralBaseAd;
import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralVideoListener;
import com.tz.sdk.coral.callback.h5.DownloadProcess;
import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.ad.ADEvent;
import com.tz.sdk.core.ad.ADSource;
import com.tz.sdk.core.ad.ADType;
import com.tz.sdk.core.loader.ADLoader;

import java.util.HashMap;
import java.util.List;

public final class CoralRewardVideo extends CoralBaseAd {
  public CoralRewardVideo(Context context, int taskType) {
    super(context, taskType);
  }

  @Override
  public void load() {
    // The base load step must run before the request is built, as in the download ad.
    super.load();
    // count(1) together with reward(true) asks the SDK for a single rewarded video.
    new ADLoader(context)
        .get(ADType.REWARD_VIDEO)
        .from(ADSource.CORAL)
        .count(1)
        .reward(true)
        .with(
            new HashMap<String, Object>() {
              {
                // The task type comes from the constructor, for example 104 or 131 when started
                // from the test activity.
                put("task_type", CoralRewardVideo.this.taskType);
                put("account_id", CoralAdManager.accountId);
                put("login_key", CoralAdManager.loginKey);
              }
            })
        .load(
            new CoralVideoListener() {
              @Override
              public void onAdFailed(ADError error) {
                // Runs in order: default handling, then a failure report with the error's text,
                // then a log line.
                super.onAdFailed(error);
                CoralRewardVideo.this.onLoadFailed(error.toString());
                Logger.logDebug("CoralRewardVideo", "onAdFailed");
              }

              @Override
              public void onAdLoaded(List<CoralAD> adList) {
                // Only the first ad is passed on. An empty or null list reports a failure such as
                // 视频类(104)广告返回数量0.
                if (adList != null && adList.size() > 0) {
                  CoralRewardVideo.this.onLoaded(adList.get(0));
                } else {
                  CoralRewardVideo.this.onLoadFailed(
                      "视频类(" + CoralRewardVideo.this.taskType + ")广告返回数量0");
                }
                Logger.logDebug("CoralRewardVideo", "onAdLoaded");
              }

              // Only logged, then left to the listener's default.
              @Override
              public boolean download(DownloadProcess process) {
                Logger.logDebug("CoralRewardVideo", "download");
                return super.download(process);
              }

              @Override
              public boolean onVideoFinished(CoralAD ad, String rewardType) {
                Logger.logDebug("CoralRewardVideo", "onVideoFinished");

                return super.onVideoFinished(ad, rewardType);
              }

              @Override
              public boolean onVideoClosed(CoralAD ad, String rewardType) {
                Logger.logDebug("CoralRewardVideo", "onVideoClosed");
                return super.onVideoClosed(ad, rewardType);
              }

              @Override
              public boolean onAdClicked(@Nullable CoralAD ad) {
                // The click is reported without a log line, and then the default result is
                // returned.
                CoralRewardVideo.this.reportClick();
                return super.onAdClicked(ad);
              }

              @Override
              public boolean onAdShow(@Nullable CoralAD ad) {
                // Reports the show to the base class before logging and deferring to the default.
                CoralRewardVideo.this.reportShow();
                Logger.logDebug("CoralRewardVideo", "onAdShow");
                return super.onAdShow(ad);
              }

              @Override
              public boolean onAppActivated(CoralAD ad, String installId, String packageName) {
                // Each app callback below reports its ADEvent with the video label and then
                // returns the default result.
                CoralRewardVideo.this.reportEvent(ADEvent.Activated, "视频");
                Logger.logDebug("CoralRewardVideo", "onAppActivated");
                return super.onAppActivated(ad, installId, packageName);
              }

              @Override
              public boolean onAppDownloaded(
                  @Nullable CoralAD ad, @Nullable String packageName, @Nullable String installId) {
                CoralRewardVideo.this.reportEvent(ADEvent.Download_Success, "视频");
                Logger.logDebug("CoralRewardVideo", "onAppDownloaded");
                return super.onAppDownloaded(ad, packageName, installId);
              }

              @Override
              public boolean onAppDownloading(@Nullable CoralAD ad, @Nullable String packageName) {
                CoralRewardVideo.this.reportEvent(ADEvent.Download_Start, "视频");
                Logger.logDebug("CoralRewardVideo", "onAppDownloading");
                return super.onAppDownloading(ad, packageName);
              }

              @Override
              public boolean onAppInstalled(
                  @Nullable CoralAD ad, @Nullable String installId, @Nullable String packageName) {
                CoralRewardVideo.this.reportEvent(ADEvent.Install_Success, "视频");
                Logger.logDebug("CoralRewardVideo", "onAppInstalled");
                return super.onAppInstalled(ad, installId, packageName);
              }
            });
  }

  // The video ad renders itself, so nothing is drawn into the dialog.
  @Override
  protected void renderAd(CoralAD ad) {}
}
