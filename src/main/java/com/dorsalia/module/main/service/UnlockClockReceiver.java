/*
 * Acts only on the user-present broadcast that follows an unlock; every other action is logged and
 * ignored. On unlock it records the unlock time in FloatViewPrefs, refreshes the widgets when the
 * float view is shown, posts the unlock notification and reports an event.
 */
package com.dorsalia.module.main.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.helper.UnlockNotificationHelper;
import com.dorsalia.module.main.manager.FloatViewPrefs;
import com.dorsalia.module.main.manager.WidgetRefreshManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;

/**
 * 解锁广播接收器
 */
public class UnlockClockReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logInfo("test_unlock:", intent.getAction());
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            // 记录解锁的时间
            FloatViewPrefs.getInstance().recordUnlockClock();
            // 悬浮视图显示时刷新一次
            if (FloatViewPrefs.getInstance().isFloatViewShown()) {
                // Skipped when the float view is hidden, so unlocking alone never refreshes the
                // widgets.
                WidgetRefreshManager.INSTANCE.refresh();
            }
            // 添加解锁通知
            UnlockNotificationHelper.showUnlockNotification();

            //上报点击事件
            MonitorTracker tracker = MonitorTracker.Companion.getInstance();
            // Built with a fixed report key and sent on every unlock, whether or not the float
            // view is shown.
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setReportKey("event_click_float_view_pop");
            tracker.reportToUmeng(context, builder.build());
        }
    }
}
