/*
 * Returns the package name of the app whose activity is in front, or null when none can be found.
 * On API 22 and up it replays usage events from the last ten minutes. On older versions it reads
 * the top running task from ActivityManager.
 */
package com.dorsalia.module.main.manager

import android.app.ActivityManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build

class ForegroundAppDetector {

  companion object {

    /**
     * 获取前台应用包名
     */
    fun getForegroundPackage(context: Context): String? {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        val time = System.currentTimeMillis()
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager?
        if (null != usageStatsManager) {
          // The window is 1000 * 60 * 10 = 600000 ms. If the foreground app last resumed before
          // that, no resume event is seen and null is returned.
          val events = usageStatsManager.queryEvents(time - 1000 * 60 * 10, time)
          var packageName: String? = null
          var className: String? = null
          while (events.hasNextEvent()) {
            val event = UsageEvents.Event()
            events.getNextEvent(event)
            // The last resume wins, and a pause of that same package and class clears it. For
            // example, resume A, resume B, pause B returns null, not A.
            when (event.eventType) {
              UsageEvents.Event.ACTIVITY_RESUMED -> {
                packageName = event.packageName
                className = event.className
              }
              UsageEvents.Event.ACTIVITY_PAUSED -> if (event.packageName == packageName && event.className == className) {
                packageName = null
              }
            }
          }
          return packageName
        }
      } else {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (activityManager != null) {
          // Reads the one task requested. The list must be non-empty for [0] to succeed.
          return activityManager.getRunningTasks(1)[0].topActivity?.packageName
        }
      }
      return null
    }
  }
}
