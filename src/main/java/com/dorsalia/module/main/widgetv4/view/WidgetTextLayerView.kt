/*
 * A text layer for the editor, built on AppCompatTextView. The framework draws the text first;
 * then onDraw sets or clears the paint's shadow from properties, and the helper draws its
 * decorations on top. It also acts as a ShaderProvider, exposing properties as paintProperties and
 * building its shader with ShaderProvider.ShaderUtils. Every touch is routed through
 * WidgetControllerHelper.
 */
package com.dorsalia.module.main.widgetv4.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dorsalia.module.main.widgetv4.widget.WidgetTextLayerProperties

/**
 * 编辑器中的文字控件
 */
class WidgetTextLayerView @JvmOverloads constructor(
    context: Context, override val properties: WidgetTextLayerProperties = WidgetTextLayerProperties(), attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs), WidgetTouchController<WidgetTextLayerProperties>, ShaderProvider<WidgetTextLayerProperties> {
    override var moveType: Int = 0
    override val paintProperties: WidgetTextLayerProperties
        get() = properties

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
     * ShaderUtils builds the shader on each read, from the same properties object as
     * paintProperties.
     */
    override val shader: Shader?
        get() = ShaderProvider.ShaderUtils.createShader(this)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The shadow is set after super.onDraw has already drawn the text, so this frame's text
        // uses whatever shadow the paint had before.
        if (properties.isShadowVisible) {
            // The radius is converted to Float. The offsets and the resolved colour are passed as
            // they come from properties.
            setShadowLayer(properties.getShadowRadius().toFloat(), properties.getShadowOffsetX(), properties.getShadowOffsetY(), properties.resolveShadowColor())
        } else {
            paint.clearShadowLayer()
        }
        // Decorations are drawn after the text, so they appear above it.
        canvas?.let { drawLayer(this, it) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return handleTouchEvent(this, event)
    }
}
