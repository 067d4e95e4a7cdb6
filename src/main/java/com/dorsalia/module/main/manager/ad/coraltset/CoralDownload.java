/*
 * Requests one reward-flagged app-download ad from the Coral source and routes the SDK's callbacks
 * into the shared base ad class. A non-empty result hands its first ad to onLoaded. An error or an
 * empty result goes to onLoadFailed with a message. Show, click, download start, download success,
 * install and activation each go to a base report method, and the four event reports carry the
 * label "下载". The base class gets its dialog layout from getLayoutId.
 */
package com.dorsalia.module.main.manager.ad.coraltset;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralAdManager;
import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralBaseAd;
import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralTaskHelper;
import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.coral.callback.h5.DownloadProcess;
import com.tz.sdk.coral.task.RewardTask;
import com.tz.sdk.coral.task.TaskResult;
import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.ad.ADEvent;
import com.tz.sdk.core.ad.ADSource;
import com.tz.sdk.core.ad.ADType;
import com.tz.sdk.core.loader.ADLoader;

import java.util.HashMap;
import java.util.List;

public final class CoralDownload extends CoralBaseAd {
  /**
   * One tag shared by every log line in the callbacks below.
   */
  private static String logTag = "CoralDownload";

  public CoralDownload(Context context, int taskType) {
    super(context, taskType);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_download;
  }

  @Override
  public void load() {
    // The base class's load step runs first, and only then is the SDK request issued.
    super.load();
    // count(1) asks for a single ad, and the extra map carries the task type and the account
    // credentials.
    new ADLoader(context)
        .get(ADType.APP_DOWNLOAD)
        .from(ADSource.CORAL)
        .count(1)
        .reward(true)
        .with(
            new HashMap<String, Object>() {
              {
                put("task_type", CoralDownload.this.taskType);
                // Both credentials are read from the static fields when load runs, so later
                // changes to those fields do not affect a request already sent.
                put("account_id", CoralAdManager.accountId);
                put("login_key", CoralAdManager.loginKey);
              }
            })
        .load(
            new CoralADListener() {
              @Override
              public void onAdFailed(ADError error) {
                // The listener's default handling runs first. Only then does the error's toString
                // text reach the base class.
                super.onAdFailed(error);
                CoralDownload.this.onLoadFailed(error.toString());
              }

              @Override
              public void onAdLoaded(List<CoralAD> adList) {
                // Only index 0 is used, so any extra ads returned are ignored.
                if (adList != null && adList.size() > 0) {
                  CoralDownload.this.onLoaded(adList.get(0));
                } else {
                  // A null or empty list counts as a failure. With task type 134 the message is
                  // 下载类(134)广告返回数量0.
                  CoralDownload.this.onLoadFailed(
                      "下载类(" + CoralDownload.this.taskType + ")广告返回数量0");
                }
                // Logged on both branches, including the failure path.
                Logger.logDebug(logTag, "onAdLoaded");
              }

              // Pass-through override: the download process is left to the listener's default
              // behaviour, as are openH5 and onTaskAvailable below.
              @Override
              public boolean download(DownloadProcess process) {
                return super.download(process);
              }

              @Override
              public boolean onAdClicked(@Nullable CoralAD ad) {
                // The click is reported to the base class, and the method returns false instead of
                // the superclass result.
                CoralDownload.this.reportClick();
                Logger.logDebug(logTag, "onAdClicked");
                return false;
              }

              @Override
              public boolean onAdShow(@Nullable CoralAD ad) {
                // Each show callback produces one reportShow call. The method then returns false
                // without asking the superclass.
                CoralDownload.this.reportShow();
                Logger.logDebug(logTag, "onAdShow");
                return false;
              }

              @Override
              public boolean onAppDownloaded(
                  @Nullable CoralAD ad, @Nullable String installID, @Nullable String packageName) {
                // Download success, download start and install each map to their own ADEvent and
                // return false.
                CoralDownload.this.reportEvent(ADEvent.Download_Success, "下载");
                Logger.logDebug(logTag, "onAppDownloaded");
                return false;
              }

              @Override
              public boolean onAppDownloading(@Nullable CoralAD ad, @Nullable String installID) {
                CoralDownload.this.reportEvent(ADEvent.Download_Start, "下载");
                Logger.logDebug(logTag, "onAppDownloading");
                return false;
              }

              @Override
              public boolean onAppInstalled(
                  @Nullable CoralAD ad, @Nullable String installID, @Nullable String packageName) {
                CoralDownload.this.reportEvent(ADEvent.Install_Success, "下载");
                Logger.logDebug(logTag, "onAppInstalled");
                return false;
              }

              @Override
              public boolean openH5(CoralAD ad, String url) {
                return super.openH5(ad,url);
              }

              @Override
              public boolean onAppActivated(CoralAD ad, String installId, String packageName) {
                // Unlike the other app callbacks here, activation returns the superclass result
                // after reporting.
                CoralDownload.this.reportEvent(ADEvent.Activated, "下载");
                Logger.logDebug(logTag, "onAppActivated");
                return super.onAppActivated(ad, installId, packageName);
              }

              @Override
              public boolean onTaskAvailable(RewardTask task) {
                return super.onTaskAvailable(task);
              }

              @Override
              public boolean onTaskNotAvailable(int taskId, ADError error) {
                // The helper gets no arguments, so taskId and error reach only the default handler
                // afterwards.
                CoralTaskHelper.handleTaskNotAvailable();
                return super.onTaskNotAvailable(taskId, error);
              }

              @Override
              public void onTaskSubmitSuccess(List<TaskResult> taskResults) {
                // Submit results are not inspected here. They are logged only after the default
                // handling runs.
                super.onTaskSubmitSuccess(taskResults);
                Logger.logDebug(logTag, "onTaskSubmitSuccess");
              }

              @Override
              public void onTaskSubmitFailed(RewardTask task, ADError error) {
                // A failed submit is likewise logged only after the default handler has run.
                super.onTaskSubmitFailed(task, error);
                Logger.logDebug(logTag, "onTaskSubmitFailed");
              }
            });
  }
}
