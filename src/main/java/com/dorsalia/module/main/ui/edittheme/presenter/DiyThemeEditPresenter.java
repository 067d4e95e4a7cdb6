/*
 * Drives the theme editor by subscribing to the model's sources and forwarding their results to
 * the view, using the context, model, view and dataModel supplied by the base presenter. Every
 * subscription is passed to dataModel.add. Only the app list and the timer are moved to the main
 * thread; the other calls run on the caller's thread.
 */
package com.dorsalia.module.main.ui.edittheme.presenter;

import android.view.View;

import com.dorsalia.lib.collections.IndexedMap;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.module.main.bean.AppInfo;
import com.dorsalia.module.main.ui.edittheme.contract.DiyThemeEditContract$Presenter;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DiyThemeEditPresenter extends DiyThemeEditContract$Presenter {

  public void loadInstalledApps() {
    // Packages are queried on the io scheduler, and the list reaches the view on the main thread.
    dataModel.add(model.getInstalledApps(context)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<AppInfo>>() {
          @Override public void accept(List<AppInfo> appInfos) throws Exception {
            view.showAppList(appInfos);
          }
        }));
  }

  public void saveConfig(CustomWallpaperConfig config, EventDispatcher dispatcher) {
    // With no scheduler given, the save action runs on the calling thread before subscribe
    // returns.
    dataModel.add(model.saveWallpaperConfig(config, dispatcher, context).subscribe());
  }

  public void startTimer() {
    // Each 30 ms tick calls view.refreshView on the main thread.
    dataModel.add(model.timer().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
      @Override public void accept(Long aLong) throws Exception {
        view.refreshView();
      }
    }));
  }

  public void renderWallpaper(StickerView stickerView, CustomWallpaperConfig wallpaperConfig,
      IndexedMap<StickerItem> stickerItemList) {
    dataModel.add(model.renderWallpaper(context, stickerView, wallpaperConfig, stickerItemList)
        .subscribe());
  }

  public void applyConfig(CustomWallpaperConfig config, final IndexedMap<StickerItem> stickerItems,
      final int index) {
    // No schedulers are used here: stickers are mapped on the calling thread, and showConfig
    // receives the updated config along with the caller's index.
    dataModel.add(model.applyStickers(config, stickerItems)
        .subscribe(new Consumer<CustomWallpaperConfig>() {
          @Override public void accept(CustomWallpaperConfig config) throws Exception {
            view.showConfig(config, index);
          }
        }));
  }

  public void saveScreenshot(final View targetView, EventDispatcher callback) {
    dataModel.add(model.saveScreenshot(targetView, callback, context).subscribe());
  }
}
