/*
 * Holds the saved settings of a progress layer and turns them into the two Paints that its
 * WidgetProgressLayerView draws with. Each setter updates the paints or the inherited width,
 * height and paddings, then invalidates the view. Both colors are read through resolveGlobal, so a
 * global entry with the same name wins over the stored value. applyLayout runs updatePaints and
 * then updateStyle before the base layout. Style 0 is a filled bar that is progressHeight tall;
 * any other style is a stroked square of side progressSize whose stroke width is progressHeight.
 */
package com.dorsalia.module.main.widgetv4.widget

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.dpToPx
import com.dorsalia.module.main.widgetv4.view.WidgetProgressLayerView
import kotlin.math.roundToInt

class WidgetProgressLayerProperties : BaseWidgetProperties() {
  init {
    addFlags(32768)
    addFlags(8192)
    addFlags(16384)
    addFlags(8)
  }

  private val progressView = WidgetProgressLayerView(BaseApplication.getInstance(), this)

  @JsonName("widgetType")
  override val widgetType = "Progress"

  @JsonName("desc")
  override var desc = "进度条"

  @JsonName("paintMode")
  var paintMode: String = PaintMode.NORMAL.label()
    set(value) {
      field = value
      // The mode is applied to both paints on every assignment, even when the value has not
      // changed, and updatePaints depends on this.
      val mode = PaintMode.valueOf(value)
      mode.apply(backgroundPaint)
      mode.apply(foregroundPaint)
      view.invalidate()
    }

  // 全局变量中有同名项时优先使用其值
  @JsonName("progressBackgroundColor")
  var progressBackgroundColor: Int = Color.parseColor("#939393")
    @SuppressLint("Range")
    get() = resolveGlobal("progressBackgroundColor", { field }, { Color.parseColor(it.value.value) })
    set(value) {
      // The comparison uses the stored field, not the getter, so a global override does not stop a
      // new stored value from being saved.
      if (field != value) {
        field = value
        updatePaints()
        progressView.invalidate()
      }
    }

  @JsonName("progressForegroundColor")
  var progressForegroundColor: Int = Color.WHITE
    @SuppressLint("Range")
    get() = resolveGlobal("progressForegroundColor", { field }, { Color.parseColor(it.value.value) })
    set(value) {
      if (field != value) {
        field = value
        updatePaints()
        progressView.invalidate()
      }
    }

  /**
   * The paints take their colors from the getters once, at construction. Later color or global
   * changes reach them only through updatePaints.
   */
  var backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = progressBackgroundColor }
    private set
  var foregroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = progressForegroundColor }
    private set

  private fun updatePaints() {
    backgroundPaint.color = progressBackgroundColor
    foregroundPaint.color = progressForegroundColor
    // Assigning paintMode to itself runs its setter, which reapplies the mode to the paints after
    // their colors change.
    paintMode = paintMode
  }

  @JsonName("progressSize")
  var progressSize: Int = dpToPx(100).toInt()
    private set

  @JsonName("progressStyle")
  var progressStyle: Int = 0
    set(value) {
      if (field != value) {
        field = value
        updateStyle()
        progressView.invalidate()
      }
    }

  @JsonName("progressHeight")
  var progressHeight: Float = dpToPx(10)
    set(value) {
      if (field == value) {
        return
      }

      if (progressStyle == 0) {
        // Uses the old field, so field is assigned only after this. For example, going from 10 to
        // 20 gives a ratio of 2, so top padding 4 becomes 8 and height becomes 20 + 8 + 8 = 36.
        val scaleValue = value / field

        topPadding = (topPadding * scaleValue).roundToInt()
        bottomPadding = (bottomPadding * scaleValue).roundToInt()
        height = value.toInt() + this.topPadding + this.bottomPadding
      } else {
        // In stroke styles the bar height is only the stroke width, so the box stays progressSize
        // tall.
        height = progressSize + this.topPadding + this.bottomPadding
        foregroundPaint.strokeWidth = value
        backgroundPaint.strokeWidth = value
      }

      field = value

      progressView.invalidate()
    }

  private fun updateStyle() {
    if (progressStyle == 0) {
      foregroundPaint.style = Paint.Style.FILL
      backgroundPaint.style = Paint.Style.FILL
      width = leftPadding + progressSize + rightPadding
      height = topPadding + progressHeight.toInt() + bottomPadding
    } else {
      foregroundPaint.style = Paint.Style.STROKE
      backgroundPaint.style = Paint.Style.STROKE
      foregroundPaint.strokeWidth = progressHeight
      backgroundPaint.strokeWidth = progressHeight
      width = leftPadding + progressSize + rightPadding
      height = topPadding + progressSize + bottomPadding
    }
  }

  override fun applyLayout() {
    updatePaints()
    updateStyle()
    super.applyLayout()
  }

  override fun applyValue(scaleValue: Float) {
    // Dividing by getScaleFactor() recovers the height at scale 1. For example, 20 at getScaleFactor() 2.0
    // gives 10, and a new scale of 1.5 gives 15.
    val originHeight = progressHeight / getScaleFactor()
    // Going through the setter also rescales the vertical paddings in style 0, or the stroke
    // widths in other styles.
    progressHeight = scaleValue * originHeight
    Logger.logVerbose("test_scale_height", "progressHeight:$progressHeight" + ",originShapeCorner:" + originHeight + ",scaleValue:" + getScaleFactor())
    rescale(scaleValue)
  }

  fun getShapeLabel() = if (progressStyle == 1) "圆形" else "线性"

  /**
   * Resizes the bar and scales the paddings by the ratio of the new size to the old one. For
   * example, 100 to 200 turns left padding 5 into 10. In style 0 only the horizontal paddings
   * scale. Values of zero or less are ignored.
   */
  fun setProgressSize(value: Int) {
    if (value <= 0) {
      return
    }

    val scaleValue = value / progressSize.toFloat()
    leftPadding = (leftPadding * scaleValue).roundToInt()
    rightPadding = (rightPadding * scaleValue).roundToInt()

    if (progressStyle == 0) {
      width = leftPadding + value + rightPadding
      height = topPadding + progressHeight.toInt() + bottomPadding
    } else {
      topPadding = (topPadding * scaleValue).roundToInt()
      bottomPadding = (bottomPadding * scaleValue).roundToInt()
      width = leftPadding + value + rightPadding
      height = topPadding + value + bottomPadding
    }

    // Assigned last because the ratio above needs the old size.
    progressSize = value
    progressView.invalidate()
  }

  @JsonName("progressBindType")
  var progressBindType: String = BindSource.NONE
    set(value) {
      if (field != value) {
        field = value
        progressView.invalidate()
      }
    }

  override fun onTimeChanged(time: Long, change: Boolean, isRefresh: Boolean) {
    super.onTimeChanged(time, change, isRefresh)
    // A positive time skips the repaint unless a global named progressBackgroundColor exists. Only
    // that key is checked, not the foreground one.
    if (time > 0 && !globals.containsKey("progressBackgroundColor")) {
      return
    }
    updatePaints()
    view.invalidate()
  }


  override val view: View
    get() = progressView

  /**
   * With SOURCE retention the annotation does not exist at runtime. Its companion strings are the
   * values that progressBindType is set to and compared against.
   */
  @Retention(AnnotationRetention.SOURCE)
  annotation class BindSource {
    companion object {
      val NONE = "无"
      val MUSIC_PROGRESS = "音乐进度"
      val VOLUME = "音量"
      val BATTERY = "电池"
      val YEAR_PASSED = "今年过去"
      val MONTH_PASSED = "本月过去"
      val TODAY_PASSED = "今天过去"
    }
  }
}
