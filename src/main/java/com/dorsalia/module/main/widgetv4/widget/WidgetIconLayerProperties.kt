/*
 * Properties of an icon layer that a WidgetIconLayerView draws from an SVG configuration in JSON
 * form. iconType selects where that configuration comes from: the stored svgConfigPath for 0 and
 * unknown types, or configurations built by WidgetSvgHelper for 1 and 2. The layer keeps its own
 * fill or stroke Paint and positions a shader on it and on the shadow paint through the inherited
 * shader matrix. It resizes the icon by scaling the paddings against iconWidth. onTimeChanged
 * refreshes the colour and shader bitmap when the time is non-positive or a paintColor global is
 * bound.
 */
package com.dorsalia.module.main.widgetv4.widget

import android.graphics.Paint
import android.view.View
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.dpToPx
import com.dorsalia.module.main.widgetv4.helper.TouchEventAction
import com.dorsalia.module.main.widgetv4.helper.TouchEventType
import com.dorsalia.module.main.widgetv4.helper.WidgetSvgHelper
import com.dorsalia.module.main.widgetv4.view.ShaderProvider
import com.dorsalia.module.main.widgetv4.view.WidgetIconLayerView

class WidgetIconLayerProperties : WidgetPaintProperties() {

    @JsonName("widgetType")
    override val widgetType: String

    @JsonName("desc")
    private var descText = "图标"

    @JsonName("iconType")
    private var iconType = 0

    @JsonName("svgConfigPath")
    private var svgConfigPath = "{\"jsonName\":\"svg/entypo.json\",\"paintStrokeSize\":6,\"code\":59631,\"name\":\"raindrop\",\"index\":0,\"indexTag\":-1,\"paintColor\":\"#000000\",\"paintStyle\":0}"

    /**
     * Shader offsets are subtracted from the scaled paddings in applyShader, so a positive offset
     * shifts the shader image up or left.
     */
    @JsonName("shaderOffsetX")
    var shaderOffsetX = 0f

    @JsonName("shaderOffsetY")
    var shaderOffsetY = 0f

    @JsonName("shaderScale")
    var shaderScale = 0f

    /**
     * Icon content side in pixels, starting at the 50 dp width. setIconSize uses it as the divisor
     * for its scale ratio.
     */
    @JsonName("iconWidth")
    private var iconWidth = 0

    private val iconLayerView: WidgetIconLayerView

    private var activePaint: Paint

    override var desc: String
        get() = descText
        set(value) {
            descText = value
        }

    override fun applyValue(value: Float) {
        rescale(value)
    }

    override fun getShadowScale(): Float {
        return shaderScale
    }

    override fun setShadowScale(shadowScale: Float) {}


    override fun getActivePaint(): Paint {
        return activePaint
    }

    /**
     * The matrix is reset first so earlier translations do not accumulate. preScale applies the
     * scale before the translation, so with scaled padding 10, offset 4 and scale 2, the shader
     * point (1,1) lands at (8,8). The shadow paint shares the shader only while the shadow is
     * visible.
     */
    override fun applyShader() {
        // A null shader skips the matrix and clears the active paint's shader.
        val shader = (view as ShaderProvider<*>).shader
        getShaderMatrix().reset()
        getShaderMatrix().setTranslate(getScaledLeftPadding() - shaderOffsetX,
            getScaledTopPadding() - shaderOffsetY)
        getShaderMatrix().preScale(shaderScale, shaderScale)
        shader?.setLocalMatrix(getShaderMatrix())

        getActivePaint().shader = shader
        if (isShadowVisible) {
            getShadowPaint().shader = shader
        } else {
            getShadowPaint().shader = null
        }
    }

    fun getIconType(): Int {
        return iconType
    }

    fun getIconContentWidth(): Int {
        return width - leftPadding - rightPadding
    }

    fun getSvgConfigValue(): String {
        return when (iconType) {
            0 -> svgConfigPath
            1 -> WidgetSvgHelper.buildPlayPauseJson(this)
            2 -> WidgetSvgHelper.findWeatherSvgConfig()
            else -> svgConfigPath
        }
    }

    fun refreshIconWidth(imageWidth: Int) {
        getIconContentWidth()
    }

    /**
     * Nothing happens when the type is unchanged. For each of the three known types, the new
     * configuration is stored in svgConfigPath. Types 0 and 2 also clear the touch event, while
     * type 1 keeps it.
     */
    fun setIconType(iconType: Int) {
        if (this.iconType != iconType) {
            this.iconType = iconType
            when (iconType) {
                1 -> {
                    setSvgConfigPath(WidgetSvgHelper.buildPlayPauseJson(this))
                }
                2 -> {
                    setSvgConfigPath(WidgetSvgHelper.findWeatherSvgConfig())
                    resetIconSettings(this)
                }
                0 -> {
                    setSvgConfigPath("{\"jsonName\":\"svg/entypo.json\",\"paintStrokeSize\":6,\"code\":59631,\"name\":\"raindrop\",\"index\":0,\"indexTag\":-1,\"paintColor\":\"#000000\",\"paintStyle\":0}")
                    resetIconSettings(this)
                }
            }

            WidgetSvgHelper.findSvgBeanItem(getSvgConfigValue())?.properties?.name
        }
    }

    /**
     * With iconWidth 50, paddings 10 and size 25, the scale is 0.5, giving paddings 5 and width
     * and height 5+25+5 = 35. The vertical sides reuse the ratio taken before iconWidth changed.
     */
    fun setIconSize(size: Int) {
        if (size <= 0) return

        val scale = size.toFloat() / iconWidth.toFloat()

        leftPadding = (leftPadding * scale).toInt()
        rightPadding = (rightPadding * scale).toInt()
        width = leftPadding + size + rightPadding

        iconWidth = size

        topPadding = (topPadding * scale).toInt()
        bottomPadding = (bottomPadding * scale).toInt()
        height = topPadding + size + bottomPadding

        refreshIconWidth(size)
        setShader(iconLayerView.shader)
    }

    fun getIconName(): String {
        val item = WidgetSvgHelper.findSvgBeanItem(getSvgConfigValue())
        return if (item != null) item.properties.name else "RAINDROP"
    }

    override val view: View
        get() = iconLayerView

    private fun resetIconSettings(properties: WidgetIconLayerProperties) {
        properties.touchEvent.type = TouchEventType.NONE
        properties.touchEvent.uri = ""
        properties.touchEvent.action = TouchEventAction.NONE
        properties.touchEvent.name = "请选择"
    }

    /**
     * Only a changed string triggers a redraw.
     */
    fun setSvgConfigPath(svgConfigPath: String) {
        if (this.svgConfigPath != svgConfigPath) {
            this.svgConfigPath = svgConfigPath
            iconLayerView.invalidate()
        }
    }

    /**
     * At a non-positive time with the shadow visible, only the shadow colour is set; the paint
     * colour and shader bitmap stay as they are.
     */
    override fun onTimeChanged(time: Long, isKom: Boolean, newDir: Boolean) {
        super.onTimeChanged(time, isKom, newDir)
        when {
            time <= 0 -> when {
                // -1 resets the shadow to opaque black
                isShadowVisible -> setShadowColor(
                    if (time == -1L) -0x1000000 else resolveShadowColor())
                else -> {
                    getActivePaint().color = resolvePaintColor()
                    setShaderBitmap(getShaderBitmapPath(), isKom, newDir)
                    view.invalidate()
                }
            }
            globals.containsKey("paintColor") -> {
                getActivePaint().color = resolvePaintColor()
                setShaderBitmap(getShaderBitmapPath(), isKom, newDir)
                view.invalidate()
            }
        }
    }

    /**
     * activePaint is built last because it reads the paint color, stroke width and style.
     */
    init {
        iconLayerView = WidgetIconLayerView(BaseApplication.getInstance(), null, this)
        width = dpToPx(50).toInt()
        height = dpToPx(50).toInt()
        addFlags(131072)
        addFlags(64)
        addFlags(128)
        addFlags(8)
        widgetType = "Icon"
        descText = "图标"
        svgConfigPath = "{\"jsonName\":\"svg/entypo.json\",\"paintStrokeSize\":6,\"code\":59631,\"name\":\"raindrop\",\"index\":0,\"indexTag\":-1,\"paintColor\":\"#000000\",\"paintStyle\":0}"
        iconWidth = width
        height
        shaderScale = 1.0f
        activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = resolvePaintColor()
            strokeWidth = this@WidgetIconLayerProperties.getStrokeWidth()
            // Paint style 0 means fill; any other value draws strokes.
            style = if (getPaintStyle() == 0) Paint.Style.FILL else Paint.Style.STROKE
        }
    }
}
