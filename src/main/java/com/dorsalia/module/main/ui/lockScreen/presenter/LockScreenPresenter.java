package com.dorsalia.module.main.ui.lockScreen.presenter;

import android.content.Context;
import android.content.Intent;

import com.dorsalia.lib.collections.IndexedMap;
import com.dorsalia.module.main.manager.PlugStickerMapper;
import com.dorsalia.module.main.service.LockService;
import com.dorsalia.module.main.ui.lockScreen.contract.LockScreenContract$Model;
import com.dorsalia.module.main.ui.lockScreen.contract.LockScreenContract$Presenter;
import com.dorsalia.module.main.ui.lockScreen.contract.LockScreenContract$View;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;

/**
 * Loads the saved lock-screen stickers into the lock screen's sticker view.
 */
public class LockScreenPresenter extends LockScreenContract$Presenter{
  private final PlugStickerMapper stickerMapper = new PlugStickerMapper();

  /**
   * The activity that owns this presenter is its view.
   */
  public void start() {
    view = (LockScreenContract$View) context;
  }

  public void loadStickers(StickerView stickerView, CustomWallpaperConfig config, IndexedMap<StickerItem> stickers) {
    stickerMapper.loadStickers(context, stickerView, config, stickers);
    view.refresh();
  }

  /**
   * Starts the service that keeps the lock screen armed.
   */
  public void applyLockScreen(Context context, LockScreenContract$Model model) {
    context.startService(new Intent(context, LockService.class));
  }
}
