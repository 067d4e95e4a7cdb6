/*
 * Draws a progress indicator in the editor, either a horizontal bar or a ring. Its fill fraction
 * is read again from PlaceholderTextFormatter on every onDraw, using properties.progressBindType.
 * Both styles reuse two RectF fields: outerRect is the full track, painted with backgroundPaint,
 * and progressRect is the filled part, painted with foregroundPaint. The track is drawn first so
 * the fill lies over it. After the shape, drawLayer lets the helper add editor decorations, and
 * touches go to the same helper.
 */
package com.dorsalia.module.main.widgetv4.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dorsalia.module.main.widgetv4.helper.PlaceholderTextFormatter
import com.dorsalia.module.main.widgetv4.widget.WidgetProgressLayerProperties

/**
 * 编辑器中的进度条控件
 */
class WidgetProgressLayerView @JvmOverloads constructor(
    context: Context, override val properties: WidgetProgressLayerProperties = WidgetProgressLayerProperties(), attrs: AttributeSet? = null
) : View(context, attrs), WidgetTouchController<WidgetProgressLayerProperties> {
    override var moveType: Int = 0

    private val outerRect = RectF()
    private val progressRect = RectF()
    /**
     * The drawing treats this as a fraction of the track. For example, 0.25 gives a quarter-width
     * bar or a 90-degree arc. The 0.5 value only lasts until the first onDraw replaces it.
     */
    private var progress = 0.5f

    /**
     * Bar sizes come from properties.scaledWidth and scaledHeight, not from the measured size.
     * With scaledWidth 200, paddings of 10 and progress 0.5, the fill spans 10 to 10 + 180 * 0.5 =
     * 100, while the track spans 10 to 190.
     */
    private fun drawRectProgress(canvas: Canvas) {
        // 用于绘制进度
        progressRect[paddingLeft.toFloat(), paddingTop.toFloat(), (properties.scaledWidth - paddingLeft - paddingRight) * progress + paddingLeft.toFloat()] =
            properties.scaledHeight.toFloat() - paddingBottom.toFloat()
        // 用于绘制外边框
        outerRect[paddingLeft.toFloat(), paddingTop.toFloat(), (properties.scaledWidth - paddingRight).toFloat()] =
            (properties.scaledHeight - paddingBottom).toFloat()
        // Each draw is wrapped in save and restoreToCount, so the canvas state is restored even if
        // the draw call throws.
        var saved = canvas.save()
        try {
            canvas.drawRect(outerRect, properties.backgroundPaint)
        } finally {
            canvas.restoreToCount(saved)
        }
        saved = canvas.save()
        try {
            canvas.drawRect(progressRect, properties.foregroundPaint)
        } finally {
            canvas.restoreToCount(saved)
        }
    }

    /**
     * 进度以横纵中心点为起始处
     */
    private fun drawArcProgress(canvas: Canvas) {
        // The ring uses the measured width and height, with integer halves. Its oval is inset by
        // half of progressHeight on each side. For width 200, progressHeight 20 and no padding,
        // left is 10 and right is 100 + 90 = 190.
        val halfWidth = width / 2
        val halfHeight = height / 2

        // 用于绘制进度
        progressRect[paddingLeft + properties.progressHeight / 2, paddingTop + properties.progressHeight / 2, halfWidth + (halfWidth - properties.progressHeight / 2) - paddingRight.toFloat()] =
            halfHeight + (halfHeight - properties.progressHeight / 2) - paddingBottom.toFloat()
        // 用于绘制外边框
        outerRect[paddingLeft + properties.progressHeight / 2, paddingTop + properties.progressHeight / 2, halfWidth + (halfWidth - properties.progressHeight / 2) - paddingRight.toFloat()] =
            halfHeight + (halfHeight - properties.progressHeight / 2) - paddingBottom.toFloat()
        var saved = canvas.save()
        try {
            // This draws a full 360-degree track. useCenter is false, so no wedge is drawn to the
            // centre.
            canvas.drawArc(outerRect, 0f, 360f, false, properties.backgroundPaint)
        } finally {
            canvas.restoreToCount(saved)
        }
        saved = canvas.save()
        try {
            // The sweep starts at -90 degrees, the top of the oval, and runs clockwise through 360
            // * progress degrees. For example, 0.5 gives a half ring that ends at the bottom.
            canvas.drawArc(progressRect, -90f, 360 * progress, false, properties.foregroundPaint)
        } finally {
            canvas.restoreToCount(saved)
        }
    }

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

    override fun onDraw(canvas: Canvas) {
        // The fraction is refreshed on every draw, so invalidate() is enough to show a new bound
        // value.
        progress = PlaceholderTextFormatter.getProgressFraction(properties.progressBindType)
        // Style values other than 0 and 1 draw no shape, only the helper's decorations.
        when (properties.progressStyle) {
            0 -> drawRectProgress(canvas)
            1 -> drawArcProgress(canvas)
        }
        drawLayer(this, canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return handleTouchEvent(this, event)
    }
}
