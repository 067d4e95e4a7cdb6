/*
 * Describes a progress plug of plug type 4 whose shape, colors, shadows, light shadows, rotation
 * and progress come from JSON with defaults, such as a 200 by 200 shape with progress 0.1.
 * resetProgressState is the one method beyond equals and hashCode: it raises the inherited update
 * flag for any progressType other than 1. equals and hashCode walk the same 25 properties in the
 * same order, so equal beans hash alike.
 */
package com.dorsalia.module.main.widget.data.bean

import com.dorsalia.lib.json.annotations.JsonName

class ProgressLinePlugBean constructor(@field:JsonName("shapeType") var shapeType: Int = 512, @field:JsonName("style") var style: Int = 0, @field:JsonName("radius") var radius: Int = 0, @field:JsonName("alpha") var alpha: Int = 255, @field:JsonName("progressColor") var progressColor: String = "#FFFF0000", @field:JsonName("shapeColor") var shapeColor: String = "#38ffffff", @field:JsonName("shapeShadowColor") var shapeShadowColor: String = "#ffff0000", @field:JsonName("showShadow") var showShadow: Boolean = true, @field:JsonName("shapeStyle") var shapeStyle: Int = 0, @field:JsonName("paintStyle") var paintStyle: Int = 0, @field:JsonName("strokeWidth") var strokeWidth: Int = 5, @field:JsonName("shapeRadius") var shapeRadius: Int = 24, @field:JsonName("shapeShadowRadius") var shapeShadowRadius: Int = 20, @field:JsonName("shapeWidth") var shapeWidth: Int = 200, @field:JsonName("shapeHeight") var shapeHeight: Int = 200, @field:JsonName("shadowDistance") var shadowDistance: Int = 0, @field:JsonName("shadowDirection") var shadowDirection: Int = 0, @field:JsonName("shapeShadowLightColor") var shapeShadowLightColor: String = "#ffff0000", @field:JsonName("shapeLightShadowRadius") var shapeLightShadowRadius: Int = 20, @field:JsonName("shadowLightDistance") var shadowLightDistance: Int = 0,
                             @field:JsonName("shadowLightDirection") var shadowLightDirection: Int = 0,
                             @field:JsonName("rotate") var rotate: Float = 0f,
                             @field:JsonName("progress") var progress: Float = 0.1F,
                             @field:JsonName("progressType") var progressType: Int = 1, //1标识的是一直显示类型不会动的
                             @field:JsonName("progressStyle") var progressStyle: Int = 1
) : BasePlugBean() {
    init {
        setPlugType(4)
    }

    //重置进度状态刷新
    fun resetProgressState() {
        // With the default progressType 1 this does nothing; any other value passes the inherited
        // type to setUpdateFlag, e.g. progressType 2 flags a refresh.
        if (progressType != 1) {
            setUpdateFlag(type)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ProgressLinePlugBean) {
            return false
        }
        val that = other
        if (shapeType != that.shapeType) {
            return false
        }
        if (style != that.style) {
            return false
        }
        if (radius != that.radius) {
            return false
        }
        if (alpha != that.alpha) {
            return false
        }
        // Colors are compared as strings, case-sensitively, so "#FFFF0000" against "#ffff0000"
        // makes two beans unequal even though only the letter case differs.
        if (progressColor != that.progressColor) {
            return false
        }
        if (shapeColor != that.shapeColor) {
            return false
        }
        if (shapeShadowColor != that.shapeShadowColor) {
            return false
        }
        if (showShadow != that.showShadow) {
            return false
        }
        if (shapeStyle != that.shapeStyle) {
            return false
        }
        if (paintStyle != that.paintStyle) {
            return false
        }
        if (strokeWidth != that.strokeWidth) {
            return false
        }
        if (shapeRadius != that.shapeRadius) {
            return false
        }
        if (shapeShadowRadius != that.shapeShadowRadius) {
            return false
        }
        if (shapeWidth != that.shapeWidth) {
            return false
        }
        if (shapeHeight != that.shapeHeight) {
            return false
        }
        if (shadowDistance != that.shadowDistance) {
            return false
        }
        if (shadowDirection != that.shadowDirection) {
            return false
        }
        if (shapeShadowLightColor != that.shapeShadowLightColor) {
            return false
        }
        if (shapeLightShadowRadius != that.shapeLightShadowRadius) {
            return false
        }
        if (shadowLightDistance != that.shadowLightDistance) {
            return false
        }
        if (shadowLightDirection != that.shadowLightDirection) {
            return false
        }
        // Floats use compareTo rather than ==, so NaN matches NaN and 0.0 differs from -0.0, in
        // step with toBits in hashCode.
        if (rotate.compareTo(that.rotate) != 0) {
            return false
        }
        if (progress.compareTo(that.progress) != 0) {
            return false
        }
        // The last two Int checks fold into one expression: a progressType mismatch gives false,
        // otherwise the progressStyle comparison decides.
        return if (progressType != that.progressType) {
            false
        } else progressStyle == that.progressStyle
    }

    override fun hashCode(): Int {
        // Starts from shapeType and, for each further property in equals order, multiplies by 31
        // and adds that property's hash; Int overflow simply wraps.
        var result = shapeType
        result = 31 * result + style
        result = 31 * result + radius
        result = 31 * result + alpha
        // String properties add their String hashCode, which depends on letter case just as equals
        // does.
        result = 31 * result + progressColor.hashCode()
        result = 31 * result + shapeColor.hashCode()
        result = 31 * result + shapeShadowColor.hashCode()
        result = 31 * result + if (showShadow) 1 else 0
        result = 31 * result + shapeStyle
        result = 31 * result + paintStyle
        result = 31 * result + strokeWidth
        result = 31 * result + shapeRadius
        result = 31 * result + shapeShadowRadius
        result = 31 * result + shapeWidth
        result = 31 * result + shapeHeight
        result = 31 * result + shadowDistance
        result = 31 * result + shadowDirection
        result = 31 * result + shapeShadowLightColor.hashCode()
        result = 31 * result + shapeLightShadowRadius
        result = 31 * result + shadowLightDistance
        result = 31 * result + shadowLightDirection
        // Float properties add their raw IEEE bits, so rotate 0f adds 0 while -0f adds
        // Int.MIN_VALUE, matching compareTo in equals.
        result = 31 * result + rotate.toBits()
        result = 31 * result + progress.toBits()
        result = 31 * result + progressType
        result = 31 * result + progressStyle
        return result
    }
}
