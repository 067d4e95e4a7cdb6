/*
 * Turns widget lifecycle broadcasts into analytics reports, keyed by the "diy_widget_action"
 * string extra. Most branches build a MonitorData with one report key, taken from
 * DiyWidgetEventKeys or from a literal equal to the action name, and send it through the
 * MonitorTracker singleton. The delete branch also posts a feedback notification unless
 * WidgetPreferences records that one was already clicked. "widget_report" instead passes the
 * widget id to ActivityReporter. An unknown or missing action is ignored.
 */
package com.dorsalia.module.main.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.SplashActivity;
import com.dorsalia.module.main.preference.WidgetPreferences;
import com.dorsalia.module.main.statistics.DiyWidgetEventKeys;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.utils.ActivityReporter;

public class WidgetStatusChangeReceiver extends BroadcastReceiver {
  /**
   * Builds a high-priority notification on the widget channel; tapping it opens SplashActivity
   * with SPLASH_TYPE 2 and then dismisses the notification.
   */
  private void showWidgetNotification(Context context) {
    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // 8.0以上需要特殊处理
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Notification channels exist only from API 26, so this runs only there; it is created again
      // on every call, with the same id each time.
      NotificationChannel notificationChannel =
          new NotificationChannel("com.zalvifen.classic:widget", "插件通知",
              NotificationManager.IMPORTANCE_HIGH);
      notificationChannel.enableLights(false);
      notificationChannel.enableVibration(true);

      // getSystemService can return null, hence the guard; the notification itself is still posted
      // through NotificationManagerCompat below.
      if (notificationManager != null) {
        notificationManager.createNotificationChannel(notificationChannel);
      }
    }

    Intent splashIntent = new Intent(context, SplashActivity.class);
    splashIntent.putExtra("SPLASH_TYPE", 2);
    splashIntent.addFlags(881557508);
    // Request code 0 with FLAG_CANCEL_CURRENT means each call replaces the previous pending intent
    // and its extras.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, splashIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    // The channel id here matches the one created above; on API 26 and later a notification whose
    // channel does not exist is not shown.
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(context, "com.zalvifen.classic:widget").setSmallIcon(
            R.drawable.logo_small_icon)
                                                                           .setContentTitle(
                                                                               "❤️请点击这里 反馈“桌面插件”的BUG吧")
                                                                           .setContentText("我们会认真对待每个问题 并持续改进的")
                                                                           .setContentIntent(
                                                                               pendingIntent)
                                                                           .setDefaults(
                                                                               8)
                                                                           .setSound(null)
                                                                           .setPriority(
                                                                               NotificationCompat.PRIORITY_HIGH)
                                                                           .setAutoCancel(true);

    NotificationManagerCompat notificationManagerCompat =
        NotificationManagerCompat.from(context);
    // With the fixed id 123, a repeated delete replaces the shown notification rather than adding
    // a second one.
    notificationManagerCompat.notify(123, builder.build());
  }

  @Override public void onReceive(Context context, Intent intent) {
    // A missing extra gives null; the constant-first equals calls below then match nothing, and
    // the intent is dropped.
    String action = intent.getStringExtra("diy_widget_action");
    // Each analytics branch builds a fresh MonitorData that carries only a report key.
    if ("widget_mask_click_disappear".equals(action)) {
      MonitorTracker monitorTracker = MonitorTracker.Companion.getInstance();
      MonitorData.Builder monitorDataBuilder = new MonitorData.Builder();
      monitorDataBuilder.setReportKey(
          DiyWidgetEventKeys.INSTANCE.getMaskClickDisappearEventKey());

      monitorTracker.reportToUmeng(context, monitorDataBuilder.build());
      Logger.logInfo("test_widget_service:", "上报点击消失");
    } else if ("widget_update".equals(action)) {
      MonitorTracker monitorTracker = MonitorTracker.Companion.getInstance();
      MonitorData.Builder monitorDataBuilder = new MonitorData.Builder();
      monitorDataBuilder.setReportKey(DiyWidgetEventKeys.INSTANCE.getActiveEventKey());

      monitorTracker.reportToUmeng(context, monitorDataBuilder.build());
      Logger.logInfo("test_widget_service:", "上报插件更新");
    } else if ("widget_first_zoom".equals(action)) {
      MonitorTracker monitorTracker = MonitorTracker.Companion.getInstance();
      MonitorData.Builder monitorDataBuilder = new MonitorData.Builder();
      monitorDataBuilder.setReportKey(DiyWidgetEventKeys.INSTANCE.getFirstZoomEventKey());

      monitorTracker.reportToUmeng(context, monitorDataBuilder.build());
      Logger.logInfo("test_widget_service:", "上报第一次缩放");
    } else if ("widget_zoom".equals(action)) {
      MonitorTracker monitorTracker = MonitorTracker.Companion.getInstance();
      MonitorData.Builder monitorDataBuilder = new MonitorData.Builder();
      monitorDataBuilder.setReportKey(DiyWidgetEventKeys.INSTANCE.getZoomEventKey());

      monitorTracker.reportToUmeng(context, monitorDataBuilder.build());
      Logger.logInfo("test_widget_service:", "上报缩放");
    } else if ("widget_delete".equals(action)) {
      Logger.logInfo("test_widget_service:", "上报被删除");

      // Shows the notification only until WidgetPreferences records a click on it; this receiver
      // reads that flag but never sets it.
      if (!WidgetPreferences.INSTANCE.isWidgetDeleteNotifyClicked()) {
        // 在通知栏显示一条消息
        showWidgetNotification(context);
      }

      // The delete event is reported whether or not the notification was shown.
      MonitorTracker monitorTracker = MonitorTracker.Companion.getInstance();
      MonitorData.Builder monitorDataBuilder = new MonitorData.Builder();
      monitorDataBuilder.setReportKey(DiyWidgetEventKeys.INSTANCE.getDeleteEventKey());

      monitorTracker.reportToUmeng(context, monitorDataBuilder.build());
    } else if ("widget_first_added".equals(action)) {
      Logger.logInfo("test_widget_service:", "上报第一次添加");

      MonitorTracker monitorTracker = MonitorTracker.Companion.getInstance();
      MonitorData.Builder monitorDataBuilder = new MonitorData.Builder();
      monitorDataBuilder.setReportKey(DiyWidgetEventKeys.INSTANCE.getFirstAddedEventKey());
      monitorTracker.reportToUmeng(context, monitorDataBuilder.build());
    } else if ("widget_lock_trigger".equals(action)) {
      Logger.logInfo("test_widget_service:", "插件封锁状态展示");

      MonitorTracker monitorTracker = MonitorTracker.Companion.getInstance();
      MonitorData.Builder monitorDataBuilder = new MonitorData.Builder();
      // The lock-state branches use their own action name as the report key instead of a
      // DiyWidgetEventKeys value.
      monitorDataBuilder.setReportKey("widget_lock_trigger");
      monitorTracker.reportToUmeng(context, monitorDataBuilder.build());
    } else if ("widget_lock_trigger_click_vip".equals(action)) {
      Logger.logInfo("test_widget_service:", "插件封锁状态-点击vip");

      MonitorTracker monitorTracker = MonitorTracker.Companion.getInstance();
      MonitorData.Builder monitorDataBuilder = new MonitorData.Builder();
      monitorDataBuilder.setReportKey("widget_lock_trigger_click_vip");
      monitorTracker.reportToUmeng(context, monitorDataBuilder.build());
    } else if ("widget_lock_trigger_click_watch_video".equals(action)) {
      Logger.logInfo("test_widget_service:", "插件封锁状态-点击观看视频");

      MonitorTracker monitorTracker = MonitorTracker.Companion.getInstance();
      MonitorData.Builder monitorDataBuilder = new MonitorData.Builder();
      monitorDataBuilder.setReportKey("widget_lock_trigger_click_watch_video");
      monitorTracker.reportToUmeng(context, monitorDataBuilder.build());
    } else if ("widget_lock_trigger_delete".equals(action)) {
      Logger.logInfo("test_widget_service:", "插件封锁状态-删除插件");

      MonitorTracker monitorTracker = MonitorTracker.Companion.getInstance();
      MonitorData.Builder monitorDataBuilder = new MonitorData.Builder();
      monitorDataBuilder.setReportKey("widget_lock_trigger_delete");
      monitorTracker.reportToUmeng(context, monitorDataBuilder.build());
    }
    else if ("widget_report".equals(action)) {
      // Defaults to 0 when no id extra is present, and ActivityReporter then receives 0 along with
      // the widget_v4 event name.
      long id = intent.getLongExtra("diy_widget_id", 0L);
      ActivityReporter.reportEventWithId("widget_v4", context, id);
    }
  }
}
