package com.dorsalia.module.main.manager;

import android.content.Context;
import android.content.Intent;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.module.main.service.LockService;

/**
 * Holds the lock-screen wallpaper config JSON under the main config key "lock_data", the key
 * LockService reads, and whether the lock screen is switched on; LockService runs while it is.
 */
public class WallpaperConfigManager {
  private static final String KEY_LOCK_DATA = "lock_data";
  private static final String KEY_LOCK_ENABLED = "lock_enabled";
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

  public void setConfig(String json, Context context) {
    ConfigCenter.getMainConfig().putString(KEY_LOCK_DATA, json);
  }

  public boolean isEnabled(Context context) {
    return ConfigCenter.getMainConfig().getBoolean(KEY_LOCK_ENABLED, false);
  }

  /**
   * Switches the lock screen on (starting LockService) or off (stopping it).
   */
  public void toggle(Context context) {
    boolean enabled = !isEnabled(context);
    ConfigCenter.getMainConfig().putBoolean(KEY_LOCK_ENABLED, enabled);
    Intent service = new Intent(context, LockService.class);
    if (enabled) {
      context.startService(service);
    } else {
      context.stopService(service);
    }
  }
}
