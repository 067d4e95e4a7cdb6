/*
 * A FrameLayout container for the editor whose children overlap in the same space. It hands its
 * own decorations and all of its touch handling to WidgetTouchController.WidgetControllerHelper,
 * passing itself as the controller. The decorations are drawn in onDrawForeground, so they sit
 * above every child. A touch reaches the helper only when it lands on the container itself, or
 * when interceptTouchEvent takes it from the children.
 */
package com.dorsalia.module.main.widgetv4.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.dorsalia.module.main.widgetv4.widget.WidgetOverlapLayerContainerProperties

/**
 * 编辑器中的层叠布局容器
 */
class WidgetOverlapLayerContainerView @JvmOverloads constructor(
    context: Context, override val properties: WidgetOverlapLayerContainerProperties = WidgetOverlapLayerContainerProperties(), attrs: AttributeSet? = null
) : FrameLayout(context, attrs), WidgetTouchController<WidgetOverlapLayerContainerProperties> {
    override var moveType: Int = 0

    /**
     * 是否允许事件拦截
     */
    var interceptTouchEvent = false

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
     * super runs first, so the helper's drawing lands over the children and over any foreground
     * drawable.
     */
    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        canvas?.let { drawLayer(this, it) }
    }

    /**
     * When interceptTouchEvent is true, gestures are taken from the children and sent to
     * onTouchEvent. When it is false, the normal FrameLayout rules decide.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return interceptTouchEvent || super.onInterceptTouchEvent(event)
    }

    /**
     * Every event goes to the helper, and its return value decides whether the container keeps
     * receiving the rest of the gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return handleTouchEvent(this, event)
    }
}
