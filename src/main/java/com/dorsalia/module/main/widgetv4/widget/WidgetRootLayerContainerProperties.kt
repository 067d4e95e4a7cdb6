/*
 * Root container of a widget: it owns the child layers and the globals list that are serialized
 * with it, plus the WidgetRootLayerContainerView that draws them. scaleValue is a percentage, and
 * setting it pushes the matching float scale into every child's applyValue; the root's own
 * applyValue does nothing. Selection passes down to all children. To render, drawOnCanvas or
 * measureAndLayout must first measure and lay out the view at exactly scaledWidth × scaledHeight,
 * which also clears selection.
 */
package com.dorsalia.module.main.widgetv4.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.core.view.drawToBitmap
import com.dorsalia.lib.instrument.utils.NumberFormatUtils
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayMetrics
import com.dorsalia.module.main.widgetv4.update.WidgetConfigListener
import com.dorsalia.module.main.widgetv4.view.WidgetRootLayerContainerView

class WidgetRootLayerContainerProperties : BaseWidgetProperties(), IContainerLayerOperate,
  GlobalsManager {
  @JsonName("widgetType")
  override val widgetType = "RootLayerContainer"

  @JsonName(value = "viewgroup_items", subtypes = [BaseWidgetProperties::class])
  override var viewgroup_items = mutableListOf<BaseWidgetProperties>()

  @JsonName(value = "globals_list", subtypes = [GlobalsItem::class])
  override var globalsList = mutableListOf<GlobalsItem>()

  @JsonName("layoutGravity")
  override var layoutGravity = Gravity.CENTER
    set(value) {
      field = value
    }

  @JsonName("scale_vale")
  override var scaleValue = 100
    set(value) {
      field = value
      // For example, 150 becomes a scale of 1.5, and each child receives applyValue(1.5).
      scaleChildren(scale)
    }

  override val scale: Float
    get() {
      // Divides the percentage by 100 and converts the helper's result back to Float.
      val scaleF = formatScale(scaleValue)
      val parent = parent
      if (parent != null) {
        parent.widgetType
      }
      Logger.logInfo("test_scale_container", "对Root容器进行缩放 selfFloatScale: " + scaleF + " ")
      return scaleF
    }

  override var isSelected = super.isSelected
    set(value) {
      field = value
      // Every child gets the same flag, and the view is redrawn to match.
      viewgroup_items.forEach { it.isSelected = value }
      containerView.invalidate()
    }

  val containerView = WidgetRootLayerContainerView(BaseApplication.getInstance(), this)

  var isBackgroundEnabled = true
    set(value) {
      field = value
      containerView.invalidate()
    }

  fun formatScale(scale: Int): Float {
    return NumberFormatUtils.formatDecimal(2, scale / 100f).toFloat()
  }

  fun drawOnCanvas(canvas: Canvas) {
    measureAndLayout()
    view.setBackgroundColor(Color.TRANSPARENT)
    view.draw(canvas)
  }

  val bitmap: Bitmap
    get() = containerView.drawToBitmap()

  init {
    removeFlags(FLAG_TOUCH_EVENT)
    addFlags(2)
    addFlags(4096)
    addFlags(65536)

    initSize()
  }

  private fun initSize() {
    width = WidgetDisplayMetrics.getDefaultScaledWidth()
    height = WidgetDisplayMetrics.getNearFullWidth()
    backgroundColor = Color.TRANSPARENT
  }

  override fun applyUpdate(flags: WidgetConfigListener) {
    // This picks the IContainerLayerOperate default, because BaseWidgetProperties also declares
    // the method.
    super<IContainerLayerOperate>.applyUpdate(flags)
  }

  fun scaleChildren(scale: Float) =
          viewgroup_items.forEach { it.applyValue(scale) }

  /**
   * Does nothing; the root scales its children through scaleChildren.
   */
  override fun applyValue(scaleValue: Float) = Unit

  override val properties: BaseWidgetProperties
    get() = this

  override fun onTimeChanged(time: Long, change: Boolean, isRefresh: Boolean) {
    super<IContainerLayerOperate>.onTimeChanged(time, change, isRefresh)
  }

  override val view: View
    get() = containerView

  fun measureAndLayout() {
    val widthSpec = View.MeasureSpec.makeMeasureSpec(scaledWidth, View.MeasureSpec.EXACTLY)
    val heightSpec = View.MeasureSpec.makeMeasureSpec(scaledHeight, View.MeasureSpec.EXACTLY)
    containerView.measure(widthSpec, heightSpec)
    containerView.layout(0, 0, containerView.measuredWidth, containerView.measuredHeight)
    // Clearing selection through the setter deselects every child before drawing.
    isSelected = false
  }

  fun markDirty() {
    removeFlags(4096)
  }

  override fun applyLayout() {
    super.applyLayout()
    // Turns alpha from 0–255 into View alpha from 0 to 1; for example, 255 gives 1.0.
    view.alpha = alpha / 255f
    view.setBackgroundColor(backgroundColor)
  }
}
