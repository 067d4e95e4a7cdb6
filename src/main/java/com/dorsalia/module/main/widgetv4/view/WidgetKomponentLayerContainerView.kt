/*
 * A FrameLayout for a group layer. It draws its layer in the foreground pass, above its children,
 * and by default takes every touch itself through handleLayerTouch.
 */
package com.dorsalia.module.main.widgetv4.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.dorsalia.module.main.widgetv4.widget.WidgetKomponentLayerProperties

class WidgetKomponentLayerContainerView @JvmOverloads constructor(
    context: Context,
    override val properties: WidgetKomponentLayerProperties = WidgetKomponentLayerProperties(),
    attr: AttributeSet? = null,
) :
    FrameLayout(context, attr), WidgetTouchController<WidgetKomponentLayerProperties> {

    /**
     * 默认拦截-消费
     */
    private var interceptTouch: Boolean = true

    override var moveType: Int = TOUCH_TYPE.TOUCH_NONE

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        if (canvas != null) {
            drawLayer(canvas)
        }
    }

    /**
     * While interceptTouch is true, events do not reach the children.
     * setInterceptTouchEvent(false) returns to the FrameLayout default so children can handle
     * them.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return interceptTouch || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return handleLayerTouch(event)
    }

    fun setInterceptTouchEvent(intercept: Boolean) {
        interceptTouch = intercept
    }


}
