package com.dorsalia.module.main.manager;

import com.dorsalia.lib.config.ConfigCenter;

/**
 * Holds the lock-screen wallpaper config JSON under the main config key "lock_data", the key
 * LockService reads.
 */
public class WallpaperConfigManager {
  private static final String KEY_LOCK_DATA = "lock_data";
  private static final WallpaperConfigManager INSTANCE = new WallpaperConfigManager();

  public static WallpaperConfigManager getInstance() {
    return INSTANCE;
  }

  /**
   * The saved config JSON, or an empty string when none is saved.
   */
  public String getConfigJson() {
    return ConfigCenter.getMainConfig().getString(KEY_LOCK_DATA, "");
  }
}
