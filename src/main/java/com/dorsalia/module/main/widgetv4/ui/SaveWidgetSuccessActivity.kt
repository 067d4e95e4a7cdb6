/*
 * Inflates the view-binding layout as the activity content and, when the guide image is tapped,
 * asks AdActionLauncher to open a fixed guide web page.
 */
package com.dorsalia.module.main.widgetv4.ui

import android.os.Bundle
import android.view.View
import com.dorsalia.module.main.ad.AdActionLauncher
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.databinding.ActivitySaveWidgetSuccessBinding

class SaveWidgetSuccessActivity : BaseActivity() {
  private lateinit var viewBinding: ActivitySaveWidgetSuccessBinding
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewBinding = ActivitySaveWidgetSuccessBinding.inflate(layoutInflater).also {
      setContentView(it.root)
    }
    viewBinding.ivAddWidgetGuide.setOnClickListener(GuideClickListener)
  }

  /**
   * A stateless singleton listener, so one instance serves every activity instance and keeps no
   * reference to any of them.
   */
  private object GuideClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
      AdActionLauncher.openWebPage("http://redirect.internal.example/android_widget_v3_guide_url")
    }
  }
}
