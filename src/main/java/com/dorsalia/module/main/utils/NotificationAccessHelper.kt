/*
 * Opens the system screen that grants notification-listener access, adding extras that name this
 * app's NLService so the settings page can point at that entry; any Exception while building or
 * starting the intent is printed and swallowed.
 */
package com.dorsalia.module.main.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import com.dorsalia.lib.instrument.utils.IntentUtils
import com.dorsalia.module.main.widget.utils.musicPlug.NLService

object NotificationAccessHelper {
  @JvmStatic
  fun openNotificationSettings(context: Context) {
    try {
      // Both branches carry the same action string; the named constant is only referenced from API
      // 22 on.
      val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
      } else {
        Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
      }
      putSettingsFragmentArgs(context, intent, NLService::class.java)
      IntentUtils.startActivity(context, intent)
    } catch (ex: Exception) {
      ex.printStackTrace()
    }
  }

  fun putSettingsFragmentArgs(context: Context, intent: Intent, clazz: Class<*>) {
    // flattenToString joins package and class with a slash, for example "a.b/a.b.NLService".
    val flattenToString = ComponentName(context.packageName, clazz.name).flattenToString()
    val extras = Bundle()
    extras.putString(":settings:fragment_args_key", flattenToString)
    intent.putExtra(":settings:fragment_args_key", flattenToString)
    intent.putExtra(":settings:show_fragment_args", extras)
  }
}
