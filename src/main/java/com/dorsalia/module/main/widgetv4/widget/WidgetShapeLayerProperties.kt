/*
 * Shape layer settings: which shape it is, its corner radius and its width and height, mapped onto
 * the inherited width, height and paddings, and drawn by WidgetShapeLayerView with shapePaint.
 * Square and circle keep the shape height equal to the content width, while a rectangle has its
 * own height. Resizing scales the paddings by the ratio of the new size to the old one, then
 * reapplies the view's shader. applyValue rescales the corner radius, and onTimeChanged recolors
 * the paint or shadow.
 */
package com.dorsalia.module.main.widgetv4.widget

import android.graphics.Paint
import android.view.View
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.dpToPx
import com.dorsalia.module.main.widgetv4.helper.Shape
import com.dorsalia.module.main.widgetv4.update.WidgetConfigListener
import com.dorsalia.module.main.widgetv4.view.WidgetShapeLayerView

class WidgetShapeLayerProperties : WidgetPaintProperties() {
  /**
   * Initialized before the init block below, because Kotlin runs property initializers and init
   * blocks in the order they are declared.
   */
  private val shapeView: WidgetShapeLayerView = WidgetShapeLayerView(BaseApplication.getInstance(), null, this)

  init {
    width = dpToPx(50).toInt()
    height = dpToPx(50).toInt()

    addFlags(16)
    addFlags(64)
    addFlags(128)
    addFlags(8)
  }

  @JsonName("widgetType")
  override val widgetType: String = "Shape"

  @JsonName("desc")
  override var desc: String = "形状"

  // 形状占用 长宽 形状弧度
  @JsonName("shapeOrdinal")
  var shapeOrdinal: Int = Shape.SQUARE.ordinal
    private set

  @JsonName("shapeCorner")
  var shapeCorner = 0f
    set(value) {
      field = value
      shapeView.invalidate()
    }
  @JsonName("shapeWidth")
  private var shapeWidth = width
  @JsonName("shapeHeight")
  private var shapeHeight = height

  @JsonName("shapeName")
  var shapeName: String = "方形"
    private set

  fun setShapeOrdinal(ordinal : Int) {
    if(shapeOrdinal == ordinal) return
    // Must be set before setShapeHeight, which branches on it.
    shapeOrdinal = ordinal
    when {
      ordinal == Shape.SQUARE.ordinal -> {
        setShapeHeight(contentWidth)
        setShape(Shape.SQUARE)
        shapeName = "方形"
      }
      ordinal == Shape.CIRCLE.ordinal -> {
        setShapeHeight(contentWidth)
        setShape(Shape.CIRCLE)
        shapeName = "圆形"
      }
      ordinal == Shape.RECT.ordinal -> {
        setShape(Shape.RECT)
        shapeName = "矩形"
      }
    }
  }


  fun setShape(value: Shape) {
    shapeView.invalidate()
  }

  fun setShapeHeight(value: Int) {
    // For square and circle the argument is ignored and the height follows contentWidth.
    if (shapeOrdinal == Shape.CIRCLE.ordinal || shapeOrdinal == Shape.SQUARE.ordinal) {
      shapeHeight = contentWidth
      height = shapeHeight + topPadding + bottomPadding
    } else {
      if (value <= 0) return
      // For example, going from 50 to 100 gives a scale of 2, so top padding 4 becomes 8 and
      // height becomes 8 + 100 + 8. toInt truncates, so 5 × 1.5 gives 7.
      val scale = value / shapeHeight.toFloat()

      topPadding = (topPadding * scale).toInt()
      bottomPadding = (bottomPadding * scale).toInt()

      height = topPadding + value + bottomPadding
      shapeHeight = value
      setShader(shapeView.shader)
    }
  }

  fun setShapeWidth(value: Int) {
    if (value <= 0) return
    val scale = value / shapeWidth.toFloat()

    // 等比缩放
    leftPadding = (leftPadding * scale).toInt()
    rightPadding = (rightPadding * scale).toInt()

    // Because width = left + value + right here, contentWidth equals value afterwards.
    width = leftPadding + value + rightPadding
    shapeWidth = value

    if (shapeOrdinal == Shape.CIRCLE.ordinal || shapeOrdinal == Shape.SQUARE.ordinal) {
      topPadding = (topPadding * scale).toInt()
      bottomPadding = (bottomPadding * scale).toInt()
      height = topPadding + value + bottomPadding

      // This recomputes height from contentWidth, which is now value, and sets shapeHeight to
      // value.
      setShapeHeight(value)
    }
    setShader(shapeView.shader)
  }

  override fun applyValue(scaleValue: Float) {
    super.applyValue(scaleValue)
    // Same unscaling as progressHeight: divide by getScaleFactor(), then apply the new scale.
    val originShapeCorner = shapeCorner / getScaleFactor()
    shapeCorner = scaleValue * originShapeCorner
    Logger.logVerbose("test_scale_shape_corner", "originShapeCorner:$originShapeCorner" + "shapeCorner" + shapeCorner + "scaleValue" + scaleValue + "originScale" + getScaleFactor())
    rescale(scaleValue)
  }

  override fun onTimeChanged(time: Long, change: Boolean, isRefresh: Boolean) {
    super.onTimeChanged(time, change, isRefresh)
    if (time <= 0) {
      if (isShadowVisible) {
        // A time of -1 forces an opaque black shadow; other non-positive times use the resolved
        // shadow color.
        setShadowColor(if (time == -1L) 0xFF000000.toInt() else resolveShadowColor())
      } else {
        getActivePaint().color = resolvePaintColor()
        setShaderBitmap(getShaderBitmapPath(), change, isRefresh)
        view.invalidate()
      }
    } else if (globals.containsKey("paintColor")) {
      getActivePaint().color = resolvePaintColor()
      setShaderBitmap(getShaderBitmapPath(), change, isRefresh)
      view.invalidate()
    }
  }

  override fun applyUpdate(flags: WidgetConfigListener) {
    super.applyUpdate(flags)
  }


  override val view: View
    get() = shapeView


  val contentWidth: Int
    get() = width - leftPadding - rightPadding

  val contentHeight: Int
    get() = height - topPadding - bottomPadding

  /**
   * Color, stroke width and style are read once at construction; paint style 0 means fill,
   * anything else means stroke.
   */
  private val shapePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = resolvePaintColor()
    strokeWidth = this@WidgetShapeLayerProperties.getStrokeWidth()
    style = if (getPaintStyle() == 0) Paint.Style.FILL else Paint.Style.STROKE
  }

  override fun getActivePaint(): Paint = shapePaint
}
