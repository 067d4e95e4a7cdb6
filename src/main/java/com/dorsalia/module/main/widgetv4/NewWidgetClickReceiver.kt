/*
 * Handles the touch broadcasts that initTouchView attaches to widget components. It rebuilds a
 * TouchEvent from the intent extras and dispatches on its type: apps go to launchAppOrAd, setting
 * actions to launchAction, links open through ACTION_VIEW, and music actions become audio
 * broadcasts or volume steps. For music and hide touches that carry a widget id, it finally
 * reports the click to the presenter.
 */
package com.dorsalia.module.main.widgetv4

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.utils.VolumeController
import com.dorsalia.module.main.widgetv4.helper.TouchEvent
import com.dorsalia.module.main.widgetv4.helper.TouchEventType
import com.dorsalia.module.main.widgetv4.update.NewWidgetUpdatePresenter

/**
 * 处理小部件触摸区域的点击事件
 */
class NewWidgetClickReceiver : BroadcastReceiver() {

  override fun onReceive(context: Context, intent: Intent) {
    if (ACTION_TOUCH_EVENT == intent.action) {
      // A missing id reads as -1, which skips the presenter notification at the end.
      val mAppWidgetId = intent.getIntExtra("new_widget_id", -1)
      val event = TouchEvent()
      event.type = intent.getIntExtra("touch_event_type", -1)
      event.name = intent.getStringExtra("touch_event_name")
      event.action = intent.getIntExtra("touch_event_action", -1)
      event.uri = intent.getStringExtra("touch_event_uri")
      Logger.logInfo("NewWidgetTouch", "appWidgetId:" + mAppWidgetId + " " +
          "name:" + event.name + " type:" + event.type + " action:" +
          event.action)
      when (event.type) {
        // 启动应用
        TouchEventType.APP -> launchAppOrAd(event.uri, context)
        // 启动系统设置等 action
        TouchEventType.SETTING -> launchAction(context, event.uri)
        // 打开链接
        TouchEventType.LINK -> {
          val uri = Uri.parse(event.uri)
          val viewIntent = Intent(Intent.ACTION_VIEW, uri)
          // A receiver context is not an activity, so the new-task flag is needed to start the
          // viewer.
          viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          try {
            // A malformed URI or no app able to view it ends up in the catch and is only logged.
            context.startActivity(viewIntent)
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
        // 音乐、音量等内部指令
        TouchEventType.MUSIC -> when (event.action) {
          // Action codes map as 4 previous, 8 next, 16 pause, 32 open player, 64 volume down and
          // 128 volume up; any other value, including the -1 default, does nothing.
          4 -> {
            context.sendBroadcast(Intent("notify_refresh_audio_pre"))
          }
          8 -> {
            context.sendBroadcast(Intent("notify_refresh_audio_next"))
          }
          16 -> {
            context.sendBroadcast(Intent("notify_refresh_audio_pause"))
          }
          64 -> {
            VolumeController.getInstance(context).volumeDown()
          }
          128 -> {
            VolumeController.getInstance(context).volumeUp()
          }
          32 -> {
            val intentLaunch = Intent("open_current_music_player")
            context.sendBroadcast(intentLaunch)
          }
        }
      }
      // HIDE has no branch above, so this widget click broadcast is its whole effect.
      if (mAppWidgetId != -1 && (
              event.type == TouchEventType.MUSIC || event.type == TouchEventType.HIDE)
      ) {
        Logger.logInfo("NewWidgetTouch", "ACTION_TOUCH_EVENT:$mAppWidgetId")
        NewWidgetUpdatePresenter.get(context).broadcastWidgetClick(mAppWidgetId)
      }
    }
  }

  companion object {
    /**
     * Must equal the action string initTouchView sets on its intents, or touches never pass the
     * check in onReceive.
     */
    private const val ACTION_TOUCH_EVENT = "ACTION_TOUCH_EVENT"
  }
}
