/*
 * Opens a fixed survey address through AdActionLauncher when a view is clicked; the companion
 * keeps one shared instance.
 */
package com.dorsalia.module.main.card

import android.view.View
import com.dorsalia.module.main.ad.AdActionLauncher

internal class SurveyLinkClickListener : View.OnClickListener {
  override fun onClick(v: View) {
    AdActionLauncher.openBrowser("https://wj.qq.com/s2/8414584/815f/")
  }

  companion object {
    val instance = SurveyLinkClickListener()
  }
}
