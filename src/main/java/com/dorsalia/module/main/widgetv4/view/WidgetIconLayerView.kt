/*
 * Draws one icon layer. The SVG paths chosen by the properties' svg config value are merged into
 * one path, scaled to fit the padded scaled size and centred. The path is filled with the shadow
 * paint when it is visible, then with the active paint. The shader state in the properties is set
 * to match that transform before drawing, drawLayer from WidgetTouchController paints on top, and
 * touches go to handleLayerTouch.
 */
package com.dorsalia.module.main.widgetv4.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.graphics.withSave
import com.dorsalia.module.main.view.svg.SvgPathParser
import com.dorsalia.module.main.widgetv4.helper.WidgetSvgHelper
import com.dorsalia.module.main.widgetv4.widget.WidgetIconLayerProperties
import kotlin.math.max
import kotlin.math.min

/**
 * 图标图层：用于显示单独的图标组件
 */
class WidgetIconLayerView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    override val properties: WidgetIconLayerProperties = WidgetIconLayerProperties()
) : View(
    context, attr
),
    ShaderProvider<WidgetIconLayerProperties>,
    WidgetTouchController<WidgetIconLayerProperties> {

    /**
     * These hold the bounds of the raw icon path and of the padded target area; both, with path,
     * are reused on every draw.
     */
    private val contentBounds: RectF = RectF()
    private val bounds: RectF = RectF()


    private val path: Path = Path()


    /**
     * 默认为无操作
     */
    override var moveType: Int = TOUCH_TYPE.TOUCH_NONE

    /**
     * The same properties object serves as the ShaderProvider paint source.
     */
    override val paintProperties: WidgetIconLayerProperties
        get() = properties

    override fun onDraw(canvas: Canvas) {
        drawIcon(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return handleLayerTouch(event)
    }

    private fun drawIcon(canvas: Canvas) {
        // The path is rebuilt from the SVG on every draw, so a changed svg config value shows on
        // the next invalidate.
        path.reset()
        val svgBeanItem =
            WidgetSvgHelper.findSvgBeanItem(properties.getSvgConfigValue())
        svgBeanItem?.icon?.paths?.forEach {
            path.addPath(SvgPathParser.parsePath(it))
        }
        path.close()

        path.computeBounds(contentBounds, false)
        bounds.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            properties.scaledWidth.toFloat() - paddingRight,
            properties.scaledHeight.toFloat() - paddingBottom
        )

        val maxWidth = max(contentBounds.width(), contentBounds.height())
        val minWidth = min(bounds.width(), bounds.height())
        // Fits the larger side of the icon into the smaller side of the target. A 24x24 icon in a
        // 200x100 area gives scale 100/24, about 4.17, and shaderScale about 0.24.
        val scale = minWidth / maxWidth

        properties.shaderScale = 1 / scale
        properties.shaderOffsetX = bounds.centerX() - contentBounds.centerX()
        properties.shaderOffsetY = bounds.centerY() - contentBounds.centerY()
        properties.applyShader()

        if (properties.isShadowVisible) {
            canvas.withSave {
                // Moving the icon centre onto the target centre and scaling about that point keeps
                // the icon centred. The shadow is drawn first so the active fill covers it.
                scale(scale, scale, bounds.centerX(), bounds.centerY())
                translate(
                    bounds.centerX() - contentBounds.centerX(),
                    bounds.centerY() - contentBounds.centerY()
                )
                drawPath(path, properties.getShadowPaint())
            }
        }
        canvas.withSave {
            scale(scale, scale, bounds.centerX(), bounds.centerY())
            translate(
                bounds.centerX() - contentBounds.centerX(),
                bounds.centerY() - contentBounds.centerY()
            )
            drawPath(path, properties.getActivePaint())
        }

        drawLayer(canvas)
    }
}
