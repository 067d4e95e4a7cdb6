/*
 * Handles taps on widget icons, choosing an action from the integer jump type and the path extra
 * carried by the broadcast. Depending on the type, it opens an app by package, hands the path to
 * AppConfig, sends audio-control broadcasts, changes the volume, views a URI, starts an activity
 * by action string, or toggles the path in a shared static set. Afterwards, a nonzero type that
 * came from a real widget id asks the display presenter to refresh that one widget. Launch
 * failures are caught and only their stack traces are printed.
 */
package com.dorsalia.module.main.service;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.lib.instrument.utils.RomUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.utils.VolumeController;
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter;
import com.dorsalia.module.main.widget.ui.activity.WidgetAdShowActivity;

import java.util.HashSet;

public class WidgetIconClickReceiver extends BroadcastReceiver {
  public static String clickAction = "widget_icon_click";
  public static String jumpPathExtra = "jumpAppPath";
  public static String jumpTypeExtra = "jumpAppType";
  public static String jumpAppNameExtra = "jumpAppName";
  public static String playLabel = "播放";
  /**
   * Static and not synchronized, so it is shared by every receiver instance in the process; type
   * 65536 adds a path on one click and removes it on the next.
   */
  public static HashSet<String> toggledPaths = new HashSet<>();

  private void launchPackage(String packageName, Context context) {
    // On ROMs flagged by RomUtils, the launch goes through WidgetAdShowActivity with jump_type 1
    // and the package name, not through the package's own launch intent.
    if (RomUtils.requiresActivityLaunch()) {
      try {
        Intent intent = new Intent(context, WidgetAdShowActivity.class);
        intent.putExtra("jump_type", 1);
        intent.putExtra("packageName", packageName);
        int flag = 881557508;
        intent.addFlags(flag);

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 100, so the
        // extras sent are always those of this call.
        PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE).send();
      } catch (PendingIntent.CanceledException e) {
        e.printStackTrace();
      }
    } else {
      try {
        // A null launch intent means the package can't be resolved, and a toast is shown instead
        // of launching.
        Intent intent = AppIntentUtils.getLaunchIntent(BaseApplication.getInstance(), packageName);
        if (intent != null) {
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          PendingIntent.getActivity(BaseApplication.getInstance(), 0, intent, PendingIntent.FLAG_IMMUTABLE)
                       .send();
        } else {
          ToastUtils.show("应用未安装");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void startAction(Context context, String action) {
    Intent intent = new Intent();
    intent.setAction(action);
    // NEW_TASK is needed because the receiver's context is not an activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onReceive(Context context, Intent intent) {
    String jumpAppPath = intent.getStringExtra(jumpPathExtra);
    intent.getStringExtra(jumpAppNameExtra);
    int jumpType = intent.getIntExtra(jumpTypeExtra, 0);
    // If the extra is missing, this falls back to the presenter's empty id, which later skips the
    // refresh.
    int widgetId = intent.getIntExtra("com.zalvifen.classic.widgetId",
        WidgetDisplayPresenter.Companion.getEmptyWidgetId());

    // Types look like single bits (1, 2, 4 ... 65536) but are compared as exact values, so a
    // combined value such as 6 matches no branch.
    if (jumpType == 2) {
      AppConfig.openQQChat(context, 1, jumpAppPath);
    } else if (jumpType == 1 || jumpType == 256 || jumpType == 2048) {
      launchPackage(jumpAppPath, context);
    } else if (jumpType == 4) {
      // The audio types only broadcast a request; the prev, next or pause step is handled by
      // whatever receives it.
      context.sendBroadcast(new Intent("notify_refresh_audio_pre"));
    } else if (jumpType == 8) {
      context.sendBroadcast(new Intent("notify_refresh_audio_next"));
    } else if (jumpType == 16) {
      context.sendBroadcast(new Intent("notify_refresh_audio_pause"));
    } else if (jumpType == 4096) {
      VolumeController.getInstance(context).volumeUp();
    } else if (jumpType == 8192) {
      VolumeController.getInstance(context).volumeDown();
    } else if (jumpType == 16384) {
      context.sendBroadcast(new Intent("open_current_music_player"));
    } else if (jumpType == 32768) {
      // Here the path is a URI opened with ACTION_VIEW; if no activity can handle it, the
      // exception is caught and printed.
      Uri uri = Uri.parse(jumpAppPath);
      Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
      viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        context.startActivity(viewIntent);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (jumpType == 64
        || jumpType == 128
        || jumpType == 32
        || jumpType == 1024) {
      // For these types the path holds an intent action string, not a package name.
      startAction(context, jumpAppPath);
    } else {
      if (jumpType == 65536) {
        // Toggle the path in the shared set
        if (toggledPaths.contains(jumpAppPath)) {
          toggledPaths.remove(jumpAppPath);
        } else {
          toggledPaths.add(jumpAppPath);
        }
      }
    }

    // Refresh the clicked widget when it came from a real widget
    if (widgetId != WidgetDisplayPresenter.Companion.getEmptyWidgetId()
        && jumpType != 0) {
      WidgetDisplayPresenter.Companion.get(context)
                                      .notifySingleStickerStatusChanged(
                                          widgetId);
    }
  }
}
