/*
 * Reacts to three broadcasts. The widget action updates the notification widget settings, while
 * screen on and screen off switch NotificationWidgetService.refreshEnabled on and off. For the
 * widget action the open flag is always stored, and it defaults to false when the extra is absent.
 */
package com.dorsalia.module.main.widget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorsalia.module.main.helper.NotificationConfig;
import com.dorsalia.module.main.service.NotificationWidgetService;
import com.dorsalia.module.main.widget.helper.notification.NotificationWidgetManager;

public class NotificationWidgetReceiver extends BroadcastReceiver {
    public static String ACTION_NOTIFICATION_WIDGET = "com.dorsalia.module.main.widget.NotificationWidgetReceiver";
    public static String EXTRA_IS_OPEN = "keyIsOpenNotificationWidget";
    public static String EXTRA_NOTIFICATION = "keyNotificationWidget";

    @Override public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION_NOTIFICATION_WIDGET)) {
            boolean open = intent.getBooleanExtra(EXTRA_IS_OPEN, false);
            String template = intent.getStringExtra(EXTRA_NOTIFICATION);
            NotificationConfig.getInstance().setNotificationWidgetOpen(open);

            // Only a non-empty template replaces the stored config and triggers a widget refresh;
            // the last-refresh reset below runs either way.
            if (template != null && template.length() > 0) {
                NotificationConfig.getInstance().setNotificationWidgetConfig(template);
                NotificationWidgetManager.getInstance().refreshWidget();
            }

            NotificationWidgetService.resetLastRefresh();
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            NotificationWidgetService.refreshEnabled = true;
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            NotificationWidgetService.refreshEnabled = false;
        }
    }
}
