/*
 * Implements the theme editor's model by wrapping blocking work in RxJava sources that run only
 * when subscribed. It queries the package manager for installed apps, snapshots a view into a JPEG
 * through an image compression task, and inserts or updates a wallpaper config through the
 * wallpaper manager. One lazily created sticker mapper is used both to fold sticker items into a
 * config and to load a config's stickers into a sticker view. That mapper is the only state the
 * methods share.
 */
package com.dorsalia.module.main.ui.edittheme.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorsalia.lib.collections.IndexedMap;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.bean.AppInfo;
import com.dorsalia.module.main.manager.CustomWallpaperManager;
import com.dorsalia.module.main.manager.DIYWallpaperDownloadHelper;
import com.dorsalia.module.main.manager.PlugStickerMapper;
import com.dorsalia.module.main.task.ImageCompressTask;
import com.dorsalia.module.main.ui.edittheme.contract.DiyThemeEditContract$Model;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DiyThemeEditModel implements DiyThemeEditContract$Model {

  /**
   * Shared by applyStickers and renderWallpaper, and created by whichever of them is subscribed
   * first.
   */
  private PlugStickerMapper stickerManager;

  /**
   * Emits a single list built on the subscribing thread, which the presenter moves to the io
   * scheduler.
   */
  private Observable<List<AppInfo>> loadInstalledApps(Context context) {
    return Observable.create(new ObservableOnSubscribe<List<AppInfo>>() {
      @Override public void subscribe(ObservableEmitter<List<AppInfo>> emitter) throws Exception {
        emitter.onNext(queryInstalledApps(context));
      }
    });
  }

  /**
   * Builds one AppInfo per installed package, holding its label, icon, package name and a user-app
   * flag. An exception anywhere in the loop discards what was collected so far, and an empty list
   * is returned instead.
   */
  private List<AppInfo> queryInstalledApps(Context context) {
    List<AppInfo> infoList = new ArrayList<>();
    try {
      PackageManager pkgManager = context.getPackageManager();
      List<PackageInfo> packageInfos = pkgManager.getInstalledPackages(0);

      for (PackageInfo packageInfo : packageInfos) {
        AppInfo appInfo = new AppInfo();
        String packageName = packageInfo.packageName;
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        String name = applicationInfo.loadLabel(pkgManager).toString();
        Drawable icon = applicationInfo.loadIcon(pkgManager);

        appInfo.name = name;
        appInfo.packageName = packageName;
        appInfo.icon = icon;

        // FLAG_SYSTEM is bit 0, so the masked value is 0 or 1. For example, flags 0x81 give 1,
        // which marks a system app, so isUser becomes false.
        boolean isSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
        appInfo.isUser = !isSystemApp;

        infoList.add(appInfo);
      }
      return infoList;
    } catch (Exception e) {
    }
    return new ArrayList<>();
  }

  /**
   * Snapshots the view through its drawing cache and returns null when no cache could be built.
   */
  private Bitmap captureView(View view) {
    view.setDrawingCacheEnabled(true);
    view.buildDrawingCache();
    // The drawing cache is null when the view has no size yet
    Bitmap cache = view.getDrawingCache();
    // The cache bitmap belongs to the view and is destroyed when caching is switched off on the
    // next line, so it is copied first.
    Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
    view.setDrawingCacheEnabled(false);
    return bitmap;
  }

  private void writeScreenshot(View view, EventDispatcher evtDispatcher, Context context) {
    Bitmap bitmap = captureView(view);
    // A failed capture returns before any task is created, so the dispatcher gets no callback in
    // that case.
    if (null == bitmap) return;

    File outDir = new File(AppDirectories.getHomeDir(), "custom_plugin_screenShots");
    outDir.mkdirs();
    // The millisecond time keeps names apart; for example, a time of 12345 gives
    // custom_plugin_screenShots12345.jpg in the folder of the same name under the home directory.
    String name = "custom_plugin_screenShots" + System.currentTimeMillis() + ".jpg";
    ImageCompressTask.Builder builder = new ImageCompressTask.Builder();
    builder.setBitmap(bitmap);
    builder.setOutputDir(outDir.getAbsolutePath());
    builder.setOutputName(name);
    builder.setCallback(evtDispatcher);
    builder.setMediaScan(false);
    builder.setCompress(true);
    // The returned Completable completes once executeAsync returns, so it covers only building and
    // handing off the task; the dispatcher set above is what the task receives.
    BaseApplication.executeAsync(builder.delete(true).build(context));
  }

  @Override public Completable saveScreenshot(final View targetView,
      final EventDispatcher callback, final Context context) {
    return Completable.fromAction(new Action() {
      @Override public void run() throws Exception {
        writeScreenshot(targetView, callback, context);
      }
    });
  }

  @Override public Completable saveWallpaperConfig(final CustomWallpaperConfig config,
      final EventDispatcher callback, final Context context) {
    return Completable.fromAction(new Action() {
      @Override public void run() throws Exception {
        new DIYWallpaperDownloadHelper();
        Logger.logInfo("test_inset_config:", config);
        // A non-zero id marks a stored config, which is updated. Zero means new: the config first
        // receives the current time in milliseconds as its id and is then inserted, so later saves
        // of that same object take the update branch.
        if (config.getId() != 0L) {
          CustomWallpaperManager.getInstance(context).update(config);
          Logger.logInfo("test_config:", config);
        } else {
          long id = TimeUtils.currentTimeMillis();
          config.setId(id);
          CustomWallpaperManager.getInstance(context).insert(config);
        }
      }
    });
  }

  @Override public Observable<List<AppInfo>> getInstalledApps(Context context) {
    return loadInstalledApps(context);
  }

  @Override public Observable<CustomWallpaperConfig> applyStickers(
      final CustomWallpaperConfig config, final IndexedMap<StickerItem> stickerItems) {
    return Observable.create(new ObservableOnSubscribe<CustomWallpaperConfig>() {
      @Override public void subscribe(ObservableEmitter<CustomWallpaperConfig> emitter)
          throws Exception {
        if (stickerManager == null) stickerManager = new PlugStickerMapper();
        stickerManager.buildConfigFromStickers(config, stickerItems);
        // The emitted object is the caller's own config instance after the mapper has processed it
        // with the stickers.
        emitter.onNext(config);
      }
    });
  }

  @Override public Observable<Long> timer() {
    // Ticks every 30 ms on RxJava's computation scheduler, about 33 times a second, until the
    // subscription is disposed.
    return Observable.interval(30L, TimeUnit.MILLISECONDS);
  }

  @Override public Completable renderWallpaper(final Context context,
      final StickerView stickerView, final CustomWallpaperConfig wallpaperConfig,
      final IndexedMap<StickerItem> stickerItemList) {
    return Completable.fromAction(new Action() {
      @Override public void run() throws Exception {
        if (stickerManager == null) stickerManager = new PlugStickerMapper();
        stickerManager.loadStickers(context, stickerView, wallpaperConfig, stickerItemList);
      }
    });
  }
}
