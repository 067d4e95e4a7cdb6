/*
 * Forwards wallpaper callbacks to a single RefreshableWallpaperEngine chosen by
 * WallpaperEngineManager, and can swap that engine at runtime. onCreate registers a receiver for
 * the action_time_wallpaper broadcast and picks the first engine. A broadcast whose
 * time_wallpaper_action_params extra is type_change_wallpaper runs switchWallpaper. That method
 * either refreshes the current engine or replays the lifecycle on a new one, using the last
 * surface holder and visibility.
 */
package com.dorsalia.module.main.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dorsalia.lib.log.Logger;

/**
 * 桌面功能调度器
 */
public class WallpaperDispatcher implements WallpaperEngine {
  private RefreshableWallpaperEngine engine;
  private WallpaperEngineManager repository;
  private Context context;
  /**
   * The last holder from onSurfaceCreated or onSurfaceChanged; switchWallpaper needs it to bring
   * up a new engine on the existing surface.
   */
  private SurfaceHolder surfaceHolder;
  /**
   * Last visibility reported to the dispatcher, handed to a newly switched engine.
   */
  private boolean isVisible;

  /**
   * One of video, diy, finger, desktop_effect or count, or empty for a null or unrecognised
   * engine.
   */
  public String wallpaperType;

  public WallpaperDispatcher(Context context) {
    this.repository = WallpaperEngineManager.getInstance();
    this.context = context;
  }

  @Override
  public void onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
    // Forwarding callbacks rely on onCreate having set engine first.
    engine.onCommand(action, x, y, z, extras, resultRequested);
  }

  @Override
  public void onSurfaceCreated(SurfaceHolder holder) {
    engine.onSurfaceCreated(holder);
    surfaceHolder = holder;
  }

  @Override
  public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    engine.onSurfaceChanged(holder, format, width, height);
    surfaceHolder = holder;
  }

  @Override
  public void onSurfaceDestroyed(SurfaceHolder holder) {
    engine.onSurfaceDestroyed(holder);
  }

  @Override
  public void onCreate(Context context) {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("action_time_wallpaper");
    // The receiver is registered on the constructor's context, which is also the context onDestroy
    // unregisters from. The engine is looked up with that same context, while engine.onCreate
    // receives the parameter.
    this.context.registerReceiver(wallpaperChangeReceiver, intentFilter);
    engine = repository.getCurrentEngine(this.context);
    engine.onCreate(context);
    wallpaperType = getWallpaperType(engine);
    Logger.logInfo("test_repo_wallpaper_type:", wallpaperType);
  }

  private String getWallpaperType(RefreshableWallpaperEngine engine) {
    if(engine == null)return "";
    if(engine instanceof VideoWallpaperEngine){
      return "video";
    }
    if(engine instanceof DiyWallpaperEngine){
      return "diy";
    }
    if(engine instanceof FingerFloatWallpaperEngine){
      return "finger";
    }
    if(engine instanceof DesktopEffectEngine){
      return "desktop_effect";
    }
    if(engine instanceof TimeWallpaperEngine){
      return "count";
    }
    return "";

  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    isVisible = visible;
    engine.onVisibilityChanged(visible);
  }

  @Override
  public void onTouchEvent(MotionEvent event) {
    engine.onTouchEvent(event);
  }

  /**
   * 壁纸变换广播
   */
  private BroadcastReceiver wallpaperChangeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getStringExtra("time_wallpaper_action_params");
      if ("type_change_wallpaper".equals(action)) {
        switchWallpaper();
      }
    }
  };

  /**
   * 切换壁纸
   */
  void switchWallpaper() {
    RefreshableWallpaperEngine newEngine = repository.getCurrentEngine(context);
    // If the new engine already reports isActive, or there is no holder to give it, no switch
    // happens and the current engine only reloads its config.
    if (newEngine == null || newEngine.isActive() || surfaceHolder == null) {
      // 无需或无法切换引擎，刷新当前配置
      engine.onWallpaperChanged();
      Logger.logInfo("test_wallpaper:", "相同类型壁纸替换");
    } else if (newEngine == engine) {
      // 同类型壁纸引擎，刷新配置
      engine.onWallpaperChanged();
      Logger.logInfo("test_wallpaper:", "相同类型壁纸替换");
    } else {
      // 不同类型引擎，那么要销毁当前引擎
      engine.onDestroy();
      newEngine.onCreate(context);
      newEngine.onSurfaceCreated(surfaceHolder);
      engine = newEngine;
      // A fresh engine has no visibility yet, so the last value is replayed; a hidden wallpaper
      // gets nothing until the next onVisibilityChanged.
      if (isVisible) {
        engine.onVisibilityChanged(true);
      }
      Logger.logInfo("test_wallpaper:", "使用不同类型的壁纸");
    }
    wallpaperType = getWallpaperType(engine);
    Logger.logInfo("test_repo_wallpaper_type:", wallpaperType);
  }

  @Override
  public void onDestroy() {
    context.unregisterReceiver(wallpaperChangeReceiver);
  }
}
