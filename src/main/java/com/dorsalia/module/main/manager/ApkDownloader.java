package com.dorsalia.module.main.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorsalia.module.main.bean.DownloadConfig;
import com.dorsalia.module.main.callback.downloadApk.ApkDownloadListener;
import com.dorsalia.module.main.service.DownloadService;

/**
 * APK下载工具，通过Service进行下载
 */
public class ApkDownloader {
  private ServiceConnection serviceConnection;
  private Context context;
  private DownloadConfig config;
  private ApkDownloadListener callback;

  public ApkDownloader(@NonNull Context context, @NonNull DownloadConfig config) {
    this.context = context;
    this.config = config;
  }

  /** 开始下载,以后台service的方式 */
  private void startDownloadService() {
    // 开启服务
    Intent intent = new Intent(context, DownloadService.class);
    // With a callback the service is started, and bound until it has the config and listener, so
    // results can reach the listener and it stops itself when done; without one, the config
    // travels as an intent extra and the service runs on its own.
    if (callback != null) {
      serviceConnection =
          new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
              // 与下载service建立连接以后，进行下载
              DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
              binder.download(config, callback);
              context.getApplicationContext().unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {}
          };
      context.startService(intent);
      // Bound via the application context so the binding is not tied to the caller's lifetime.
      context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    } else {
      intent.putExtra("apk_download_config", config);
      context.startService(intent);
    }
  }

  /**
   * 设置回调，设置后通过绑定Service进行下载
   */
  public ApkDownloader setCallback(ApkDownloadListener callback) {
    // Must be called before start to select the bound path.
    this.callback = callback;
    return this;
  }

  /** 开始执行下载任务 */
  public void start() {
    // Throws for a missing config or an empty URL before any service is started.
    if (config == null || TextUtils.isEmpty(config.getUrl())) {
      throw new NullPointerException("url = null");
    }
    startDownloadService();
  }
}
