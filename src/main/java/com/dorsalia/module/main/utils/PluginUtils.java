package com.dorsalia.module.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the desktop plugins running: asks the system to leave a package out of battery
 * optimisation. The returned lists hold the settings screens that were opened; an empty list means
 * nothing was left to ask (already exempt, or the device has no such screen).
 */
public class PluginUtils {

  /** The settings screen that asks to ignore battery optimisation for one package. */
  public static String getPluginPath() {
    return Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS;
  }

  /** Same as {@link #runPlugin} with the default settings screen. */
  public static List<Intent> findPlugins(Activity activity, String reason, String packageName) {
    return runPlugin(activity, reason, packageName, getPluginPath());
  }

  /**
   * Opens the settings screen {@code path} for {@code packageName} (this app when null), telling
   * the user {@code reason}, unless the package is already exempt.
   */
  public static List<Intent> runPlugin(Activity activity, String reason, String packageName, String path) {
    List<Intent> opened = new ArrayList<>();
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return opened;
    }
    String pkg = packageName == null ? activity.getPackageName() : packageName;
    PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
    if (powerManager == null || powerManager.isIgnoringBatteryOptimizations(pkg)) {
      return opened;
    }
    Intent intent = new Intent(path, Uri.parse("package:" + pkg));
    if (intent.resolveActivity(activity.getPackageManager()) == null) {
      return opened;
    }
    ToastUtils.show(reason);
    activity.startActivity(intent);
    opened.add(intent);
    return opened;
  }
}
