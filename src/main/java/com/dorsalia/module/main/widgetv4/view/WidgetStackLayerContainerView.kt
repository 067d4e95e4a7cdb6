/*
 * An editor container laid out as a LinearLayout, so its children sit one after another instead of
 * overlapping. Its foreground decorations and touch handling go through the same helper calls as
 * the overlap container. interceptTouchEvent defaults to true here. So by default the children
 * receive no touch events, and gestures inside the container reach the helper through
 * onTouchEvent.
 */
package com.dorsalia.module.main.widgetv4.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.dorsalia.module.main.widgetv4.widget.WidgetStackLayerContainerProperties

/**
 * 编辑器中的堆叠布局容器
 */
class WidgetStackLayerContainerView @JvmOverloads constructor(
    context: Context, override val properties: WidgetStackLayerContainerProperties = WidgetStackLayerContainerProperties(), attrs: AttributeSet? = null
) : LinearLayout(context, attrs), WidgetTouchController<WidgetStackLayerContainerProperties> {
    override var moveType: Int = 0
    /**
     * 是否允许事件拦截
     */
    var interceptTouchEvent = true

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
     * super runs first, so the helper draws above the children and any foreground drawable.
     */
    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        canvas?.let { drawLayer(this, it) }
    }

    /**
     * With the default of true, the children never see ACTION_DOWN; setting it to false restores
     * the normal LinearLayout dispatch.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return interceptTouchEvent || super.onInterceptTouchEvent(event)
    }

    /**
     * The helper's return value decides whether this container keeps receiving the rest of the
     * gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return handleTouchEvent(this, event)
    }
}
