/*
 * Draws a circle, square or rectangle in the editor from WidgetShapeLayerProperties, rebuilding
 * one reused Path on every onDraw. The geometry comes from scaledWidth, scaledHeight, padding,
 * stroke width and corner size. properties.applyShader() is called first, then an optional shadow
 * pass and the main pass both draw that same path. As a ShaderProvider it exposes properties as
 * paintProperties and builds its shader with ShaderProvider.ShaderUtils. Touches and editor
 * decorations go through WidgetControllerHelper.
 */
package com.dorsalia.module.main.widgetv4.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.RequiresApi
import com.dorsalia.module.main.widgetv4.helper.Shape
import com.dorsalia.module.main.widgetv4.widget.WidgetShapeLayerProperties

class WidgetShapeLayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, override val properties: WidgetShapeLayerProperties = WidgetShapeLayerProperties()
) : View(context, attrs), WidgetTouchController<WidgetShapeLayerProperties>, ShaderProvider<WidgetShapeLayerProperties> {
    override val paintProperties: WidgetShapeLayerProperties
        get() = properties
    override var moveType: Int = 0

    private val shapePath = Path()
    private val shapeRect = RectF()

    override fun drawSelectionBorder(view: View, canvas: Canvas) {
        WidgetTouchController.WidgetControllerHelper.drawDebugInfo(this, view, canvas)
    }

    override fun drawGrid(view: View, canvas: Canvas) {
        WidgetTouchController.WidgetControllerHelper.drawSelectionBorder(this, view, canvas)
    }

    override fun getPointerSpacing(event: MotionEvent): Float {
        return WidgetTouchController.WidgetControllerHelper.calculateSpacing(this, event)
    }

    fun drawLayer(view: View, canvas: Canvas) {
        WidgetTouchController.WidgetControllerHelper.drawWidget(this, view, canvas)
    }

    fun handleTouchEvent(view: View, event: MotionEvent): Boolean {
        return WidgetTouchController.WidgetControllerHelper.handleTouchEvent(this, view, event)
    }

    /**
     * ShaderUtils builds the shader on each read; nothing in this class caches it.
     */
    override val shader: Shader?
        get() = ShaderProvider.ShaderUtils.createShader(this)

    @SuppressLint("DrawAllocation")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onDraw(canvas: Canvas) {
        // The path field is reused across frames, so it is reset here; otherwise shapes from
        // earlier draws would pile up.
        shapePath.reset()
        // Any other shapeOrdinal leaves the path empty, so only the helper's decorations appear.
        if (properties.shapeOrdinal == Shape.CIRCLE.ordinal) {
            // 圆形，半径取宽度的一半
            val radius = (properties.scaledWidth - paddingLeft - paddingRight).toFloat() / 2f -
                    if (properties.getPaintStyle() == 0) 0f else properties.getStrokeWidth() / 2f
            // The centre is the middle of the padded box. With scaledWidth 100, left padding 10
            // and right padding 0, x is (100 + 10 - 0) / 2 = 55, the midpoint of 10 and 100.
            shapePath.addCircle(
                (properties.scaledWidth + paddingLeft - paddingRight) / 2f,
                (properties.scaledHeight + paddingTop - paddingBottom) / 2f,
                radius,
                Path.Direction.CW
            )
        } else if (properties.shapeOrdinal == Shape.SQUARE.ordinal || properties.shapeOrdinal == Shape.RECT.ordinal) {
            // These edges are inset by half the stroke width and are only used when
            // getPaintStyle() is not 0.
            val right = properties.scaledWidth - properties.getStrokeWidth() / 2 - paddingRight
            val bottom = properties.scaledHeight - properties.getStrokeWidth() / 2 - paddingBottom
            // Paint style 0 uses the whole padded box with no stroke inset. Any other style insets
            // all four edges by half the stroke width.
            if (properties.getPaintStyle() == 0) {
                shapeRect[paddingLeft.toFloat(), paddingTop.toFloat(), properties.scaledWidth - paddingRight.toFloat()] =
                    properties.scaledHeight - paddingBottom.toFloat()
            } else {
                shapeRect[paddingLeft + properties.getStrokeWidth() / 2, paddingTop + properties.getStrokeWidth() / 2, right.toFloat()] =
                    bottom.toFloat()
            }
            // A corner value of exactly 0 gives sharp corners. Any other value is multiplied by
            // 1.5 * 3.6 = 5.4, so shapeCorner 10 gives a radius of 54 on both axes.
            if (properties.shapeCorner == 0f) {
                shapePath.addRect(shapeRect, Path.Direction.CW)
            } else {
                shapePath.addRoundRect(shapeRect, properties.shapeCorner * 1.5f * 3.6f, properties.shapeCorner * 1.5f * 3.6f, Path.Direction.CW)
            }
        }
        shapePath.close()

        // This runs before both draw passes, so any shader it sets is already in place when the
        // paints are used.
        properties.applyShader()
        // The shadow goes first, so the shape is painted over it.
        if (properties.isShadowVisible) {
            val saved = canvas.save()
            try {
                canvas.drawPath(shapePath, properties.getShadowPaint())
            } finally {
                canvas.restoreToCount(saved)
            }
        }
        val saved = canvas.save()
        try {
            canvas.drawPath(shapePath, properties.getActivePaint())
        } finally {
            canvas.restoreToCount(saved)
        }
        // Decorations are drawn last, on top of the shape.
        drawLayer(this, canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return handleTouchEvent(this, event)
    }
}
