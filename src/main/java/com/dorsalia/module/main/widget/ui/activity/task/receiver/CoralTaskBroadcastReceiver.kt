/*
 * Forwards any broadcast it receives to AdTaskActivity.requestRefresh when the receiving context
 * is that activity; with any other or null context it does nothing.
 */
package com.dorsalia.module.main.widget.ui.activity.task.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dorsalia.module.main.widget.ui.activity.task.AdTaskActivity

/**
 * 接收珊瑚广告刷新数据的广播接收器
 */
class CoralTaskBroadcastReceiver : BroadcastReceiver(){
    override fun onReceive(context: Context?, intent: Intent?) {
        (context as? AdTaskActivity)?.apply {
            requestRefresh()
        }
    }
}
