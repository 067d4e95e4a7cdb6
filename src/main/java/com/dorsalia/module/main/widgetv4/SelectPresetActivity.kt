/*
 * Lets the user pick a preset for a home-screen widget, opened with the widget id and, when the
 * launcher provides them, its on-screen bounds. Creation copies id and bounds into
 * WidgetBoundsViewModel and stores the bounds' width and height under per-widget keys. It also
 * wires the add button to NewAppWidgetConfigureActivity and sets up a single local preset tab. A
 * new intent only refreshes the view model; size saving and the click setup are not repeated.
 */
package com.dorsalia.module.main.widgetv4

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.module.main.adapter.TabPagerAdapter
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.databinding.ActivitySelectPresetBinding
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayMetrics

class SelectPresetActivity : BaseActivity() {

  private val fragments: MutableList<Fragment> = ArrayList()
  private val tabTitles: MutableList<String> = ArrayList()
  private lateinit var viewBinding: ActivitySelectPresetBinding
  private val viewModel by viewModels<WidgetBoundsViewModel>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewBinding = ActivitySelectPresetBinding.inflate(layoutInflater)
    setContentView(viewBinding.root)
    initViewModel()
    // Must follow the inflation above, since it sets the click listener and pager on viewBinding.
    saveWidgetSize()
    immersionBar.statusBarDarkFont(true).titleBar(viewBinding.statusBarFix).init()
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Replacing the stored intent lets readAppWidgetId and initViewModel read the new extras
    // instead of the original ones.
    setIntent(intent)
    initViewModel()
  }

  /**
   * Missing extras or a missing id both give INVALID_APPWIDGET_ID.
   */
  private fun readAppWidgetId(): Int =
    intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) ?: AppWidgetManager.INVALID_APPWIDGET_ID

  private fun initViewModel() {
    viewModel.index = readAppWidgetId()
    viewModel.bounds = intent.sourceBounds
  }

  private fun saveWidgetSize() {
    // With id 42 and 600x300 bounds this stores "42W"=600 and "42H"=300; NewWidget.onDeleted
    // removes the same keys.
    if (intent.sourceBounds != null) {
      ConfigCenter.getMainConfig().putInt(
        String.format("%dW", readAppWidgetId()),
        intent.sourceBounds!!.width()
      )
      ConfigCenter.getMainConfig().putInt(
        String.format("%dH", readAppWidgetId()),
        intent.sourceBounds!!.height()
      )
    }
    // Bounds are captured once at creation, while the click handler reads the widget id from
    // whatever intent is current when it is clicked.
    val bounds = intent.sourceBounds ?: Rect(
      0, 0,
      WidgetDisplayMetrics.getDefaultScaledWidth(), WidgetDisplayMetrics.getNearFullWidth()
    )
    viewBinding.ivAddComponent.setOnClickListener {
      MonitorTracker.getInstance().reportToUmeng(
        this@SelectPresetActivity, MonitorData.Builder()
          .setReportKey("widget_edit_create_new_widget")
          .build()
      )
      val configureIntent = Intent(this@SelectPresetActivity, NewAppWidgetConfigureActivity::class.java)
      configureIntent.sourceBounds = bounds
      configureIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, readAppWidgetId())
      configureIntent.putExtra("key_from_where", "importNew")
      this@SelectPresetActivity.startActivity(configureIntent)
    }

    tabTitles.add("本地")
    fragments.add(PresetFragment.newInstance("local"))

    val mPagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, tabTitles)
    viewBinding.viewPager.adapter = mPagerAdapter
    // The limit equals the tab count, so every tab's fragment is kept alive; with the single local
    // tab it is 1.
    viewBinding.viewPager.offscreenPageLimit = tabTitles.size
    viewBinding.tabLayout.setViewPager(viewBinding.viewPager)
  }
}
