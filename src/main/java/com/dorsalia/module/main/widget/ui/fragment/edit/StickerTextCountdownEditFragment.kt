/*
 * Shows a date picker and three countdown text templates, and hands the raw template of whichever
 * template view is tapped to a host-supplied OnResultListener. Each template starts from a default
 * target time and is rendered for display through PlaceholderTextUtils.replaceTokens. initView
 * binds the views and wheels, then initTimePicker sets the picker to the default date. Each later
 * date pick rewrites all three stored templates with the new timestamp and re-renders them. A tap
 * therefore always sends the template for the most recently picked date, not the displayed text.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dorsalia.lib.instrument.clock.TimeUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.countDown.Countdown
import com.dorsalia.module.main.bind.callback.OnResultListener
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.utils.PlaceholderTextUtils
import com.dorsalia.module.main.view.timepickdialog.TimePickerView
import com.dorsalia.module.main.view.timepickdialog.controller.TimePickerController
import com.dorsalia.module.main.view.timepickdialog.lib.WheelView
import java.text.ParseException
import java.util.Calendar

class StickerTextCountdownEditFragment : BaseLazyFragment(), View.OnClickListener {
  private lateinit var timePickerLayout: LinearLayout
  private lateinit var yearWheel: WheelView
  private lateinit var monthWheel: WheelView
  private lateinit var dayWheel: WheelView
  private lateinit var timePicker: TimePickerController

  private var timeView1: TextView? = null
  private var timeView2: TextView? = null
  private var timeView3: TextView? = null
  private var callback: OnResultListener? = null
  private val countdown = Countdown()

  // 默认目标时间：当前时间加固定偏移量
  private var baseTimeMillis: Long = TimeUtils.currentTimeMillis() + 44975699000L
  /**
   * Each template embeds baseTimeMillis once, at construction. After that, timeText1 to timeText3
   * are the mutable state that the date listener rewrites and that onClick sends. The trailing 天
   * of timeText2 sits outside the bracketed token.
   */
  private var timeText2: String = "[C00-${baseTimeMillis}]天"
  private var timeText1: String = "[C06-$baseTimeMillis-]"
  private var timeText3: String = "[C01-$baseTimeMillis-]"

  init {
    Logger.logDebug("test_time2:", timeText1)
  }

  /**
   * Splits time into year, month and day with the default Calendar time zone. It uses the lateinit
   * wheels and timePicker, so it must run only after initView has assigned them, or it throws
   * UninitializedPropertyAccessException.
   */
  private fun initTimePicker(time: Long) {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = time
    val year = calendar[Calendar.YEAR]
    // Calendar.MONTH is zero-based, for example 0 for January, and is passed to setDate unchanged.
    val month = calendar[Calendar.MONTH]
    val day = calendar[Calendar.DATE]
    yearWheel.setTextXOffset(40)
    monthWheel.setTextXOffset(0)
    dayWheel.setTextXOffset(-40)
    yearWheel.setCyclic(false)
    monthWheel.setCyclic(false)
    dayWheel.setCyclic(false)
    timePicker.setDate(year, month, day)
    // On each pick, the selected string is parsed with the controller's own dateFormat, so both
    // must agree on the same pattern.
    timePicker.setOnTimeSelectListener { time: String ->
      try {
        val dateFormat = TimePickerController.dateFormat
        val date = dateFormat.parse(time)
        countdown.date.time = date
        // For each template, the timestamp is replaced first and the prefix is switched second,
        // both with the same new millis. The result is stored, so later picks and clicks build on
        // it, and only then rendered.
        val replaced1 = PlaceholderTextUtils.replaceTimestamp(timeText1, countdown.date.timeInMillis)
        timeText1 = PlaceholderTextUtils.switchTimestampPrefix(replaced1, countdown.date.timeInMillis)
        timeView1?.text = PlaceholderTextUtils.replaceTokens(timeText1)
        val replaced2 = PlaceholderTextUtils.replaceTimestamp(timeText2, countdown.date.timeInMillis)
        timeText2 = PlaceholderTextUtils.switchTimestampPrefix(replaced2, countdown.date.timeInMillis)
        timeView2?.text = PlaceholderTextUtils.replaceTokens(timeText2)
        val replaced3 = PlaceholderTextUtils.replaceTimestamp(timeText3, countdown.date.timeInMillis)
        timeText3 = PlaceholderTextUtils.switchTimestampPrefix(replaced3, countdown.date.timeInMillis)
        timeView3?.text = PlaceholderTextUtils.replaceTokens(timeText3)
      } catch (e: ParseException) {
        e.printStackTrace()
      }
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.sticker_text_countdown_edit_fragment
  }

  override fun initView(savedInstanceState: Bundle?) {
    // The cast to TextView throws if the id is missing from the layout, so the layout must contain
    // all of these ids.
    timeView1 = findViewSafe(R.id.tv_time01) as TextView
    timeView2 = findViewSafe(R.id.tv_time02) as TextView
    timeView3 = findViewSafe(R.id.tv_time03) as TextView

    timePickerLayout = findViewSafe(R.id.timepicker) as LinearLayout
    yearWheel = findViewSafe(R.id.year) as WheelView
    monthWheel = findViewSafe(R.id.month) as WheelView
    dayWheel = findViewSafe(R.id.day) as WheelView
    timePicker = TimePickerController(timePickerLayout, TimePickerView.Type.YEAR_MONTH_DAY)
    Logger.logDebug("test_time:", PlaceholderTextUtils.parseTimestamp(timeText1))
    Logger.logDebug("test_time1:", timeText1)
    // This call comes after the wheels and timePicker are assigned because initTimePicker depends
    // on them.
    initTimePicker(baseTimeMillis)

    // This is the initial render, before any date is picked. It shows the templates built from
    // baseTimeMillis.
    timeView1?.text = PlaceholderTextUtils.replaceTokens(timeText1)
    timeView2?.text = PlaceholderTextUtils.replaceTokens(timeText2)
    timeView3?.text = PlaceholderTextUtils.replaceTokens(timeText3)

    timeView1?.setOnClickListener(this)
    timeView2?.setOnClickListener(this)
    timeView3?.setOnClickListener(this)
  }

  /**
   * Matches the tapped view against the three text views by equality. A null or unrelated view
   * does nothing, and a null callback drops the result.
   */
  override fun onClick(v: View?) {
    when (v) {
      timeView1 -> {
        callback?.onResult(timeText1)
      }
      timeView2 -> {
        callback?.onResult(timeText2)
      }
      timeView3 -> {
        callback?.onResult(timeText3)
      }
    }
  }

  fun setCallback(callback: OnResultListener?) {
    this.callback = callback
  }

  override fun initData() {}
  override fun onDestroyView() {
    super.onDestroyView()
  }
}
