/*
 * The outermost editor container, a FrameLayout. Once attached to a window, it switches to a
 * software layer. It draws a helper grid behind its children when properties.isBackgroundEnabled
 * is set, and draws the helper's widget decorations in front of them. Unlike the other editor
 * views, its onTouchEvent uses plain FrameLayout handling instead of the helper.
 * interceptTouchEvent only decides whether the children get events.
 */
package com.dorsalia.module.main.widgetv4.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.dorsalia.module.main.widgetv4.widget.WidgetRootLayerContainerProperties

/**
 * 编辑器中的最外层容器布局
 */
class WidgetRootLayerContainerView @JvmOverloads constructor(
    context: Context, override val properties: WidgetRootLayerContainerProperties = WidgetRootLayerContainerProperties(), attrs: AttributeSet? = null
) : FrameLayout(context, attrs), WidgetTouchController<WidgetRootLayerContainerProperties> {
    override var moveType: Int = 0
    /**
     * 是否允许事件拦截
     */
    var interceptTouchEvent: Boolean = false

    /**
     * The layer type changes only under hardware acceleration, and only when it is not already
     * software, so reattaching does not repeat setLayerType. After the change, this view and its
     * children render through a software layer.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isHardwareAccelerated) {
            if (layerType != LAYER_TYPE_SOFTWARE) {
                setLayerType(LAYER_TYPE_SOFTWARE, null)
            }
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
        WidgetTouchController.WidgetControllerHelper.drawGrid(this, view, canvas)
    }

    fun drawForegroundLayer(view: View, canvas: Canvas) {
        WidgetTouchController.WidgetControllerHelper.drawWidget(this, view, canvas)
    }

    /**
     * super.onDraw runs first, so the grid is drawn over whatever FrameLayout draws. For a
     * ViewGroup, onDraw only runs when the view is not flagged willNotDraw, for example once a
     * background is set.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (properties.isBackgroundEnabled) {
            drawLayer(this, canvas)
        }
    }

    /**
     * Drawing in the foreground pass, after super, places the helper's decorations above all
     * children.
     */
    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        canvas?.let { drawForegroundLayer(this, it) }
    }

    /**
     * Returning true takes each gesture away from the children. Because onTouchEvent here does not
     * call the helper, those events only get default FrameLayout handling.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return interceptTouchEvent || super.onInterceptTouchEvent(event)
    }

    /**
     * A FrameLayout is not clickable by default, so unless that is changed, the root does not
     * consume the touches it receives.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }
}
