/*
 * Draws one vector icon, built from SVG path strings, centred and scaled so its longer side fits.
 * Setting svgConfigString parses a JSON config, loads the named asset list, picks the item whose
 * code matches and applies the configured paint colour. Assigning svgBeanItem directly, or calling
 * setSvgColor or setShader, also triggers a redraw. onDraw rebuilds a single Path from the item's
 * strings on every frame.
 */
package com.dorsalia.module.main.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.SvgBeanItem
import com.dorsalia.module.main.bean.SvgConfig
import com.dorsalia.module.main.view.svg.SvgPathParser
import kotlin.math.min

class CustomSVGView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  init {
    context.obtainStyledAttributes(attrs, R.styleable.CustomSVGView).recycle()
  }
  private val pathBounds = RectF()
  val drawRect = Rect()
  val paint = Paint()
  var svgBeanItem: SvgBeanItem? = null
    set(value) {
      field = value
      invalidate()
    }

  fun setSvgColor(color: Int) {
    paint.color = color
    invalidate()
  }

  fun setShader(shader: Shader?) {
    paint.shader = shader
    invalidate()
  }

  var svgConfigString: String? = null
    get() = field
    set(value) {
      field = value
      //解析svgConfig
      val svgConfig = JsonUtils.readString(value, SvgConfig::class.java)
      // If the config doesn't parse, the previous item and colour stay; if no asset entry matches
      // the code, svgBeanItem becomes null and nothing is drawn.
      if (svgConfig != null) {
        svgBeanItem = JsonUtils.readListFromString(
            FileExUtils.readAssetText(BaseApplication.getInstance(), svgConfig.jsonName),
            SvgBeanItem::class.java
        ).firstOrNull { it.properties.code == svgConfig.code }
        //设置画笔颜色
        paint.color = Color.parseColor(svgConfig.paintColor)
      }

      invalidate()
    }
  val path = Path()
  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)
    canvas?.save()
    // With the half scale, this translate puts the local point (width/2, height/2) on the view
    // centre, so the icon ends up half of min(width, height) across.
    canvas?.scale(0.5f, 0.5f)
    canvas?.translate((width / 2).toFloat(), (height / 2).toFloat())
    val svgItem = svgBeanItem

    if (svgItem != null) {

      val paths = svgItem.icon.paths

      path.reset()
      paths.forEach { path.addPath(SvgPathParser.parsePath(it)) }

      //获取路径边界
      path.computeBounds(pathBounds, false)

      getDrawingRect(drawRect)
      //svg图标按比例缩放
      val size = pathBounds.width().coerceAtLeast(pathBounds.height())
      // Example: a 200x100 view and 24x12 path bounds give a scale of 100/24, so the path spans
      // 100 local units, 50 px on screen.
      val scale = min(width,height) / size
      canvas?.scale(scale, scale, drawRect.centerX().toFloat(), drawRect.centerY().toFloat())
      canvas?.translate(
          drawRect.centerX() - pathBounds.centerX(),
          drawRect.centerY() - pathBounds.centerY()
      )
      canvas?.drawPath(path, paint)
    }
    canvas?.restore()
  }



}
