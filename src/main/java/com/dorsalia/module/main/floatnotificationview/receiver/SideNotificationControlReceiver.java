/*
 * Reacts to broadcasts for the side notification feature. A custom action makes the running
 * notification listener service rebind its music service, and screen-off turns notifications off.
 * Unlocking hides the floating view and turns notifications back on three seconds later. A
 * style-change broadcast stores the new side notification style and refreshes the model.
 */
package com.dorsalia.module.main.floatnotificationview.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dorsalia.module.main.helper.NotificationConfig;
import com.dorsalia.module.main.helper.NotificationListenHelper;
import com.dorsalia.module.main.widget.utils.musicPlug.NLService;

public class SideNotificationControlReceiver extends BroadcastReceiver {

    public static String receiverAction = "com.dorsalia.module.main.floatnotificationview.receiver";
    public static String changeStyleAction = "com.dorsalia.module.main.floatnotificationview.receiver.change.style";
    public static String styleExtraKey = "keyNotificationStyle";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (receiverAction.equals(intent.getAction())) {
            // The first three branches act only when the receiver was registered with the
            // NLService instance as its context; any other context ignores these broadcasts.
            if (context instanceof NLService) {
                NLService.instance.rebindMusicService();
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            if (context instanceof NLService) {
                NotificationListenHelper.hideFloatView();
                // The Handler uses the looper of the thread running onReceive, so the flag flips
                // back to true 3000 ms later on that thread.
                new Handler().postDelayed(() -> NLService.notificationsEnabled = true, 3000);
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            if (context instanceof NLService) {
                NLService.notificationsEnabled = false;
            }
        } else if (changeStyleAction.equals(intent.getAction())) {
            // A request without this boolean extra, or with it false, changes nothing.
            boolean isBubbleNotification = intent.getBooleanExtra("isBubbleNotification", false);
            if (isBubbleNotification) {
                // 先更新style，再刷新
                String style = intent.getStringExtra(styleExtraKey);
                NotificationConfig.getInstance().setSideNotificationConfig(style);
                NotificationListenHelper.refreshModel();
            }
        }
    }
}
