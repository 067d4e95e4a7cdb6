/*
 * Abstract base for drawn widgets, storing the paint's style, colour, mode, stroke width, shadow
 * settings and shader source. Subclasses supply the main paint through getActivePaint. This class
 * keeps a separate shadowPaint with the same style, width and shader. applyLayout pushes the
 * stored values into the paints in a fixed order: paint state, base layout, shadow offset, shader
 * choice, then the shader matrix. The shadow offset comes from direction and distance and widens
 * the paddings on the side the shadow falls. The paint and shadow colours can be replaced by a
 * global value through resolveGlobal.
 */
package com.dorsalia.module.main.widgetv4.widget

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.dp
import com.dorsalia.module.main.widgetv4.helper.WidgetSaveManager
import com.dorsalia.module.main.widgetv4.view.ShaderProvider
import java.io.File
import kotlin.math.cos
import kotlin.math.sin

/**
 * 绘制相关的属性
 *
 */
@Suppress("SpellCheckingInspection")
abstract class WidgetPaintProperties : BaseWidgetProperties() {

    //绘制相关属性
    //0代表填充,1代表描边
    @JsonName(value = "paintStyle")
    private var paintStyle = 0

    @JsonName(value = "paintColor")
    private var paintColor: Int = Color.WHITE

    /**
     * Stored as a string. setPaintMode looks it up with PaintMode.valueOf, which throws
     * IllegalArgumentException for any string that is not a constant name.
     */
    @JsonName(value = "paintMode")
    private var paintMode: String = PaintMode.NORMAL.label()

    @JsonName(value = "paintStrokeWidth")
    private var strokeWidth: Float = 1.dp.toFloat()

    @JsonName(value = "isShowShadow")
    private var shadowVisible: Boolean = false

    //阴影属性
    // 阴影半径(模糊程度) 值越大阴影越模糊
    @JsonName(value = "shadowRadius")
    private var shadowRadius: Int = 1

    // 阴影颜色
    @JsonName(value = "shadowColor")
    private var shadowColor: Int = Color.BLACK

    /**
     * Multiplies the offsets only when a shadow layer is built; the stored offsets and the
     * paddings are not scaled.
     */
    @JsonName(value = "shadowScale")
    private var shadowScale = 1.0f

    /**
     * Length of the shadow offset, turned into x and y by computeShadowOffset.
     */
    @JsonName(value = "shadowDistance")
    private var shadowDistance = 0

    /**
     * Angle in degrees, which setShadowDirection clamps to 0..360.
     */
    @JsonName(value = "shadowDirection")
    private var shadowDirection = 0

    // 阴影偏移
    @JsonName(value = "shadowOffsetX")
    private var shadowOffsetX: Float = 0.0f

    @JsonName(value = "shadowOffsetY")
    private var shadowOffsetY: Float = 0.0f

    // 为 1 时使用 music_shader_path
    @JsonName(value = "bitmapShaderType")
    private var bitmapShaderType = -1

    //着色器属性
    @JsonName(value = "shaderType")
    private var shaderType: Int = 0

    /**
     * Not serialised. It is set to an absolute bitmap path, to "music_shader_path" or to null by
     * setShaderBitmap, setBitmapShaderType and applyLayout.
     */
    private var shaderPath: String? = null

    @JsonName(value = "shaderBitmapPath")
    private var shaderBitmapPath: String? = null

    /**
     * The last shader pushed to the paints. setShader compares against it to skip repeated work.
     */
    private var shader: Shader? = null

    /**
     * Built while the object is constructed, from the field values at that moment. With the
     * defaults it is a fill paint at 1dp with a (0, 0) offset, since the distance is 0.
     */
    private var shadowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = if (0 == getPaintStyle()) Paint.Style.FILL else Paint.Style.STROKE
        strokeWidth = this@WidgetPaintProperties.getStrokeWidth()
        val dy = computeShadowOffset()
        setShadowLayer(shadowRadius.toFloat(), dy.first, dy.second, resolveShadowColor())
    }
    /**
     * A single matrix reused by every applyShader call; it is reset before each translation.
     */
    private val matrix: Matrix = Matrix()

    /**
     * Undoes the previous scale and applies the new one. For example, width 4, getScaleFactor() 2
     * and value 1.5 give 4 / 2 × 1.5 = 3. A result of zero or less is dropped by setStrokeWidth.
     */
    @Suppress("SpellCheckingInspection")
    override fun applyValue(value: Float) {
        //精确画笔大小
        val size = getStrokeWidth() / getScaleFactor() * value
        setStrokeWidth(size)
        Logger.logVerbose("test_scale_value", "strokeWidth:${getStrokeWidth()}")
    }

    /**
     * Copies every stored paint setting onto the active paint. The colour goes through the global
     * lookup, and style 0 means fill while any other value means stroke. Because setPaintMode also
     * invalidates the view, this ends with a redraw request.
     */
    private fun applyPaintState() {
        // 配置画笔颜色
        getActivePaint().color = resolvePaintColor()

        // 配置画笔描边大小
        getActivePaint().strokeWidth = getStrokeWidth()

        // 配置画笔样式（填充和空心）
        getActivePaint().style = if (0 == getPaintStyle()) Paint.Style.FILL else Paint.Style.STROKE

        // 配置画笔模式
        setPaintMode(getPaintMode())
    }

    abstract fun getActivePaint(): Paint

    /**
     * setShadowColor first builds a layer with offsets scaled by shadowScale. The second call then
     * replaces it with unscaled offsets, so the final layer is black with the raw offsets.
     */
    private fun applyShadow() {
        setShadowColor(Color.BLACK)
        shadowPaint.setShadowLayer(
            shadowRadius.toFloat(),
            getShadowOffsetX(),
            getShadowOffsetY(),
            resolveShadowColor()
        )
    }

    /**
     * Takes the shader from the view, which must implement ShaderProvider or the cast throws. It
     * moves the shader by the scaled left and top padding, then sets it on the active paint. The
     * shadow paint gets the shader only while the shadow is visible. The cached shader field is
     * left untouched.
     */
    open fun applyShader() {
        val shader: Shader? = (view as ShaderProvider<*>).shader
        matrix.reset()
        matrix.setTranslate(getScaledLeftPadding().toFloat(), getScaledTopPadding().toFloat())
        shader?.setLocalMatrix(matrix)
        getActivePaint().shader = shader
        if (shadowVisible) {
            shadowPaint.shader = shader
        } else {
            shadowPaint.shader = null
        }
    }

    /**
     * No-op when the style is unchanged; otherwise both paints are switched and the view is
     * invalidated.
     */
    open fun setPaintStyle(paintStyle: Int) {
        if (this.paintStyle != paintStyle) {
            this.paintStyle = paintStyle
            getActivePaint().style =
                if (0 == paintStyle) Paint.Style.FILL else Paint.Style.STROKE
            shadowPaint.style = if (0 == paintStyle) Paint.Style.FILL else Paint.Style.STROKE
            view.invalidate()
        }
    }

    open fun getPaintStyle(): Int {
        return paintStyle
    }

    open fun setPaintColor(paintColor: Int) {
        if (this.paintColor != paintColor) {
            this.paintColor = paintColor
            getActivePaint().color = resolvePaintColor()
            view.invalidate()
        }
    }

    /**
     * Uses the stored colour unless a global under "paintColor" supplies one. A global value that
     * Color.parseColor cannot read throws IllegalArgumentException.
     */
    @SuppressLint("Range")
    open fun resolvePaintColor(): Int {
        return resolveGlobal(
            "paintColor",
            { paintColor },
            { Color.parseColor(it.value.value) })
    }

    open fun getPaintMode(): String {
        return paintMode
    }

    open fun setPaintMode(paintMode: String) {
        this.paintMode = paintMode
        PaintMode.valueOf(paintMode).apply(getActivePaint())
        view.invalidate()
    }

    open fun getStrokeWidth(): Float {
        return strokeWidth
    }

    /**
     * Zero or negative widths are ignored. Otherwise the width is kept identical on both paints,
     * and nothing is redrawn when the width is unchanged.
     */
    open fun setStrokeWidth(strokeWidth: Float) {
        if (strokeWidth <= 0) return
        if (this.strokeWidth != strokeWidth) {
            this.strokeWidth = strokeWidth
            getActivePaint().strokeWidth = this.strokeWidth
            shadowPaint.strokeWidth = this.strokeWidth
            view.invalidate()
        }
    }

    /**
     * Turning the shadow off resets every shadow setting and the paddings; turning it on rebuilds
     * the layer through applyShadow.
     */
    var isShadowVisible: Boolean
        get() = shadowVisible
        set(shadowVisible) {
            this.shadowVisible = shadowVisible
            if (!shadowVisible) {
                resetShadow()
            } else {
                applyShadow()
            }
        }

    fun getShadowRadius(): Int {
        return shadowRadius
    }

    /**
     * Rebuilds the layer at once, using offsets multiplied by shadowScale and the resolved shadow
     * colour.
     */
    fun setShadowRadius(shadowRadius: Int) {
        this.shadowRadius = shadowRadius

        shadowPaint.setShadowLayer(
            shadowRadius.toFloat(),
            getShadowOffsetX() * getShadowScale(),
            getShadowOffsetY() * getShadowScale(),
            resolveShadowColor()
        )
        view.invalidate()
    }

    open fun getShadowScale(): Float {
        return shadowScale
    }

    /**
     * Only stores the value; it takes effect the next time a shadow layer is rebuilt.
     */
    open fun setShadowScale(shadowScale: Float) {
        this.shadowScale = shadowScale
    }

    open fun getShadowOffsetX(): Float {
        return shadowOffsetX
    }

    open fun getShadowOffsetY(): Float {
        return shadowOffsetY
    }

    open fun getShaderType(): Int {
        return shaderType
    }

    open fun setShaderType(shaderType: Int) {
        this.shaderType = shaderType
    }

    fun getShaderPath(): String? {
        return shaderPath
    }

    fun getShadowDirection(): Int {
        return shadowDirection
    }

    fun setShadowColor(shadowColor: Int) {
        this.shadowColor = shadowColor
        shadowPaint.setShadowLayer(
            shadowRadius.toFloat(),
            getShadowOffsetX() * getShadowScale(),
            getShadowOffsetY() * getShadowScale(),
            resolveShadowColor()
        )
        view.invalidate()
    }

    fun getShaderBitmapPath(): String? {
        return shaderBitmapPath
    }

    fun getShader(): Shader? {
        return shader
    }

    fun setShader(shader: Shader?) {
        if (this.shader != shader) {
            this.shader = shader
            getActivePaint().shader = this.shader
            if (shadowVisible) {
                shadowPaint.shader = this.shader
            } else {
                shadowPaint.shader = null
            }
            view.invalidate()
        }
    }

    fun getShaderMatrix(): Matrix {
        return matrix
    }

    fun getShadowDistance(): Int {
        return shadowDistance
    }

    fun getBitmapShaderType(): Int {
        return bitmapShaderType
    }

    /**
     * 设置着色器背景图
     */
    fun setShaderBitmap(bitmapPath: String?, isPreview: Boolean, isWear: Boolean) {
        this.shaderBitmapPath = bitmapPath
        setShaderType(if (this.shaderBitmapPath == null) {
            this.shaderPath = null
            setBitmapShaderType(-1)
            0
        } else {
            this.shaderPath = getShaderBitmapAbsolutePath(isPreview, isWear)
            1
        })
        setShader((view as ShaderProvider<*>).shader)
    }

    /**
     * 背景图在保存目录中的绝对路径
     */
    fun getShaderBitmapAbsolutePath(isPreview: Boolean, isWear: Boolean): String? {
        val dirShader: File = WidgetSaveManager.getSaveDir(isPreview, isWear)
        return if (this.shaderBitmapPath == null) {
            null
        } else {
            File(dirShader, this.shaderBitmapPath!!).absolutePath
        }
    }

    /**
     * 设置位图着色器类型
     */
    fun setBitmapShaderType(bitmapShaderType: Int) {
        this.bitmapShaderType = bitmapShaderType
        if (bitmapShaderType == 1) {
            setShaderType(1)
            shaderPath = "music_shader_path"
            setShader((view as ShaderProvider<*>).shader)
        }
    }

    /**
     * Rotates by 360 minus the direction, so with distance 10: direction 0 gives (10, 0),
     * direction 90 gives about (0, -10) and direction 180 gives about (-10, 0).
     */
    open fun computeShadowOffset(): Pair<Float, Float> {
        val theta = Math.toRadians(360.0 - shadowDirection)
        val dx = (shadowDistance * cos(theta)).toFloat()
        val dy = (shadowDistance * sin(theta)).toFloat()
        Logger.logVerbose("test_offset", "offsetX:$dx" + "offsetY:$dy")
        return dx to dy
    }

    @SuppressLint("Range")
    fun resolveShadowColor(): Int {
        return resolveGlobal(
            "paintColor",
            { shadowColor },
            { Color.parseColor(it.value.value) })
    }

    /**
     * The setters below put a shadow layer back after the clear, leaving radius 1, zero offset and
     * a transparent colour; paddings are zeroed last.
     */
    open fun resetShadow() {
        // Removes the layer first. Each setter below then rebuilds one from the values set so far.
        shadowPaint.clearShadowLayer()
        setShadowRadius(1)
        setShadowOffsetX(0.0f)
        setShadowOffsetY(0.0f)
        setShadowColor(Color.TRANSPARENT)
        // With the distance at 0, the offset recomputed here is (0, 0), so the rebuilt layer and
        // the paddings both come out zero.
        setShadowDistance(0)
        setShadowDirection(0)

        //设置阴影偏移缩放
        setShadowScale(1.0f)
        rightPadding = 0
        topPadding = 0
        bottomPadding = 0
        leftPadding = 0
    }

    open fun setShadowOffsetX(shadowOffsetX: Float) {
        this.shadowOffsetX = shadowOffsetX
    }

    open fun setShadowOffsetY(shadowOffsetY: Float) {
        this.shadowOffsetY = shadowOffsetY
    }

    /**
     * 设置阴影方向
     */
    fun setShadowDirection(shadowDirection: Int) {
        var shadowDirection = shadowDirection
        if (shadowDirection >= 360) {
            shadowDirection = 360
        } else if (shadowDirection <= 0) {
            shadowDirection = 0
        }
        this.shadowDirection = shadowDirection
        applyShadowOffset()
        view.invalidate()
    }

    /**
     * 设置阴影距离
     */
    fun setShadowDistance(shadowDistance: Int) {
        this.shadowDistance = shadowDistance
        applyShadowOffset()
        view.invalidate()
    }

    fun getShadowPaint(): Paint {
        return shadowPaint
    }

    /**
     * Stores the raw offsets but builds the layer with offsets multiplied by shadowScale. It then
     * pads the sides the shadow falls on, with values truncated by toInt. Direction 45 at distance
     * 10 gives an offset of about (7.07, -7.07), so right and top become 7 and left and bottom 0.
     * Directions above 270, including 360, use the right and bottom branch.
     */
    open fun applyShadowOffset() {
        val dy = computeShadowOffset()
        setShadowOffsetX(dy.first)
        setShadowOffsetY(dy.second)
        shadowPaint.setShadowLayer(
            shadowRadius.toFloat(),
            getShadowOffsetX() * getShadowScale(),
            getShadowOffsetY() * getShadowScale(),
            resolveShadowColor()
        )
        when (shadowDirection) {
            in 0..90 -> {
                leftPadding = 0
                bottomPadding = 0
                rightPadding = getShadowOffsetX().toInt()
                topPadding = -getShadowOffsetY().toInt()
                Logger.logVerbose("test_offset", "rightPadding:${rightPadding}" + "topPadding:${topPadding}")
            }
            in 91..180 -> {
                bottomPadding = 0
                rightPadding = 0
                topPadding = -getShadowOffsetY().toInt()
                leftPadding = -getShadowOffsetX().toInt()
                Logger.logVerbose("test_offset", "leftPadding:${leftPadding}" + "topPadding:${topPadding}")
            }
            in 181..270 -> {
                topPadding = 0
                rightPadding = 0
                bottomPadding = getShadowOffsetY().toInt()
                leftPadding = -getShadowOffsetX().toInt()
                Logger.logVerbose("test_offset", "bottomPadding:${bottomPadding}" + "leftPadding:${leftPadding}")
            }
            else -> {
                leftPadding = 0
                topPadding = 0
                rightPadding = getShadowOffsetX().toInt()
                bottomPadding = getShadowOffsetY().toInt()
                Logger.logVerbose("test_offset", "rightPadding:${rightPadding}" + "bottomPadding:${bottomPadding}")
            }
        }
    }

    /**
     * The paint state is set before the base layout, and the shadow offset is recomputed only
     * while the shadow is visible. The shader source is chosen with preview and wear both false.
     * applyShader runs last so that its translation uses the paddings just written by
     * applyShadowOffset.
     */
    override fun applyLayout() {
        applyPaintState()
        super.applyLayout()
        if (shadowVisible) {
            applyShadowOffset()
        }
        if (bitmapShaderType == 1) {
            setShaderType(1)
            shaderPath = "music_shader_path"
            setShader((view as ShaderProvider<*>).shader)
        } else {
            setShaderBitmap(shaderBitmapPath, false, false)
        }
        applyShader()
    }
}
