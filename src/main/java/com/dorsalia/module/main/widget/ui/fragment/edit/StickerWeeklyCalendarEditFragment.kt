/*
 * Lists weekly calendar items, loaded from a bundled JSON asset, in a vertical RecyclerView. A
 * tapped item's text is passed to the host's callback and reported as a click event. initView
 * binds the list and its layout manager, and onViewCreated then loads the data and attaches the
 * adapter and click listener.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.custom.WeeklyCalendarAdapter
import com.dorsalia.module.main.bean.customwallpaper.WidgetPlugDataBean
import com.dorsalia.module.main.bind.callback.OnResultListener
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker

class StickerWeeklyCalendarEditFragment : BaseLazyFragment() {
  private lateinit var mRecyclerView: RecyclerView
  private lateinit var mAdapter: WeeklyCalendarAdapter
  /**
   * Set by the host. While it is null, taps are still reported but no result is delivered.
   */
  var callback: OnResultListener? = null
  companion object {
    fun newInstance(): StickerWeeklyCalendarEditFragment {
      return StickerWeeklyCalendarEditFragment()
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_sticker_weekly_calendar
  }

  override fun initView(savedInstanceState: Bundle?) {
    mRecyclerView = findViewSafe(R.id.recyclerView) as RecyclerView
    mRecyclerView.layoutManager = LinearLayoutManager(context)
  }

  /**
   * Uses mRecyclerView, so initView must already have assigned it. The adapter receives the list
   * only once here, so later changes to the asset are not picked up until the view is recreated.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val context = requireContext()
    val data = loadWeekConfig()
    mAdapter = WeeklyCalendarAdapter(context, data)
    mRecyclerView.adapter = mAdapter
    mAdapter.listener = object : WeeklyCalendarAdapter.WeeklyItemClickListener {
      override fun onItemClick(v: View, text: String) {
        // The click event is sent under key widget_edit_week_click, with TYPE set to the same text
        // that went to the callback.
        callback?.onResult(text)
        MonitorTracker.getInstance()
          .reportToUmeng(holdingActivity, MonitorData.Builder()
            .setReportKey("widget_edit_week_click")
            .setMapKey("TYPE")
            .setMapValue(text)
            .build())
      }
    }
  }

  override fun initData() {}

  /**
   * Reads widget_plug_week_config.json from assets and parses it as a list of WidgetPlugDataBean.
   */
  private fun loadWeekConfig(): List<WidgetPlugDataBean> {
    // 读取 JSON 配置文件
    val jsonStr = FileExUtils.readAssetText(context, "widget_plug_week_config.json")
    // The same string is parsed a second time here only for logging, so the list that is returned
    // is a separate parse.
    Logger.logDebug("test_data1:", JsonUtils.readListFromString(jsonStr, WidgetPlugDataBean::class.java))
    return JsonUtils.readListFromString(jsonStr, WidgetPlugDataBean::class.java)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
