/*
 * Builds the clickable overlay of a widget and performs the launches its touches request.
 * initTouchView empties the touch container, then for every top-level component, and the direct
 * children of container components, that has a touch event, adds a touch area padded to that
 * component's visible rectangle. Each area gets a broadcast PendingIntent to
 * NewWidgetClickReceiver carrying the event fields. launchAppOrAd and launchAction are the
 * receiver's helpers for starting an app or an action string.
 */
@file:JvmName("NewWidgetKt")

package com.dorsalia.module.main.widgetv4

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.widget.RemoteViews
import com.dorsalia.lib.instrument.utils.AppIntentUtils
import com.dorsalia.lib.instrument.utils.RomUtils
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.widget.ui.activity.WidgetAdShowActivity
import com.dorsalia.module.main.widgetv4.widget.BaseWidgetProperties
import com.dorsalia.module.main.widgetv4.widget.IContainerLayerOperate
import com.dorsalia.module.main.widgetv4.widget.WidgetRootLayerContainerProperties

/**
 * 描述: 外挂方式点击事项监听
 */
fun initTouchView(appWidgetId: Int, context: Context, remoteViews: RemoteViews, rootLayerContainerProperties: WidgetRootLayerContainerProperties) {
  //移除所有子view
  remoteViews.removeAllViews(R.id.touch_container)
  // The right and bottom paddings are measured back from this scaled root size.
  val baseWith: Int = rootLayerContainerProperties.scaledWidth
  val baseHeight: Int = rootLayerContainerProperties.scaledHeight
  Logger.logInfo("NewWidget", "baseHeight:$baseHeight baseWith:$baseWith")

  //遍历每一个view，将触摸触重新show出来
  val rect = Rect()
  // Both rectangles are shared by all calls below and overwritten before each use, so nothing
  // carries from one component to the next.
  val rectF = RectF()
  fun createEachTouchArea(baseWidgetProperties: BaseWidgetProperties) {
    Logger.logVerbose("test_touch", "touch_event:" + baseWidgetProperties.touchEvent.name)
    // Components without a touch event add no area at all.
    if (baseWidgetProperties.hasTouchEvent()) {
      val touchRemoteViews = RemoteViews(context.packageName, R.layout.widgetv4_touch_area)
      // 获取组件在全局可见范围的左上右下
      baseWidgetProperties.view.getGlobalVisibleRect(rect)
      rectF.set(rect)
      // With rect (20,30,120,80) and a 400x200 base, the padding is left 20, top 30, right 280,
      // bottom 120, leaving the touch area on the component's rectangle.
      touchRemoteViews.setViewPadding(R.id.touch_padding, rectF.left.toInt(), rectF.top.toInt(), (baseWith - rectF.right).toInt(), (baseHeight - rectF.bottom).toInt())
      touchRemoteViews.setInt(R.id.touch_area, "setBackgroundResource", R.drawable.clicl_rape)
      val intent = Intent(context, NewWidgetClickReceiver::class.java)
      intent.action = "ACTION_TOUCH_EVENT"
      intent.putExtra("touch_event_type", baseWidgetProperties.touchEvent.type)
      intent.putExtra("touch_event_name", baseWidgetProperties.touchEvent.name)
      intent.putExtra("touch_event_action", baseWidgetProperties.touchEvent.action)
      intent.putExtra("touch_event_uri", baseWidgetProperties.touchEvent.uri)
      intent.putExtra("new_widget_id", appWidgetId)
      intent.data = Uri.fromParts("newwidget", "$appWidgetId/${baseWidgetProperties.id}", null)
      // The data carries the widget id and component id, so each widget's components get distinct
      // PendingIntents, and FLAG_UPDATE_CURRENT refreshes the extras when the same one is rebuilt.
      val pendingIntent = PendingIntent.getBroadcast(context, baseWidgetProperties.id.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
      touchRemoteViews.setOnClickPendingIntent(R.id.touch_area, pendingIntent)
      remoteViews.addView(R.id.touch_container, touchRemoteViews)
    }
  }

  // 容器本身及其直接子组件各建一个触摸区域
  fun forEachProperty(baseWidgetProperties: BaseWidgetProperties) {
    // Only one level is walked: children of a nested container get an area, but their own children
    // are never visited.
    if (baseWidgetProperties is IContainerLayerOperate) {
      createEachTouchArea(baseWidgetProperties)
      baseWidgetProperties.viewgroup_items.forEach { createEachTouchArea(it) }
    } else {
      createEachTouchArea(baseWidgetProperties)
    }
  }

  // The root container itself gets no touch area, only the items it holds.
  rootLayerContainerProperties.viewgroup_items.forEach {
    forEachProperty(it)
  }
}

fun launchAppOrAd(jumpPath: String, context: Context) {
  // On restricted ROMs the launch goes through WidgetAdShowActivity with jump type 1 and the
  // package name, instead of resolving a launch intent here.
  if (RomUtils.isRestrictedRom()) {
    try {
      val intent = Intent(context, WidgetAdShowActivity::class.java)
      intent.putExtra("jump_type", 1)
      intent.putExtra("packageName", jumpPath)
      // 以新任务方式启动并清除原任务栈
      intent.addFlags(881557508)
      // Fixed request code 100 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so
      // the newest package name extra is delivered.
      val intentPending = PendingIntent.getActivity(
        context,
        100,
        intent,
        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
      )
      intentPending.send()
    } catch (e: PendingIntent.CanceledException) {
      e.printStackTrace()
    }
  } else {
    try {
      // A null launch intent means the package has no launchable activity, and a toast reports the
      // app as not installed.
      val intentLaunch: Intent? = AppIntentUtils.getLaunchIntent(
        BaseApplication.getInstance(),
        jumpPath
      )
      if (intentLaunch != null) {
        intentLaunch.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val intentPending = PendingIntent.getActivity(
          BaseApplication.getInstance(),
          0,
          intentLaunch,
          PendingIntent.FLAG_IMMUTABLE
        )
        intentPending.send()
      } else {
        ToastUtils.show("应用未安装")
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}

fun launchAction(context: Context, setting: String) {
  try {
    // The given string is used directly as the intent action. No activity for it raises
    // ActivityNotFoundException, and other failures fall to the general catch; both are only
    // logged.
    val intent = Intent()
    intent.action = setting
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    context.startActivity(intent)
  } catch (e: ActivityNotFoundException) {
    e.printStackTrace()
  } catch (e: Exception) {
    e.printStackTrace()
  }
}
