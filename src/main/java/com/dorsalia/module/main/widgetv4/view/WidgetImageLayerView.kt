/*
 * Shows an image with the regular AppCompatImageView drawing, then lets WidgetTouchController draw
 * its layer over it. Every touch event goes to handleLayerTouch, whose result becomes the view's
 * touch result.
 */
package com.dorsalia.module.main.widgetv4.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.dorsalia.module.main.widgetv4.widget.WidgetDrawableLayerProperties

/**
 * 单独的图片组件
 */
class WidgetImageLayerView @JvmOverloads constructor(
    context: Context,
    override val properties: WidgetDrawableLayerProperties = WidgetDrawableLayerProperties(),
    attr: AttributeSet? = null,
) : AppCompatImageView(context, attr), WidgetTouchController<WidgetDrawableLayerProperties> {


    /**
     * 默认为无操作
     */
    override var moveType: Int = TOUCH_TYPE.TOUCH_NONE


    override fun onDraw(canvas: Canvas) {
        // The image is drawn first so the layer drawing ends up above it.
        super.onDraw(canvas)
        if (canvas != null) {
            drawLayer(canvas)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return handleLayerTouch(event)
    }
}
