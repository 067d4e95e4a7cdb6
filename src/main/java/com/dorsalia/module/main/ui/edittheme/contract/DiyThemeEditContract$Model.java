/*
 * Declares the asynchronous operations the theme editor's presenter relies on to persist edits,
 * read installed apps, and turn stickers into wallpaper configs and back. Every method returns an
 * RxJava Completable or Observable, so the subscriber decides which threads the work and its
 * results run on.
 */
package com.dorsalia.module.main.ui.edittheme.contract;

import android.content.Context;
import android.view.View;

import com.dorsalia.lib.collections.IndexedMap;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.module.main.bean.AppInfo;
import com.dorsalia.module.main.content.base.BaseView;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public interface DiyThemeEditContract$Model extends BaseView {
  Completable saveScreenshot(View targetView, EventDispatcher callback, Context context);

  Completable saveWallpaperConfig(CustomWallpaperConfig controllerConfig, EventDispatcher callback,
      Context context);

  Observable<List<AppInfo>> getInstalledApps(Context context);

  /**
   * Produces a config that reflects the given sticker items; the presenter passes the emitted
   * value straight on to the view.
   */
  Observable<CustomWallpaperConfig> applyStickers(CustomWallpaperConfig config,
      IndexedMap<StickerItem> stickerItems);

  Observable<Long> timer();

  Completable renderWallpaper(Context context, StickerView stickerView,
      CustomWallpaperConfig wallpaperConfig, IndexedMap<StickerItem> stickerItemList);
}
