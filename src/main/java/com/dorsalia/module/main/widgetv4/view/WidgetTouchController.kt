package com.dorsalia.module.main.widgetv4.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import com.dorsalia.module.main.widgetv4.widget.BaseWidgetProperties
import kotlin.math.hypot

/**
 * Editor behaviour shared by every layer view: the selection and highlight overlay, the background
 * grid of the root container, and dragging / pinching a selected layer that may move.
 */
interface WidgetTouchController<T : BaseWidgetProperties> {

    val properties: T

    /**
     * One of TOUCH_TYPE: none, move (one finger) or scale (two fingers).
     */
    var moveType: Int

    fun drawSelectionBorder(view: View, canvas: Canvas) {
        WidgetControllerHelper.drawDebugInfo(this, view, canvas)
    }

    fun drawGrid(view: View, canvas: Canvas) {
        WidgetControllerHelper.drawSelectionBorder(this, view, canvas)
    }

    fun getPointerSpacing(event: MotionEvent): Float {
        return WidgetControllerHelper.calculateSpacing(this, event)
    }

    fun drawLayer(canvas: Canvas) {
        WidgetControllerHelper.drawWidget(this, this as View, canvas)
    }

    fun handleLayerTouch(event: MotionEvent): Boolean {
        return WidgetControllerHelper.handleTouchEvent(this, this as View, event)
    }

    object WidgetControllerHelper {
        private const val GRID_STEP = 20f

        private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FFFF9800")
            style = Paint.Style.STROKE
            strokeWidth = 3f
            pathEffect = DashPathEffect(floatArrayOf(12f, 8f), 0f)
        }
        private val gridPaint = Paint().apply {
            color = Color.parseColor("#33000000")
            strokeWidth = 1f
        }

        private var lastX = 0f
        private var lastY = 0f
        private var startSpacing = 0f
        private var startWidth = 0
        private var startHeight = 0

        /**
         * The overlay of a layer: a solid border while selected and a dashed one while highlighted
         * (picked in the layer list).
         */
        fun drawWidget(controller: WidgetTouchController<*>, view: View, canvas: Canvas) {
            if (controller.properties.isSelected) {
                controller.drawGrid(view, canvas)
            }
            if (controller.properties.isHighlighted) {
                controller.drawSelectionBorder(view, canvas)
            }
        }

        fun drawSelectionBorder(controller: WidgetTouchController<*>, view: View, canvas: Canvas) {
            drawBorder(view, canvas, controller.properties.paint)
        }

        fun drawDebugInfo(controller: WidgetTouchController<*>, view: View, canvas: Canvas) {
            drawBorder(view, canvas, highlightPaint)
        }

        private fun drawBorder(view: View, canvas: Canvas, paint: Paint) {
            val inset = paint.strokeWidth / 2
            canvas.drawRect(
                inset + view.scrollX,
                inset + view.scrollY,
                view.width - inset + view.scrollX,
                view.height - inset + view.scrollY,
                paint
            )
        }

        /**
         * The alignment grid drawn behind the layers of the root container.
         */
        fun drawGrid(controller: WidgetTouchController<*>, view: View, canvas: Canvas) {
            var x = GRID_STEP
            while (x < view.width) {
                canvas.drawLine(x, 0f, x, view.height.toFloat(), gridPaint)
                x += GRID_STEP
            }
            var y = GRID_STEP
            while (y < view.height) {
                canvas.drawLine(0f, y, view.width.toFloat(), y, gridPaint)
                y += GRID_STEP
            }
        }

        /**
         * Distance between the first two pointers, 0 with a single pointer.
         */
        fun calculateSpacing(controller: WidgetTouchController<*>, event: MotionEvent): Float {
            if (event.pointerCount < 2) {
                return 0f
            }
            return hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))
        }

        /**
         * A selected layer that may move follows one finger through its margins and resizes with
         * two. Margins and sizes are stored unscaled, so screen distances are divided by the scale
         * factor. Other layers take a tap as a click when the editor listens to them (the grid
         * editor selects a tapped layer), and else leave the gesture to their parents.
         */
        fun handleTouchEvent(controller: WidgetTouchController<*>, view: View, event: MotionEvent): Boolean {
            val properties = controller.properties
            if (!properties.isSelected || !properties.isMoveEnabled) {
                controller.moveType = TOUCH_TYPE.TOUCH_NONE
                if (view.isClickable && event.actionMasked == MotionEvent.ACTION_UP) {
                    view.performClick()
                }
                return view.isClickable
            }
            val factor = properties.getScaleFactor().takeIf { it > 0f } ?: 1f
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    controller.moveType = TOUCH_TYPE.TOUCH_MOVE
                    lastX = event.rawX
                    lastY = event.rawY
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    controller.moveType = TOUCH_TYPE.TOUCH_SCALE
                    startSpacing = controller.getPointerSpacing(event)
                    startWidth = properties.width
                    startHeight = properties.height
                }
                MotionEvent.ACTION_MOVE -> {
                    if (controller.moveType == TOUCH_TYPE.TOUCH_MOVE) {
                        properties.leftMargin += ((event.rawX - lastX) / factor).toInt()
                        properties.topMargin += ((event.rawY - lastY) / factor).toInt()
                        lastX = event.rawX
                        lastY = event.rawY
                    } else if (controller.moveType == TOUCH_TYPE.TOUCH_SCALE && startSpacing > 0f &&
                        startWidth > 0 && startHeight > 0
                    ) {
                        val ratio = controller.getPointerSpacing(event) / startSpacing
                        properties.width = (startWidth * ratio).toInt()
                        properties.height = (startHeight * ratio).toInt()
                    }
                }
                MotionEvent.ACTION_POINTER_UP -> controller.moveType = TOUCH_TYPE.TOUCH_NONE
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> controller.moveType = TOUCH_TYPE.TOUCH_NONE
            }
            return true
        }
    }
}
