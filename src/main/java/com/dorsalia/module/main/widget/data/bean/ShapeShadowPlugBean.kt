/*
 * Holds the JSON-mapped settings for a shape widget plug. These cover the fill color, a main
 * shadow and a light shadow, sizes, stroke, radii, lock state and click behavior. Each constructor
 * parameter except alpha is a field tagged with JsonName. alpha is a plain constructor parameter
 * copied into a property with a private setter. Construction sets plug type 5 on the BasePlugBean
 * base. equals and hashCode both cover the same 27 fields declared here and nothing from the base
 * class, so beans that differ only in inherited state compare equal.
 */
package com.dorsalia.module.main.widget.data.bean

import com.dorsalia.lib.json.annotations.JsonName

/**
 * 图形阴影插件数据类
 */
class ShapeShadowPlugBean(
    //图形类型
    @field:JsonName("shapeType")
    var shapeType: Int = 0,

    //基本样式
    @field:JsonName("style")
    private var style: Int = 0,

    //圆角
    @field:JsonName("radius")
    private var radius: Int = 0,

    alpha: Int = 255,

    //填充颜色字符串
    @field:JsonName("shapeColor")
    var shapeColor: String = "#38ffffff",

    // shape名称
    @field:JsonName("shapeName")
    var shapeName: String = "",

    // shape文件名称，svg名称等较复杂的shape的文件名称
    @field:JsonName("shapePath")
    var shapePath: String = "",

    // 原始shape文件名称
    @field:JsonName("originShapePath")
    var originShapePath: String = "",

    // shape阴影颜色
    @field:JsonName("shapeShadowColor")
    var shapeShadowColor: String = "#ffff0000",

    // 是否显示阴影
    @field:JsonName("showShadow")
    var showShadow: Boolean = true,

    //供绘制控件使用的style
    @field:JsonName("shapeStyle")
    var shapeStyle: Int = 0,

    //绘制风格
    @field:JsonName("paintStyle")
    var paintStyle: Int = 0,

    //描边粗细
    @field:JsonName("strokeWidth")
    var strokeWidth: Int = 5,

    //图形圆角大小
    @field:JsonName("shapeRadius")
    var shapeRadius: Int = 24,

    //阴影背景半径
    @field:JsonName("shapeShadowRadius")
    var shapeShadowRadius: Int = 20,

    //组件宽度
    @field:JsonName("shapeWidth")
    var shapeWidth: Int = 200,

    //组件高度
    @field:JsonName("shapeHeight")
    var shapeHeight: Int = 200,

    //阴影距离组件边框的距离
    @field:JsonName("shadowDistance")
    var shadowDistance: Int = 0,

    //阴影方向
    @field:JsonName("shadowDirection")
    var shadowDirection: Int = 0,

    // shape阴影颜色
    @field:JsonName("shapeShadowLightColor")
    var shapeShadowLightColor: String = "#ffff0000",

    // shape阴影半径
    @field:JsonName("shapeLightShadowRadius")
    var shapeLightShadowRadius: Int = 20,

    //阴影距离组件边框的距离
    @field:JsonName("shadowLightDistance")
    var shadowLightDistance: Int = 0,

    //阴影方向
    @field:JsonName("shadowLightDirection")
    var shadowLightDirection: Int = 0,

    // 是否锁定
    @field:JsonName("isLocked")
    var isLocked: Boolean = false,

    // 点击动作
    @field:JsonName("action")
    var action: String = "",

    // 点击方式
    @field:JsonName("clickMode")
    var clickMode: Int = 0,

    // 跳转的Activity名称
    @field:JsonName("activityName")
    var activityName: String = ""
) : BasePlugBean() {

    //alpha
    @JsonName("alpha")
    var alpha: Int = alpha
        // Only code inside this class can reassign alpha; callers fix it through the constructor,
        // where it defaults to 255.
        private set

    // The init block runs after the property initializers, so every instance built through this
    // constructor already carries plug type 5 when a caller first sees it.
    init {
        //构造设置
        setPlugType(5)
    }

    /**
     * 点击类型为 512 时，用 type 更新 updateFlag
     */
    fun adjustForStyle() {
        // clickType and type come from the base class. Only a clickType of exactly 512 copies type
        // into updateFlag; any other value leaves updateFlag unchanged.
        if (this.clickType == 512) {
            // Example: clickType 512 and type 3 lead to setUpdateFlag(3).
            setUpdateFlag(this.type)
        }
    }

    // When adding a field, add it both here and in hashCode, or equal beans could hash
    // differently.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The is-check rejects null and unrelated classes in one step, but it lets subclass
        // instances through.
        if (other !is ShapeShadowPlugBean) return false

        // Fields are compared in declaration order and the first mismatch returns false. String
        // fields compare by content, not by reference.
        if (shapeType != other.shapeType) return false
        if (style != other.style) return false
        if (radius != other.radius) return false
        if (alpha != other.alpha) return false
        if (shapeColor != other.shapeColor) return false
        if (shapeName != other.shapeName) return false
        if (shapePath != other.shapePath) return false
        if (originShapePath != other.originShapePath) return false
        if (shapeShadowColor != other.shapeShadowColor) return false
        if (showShadow != other.showShadow) return false
        if (shapeStyle != other.shapeStyle) return false
        if (paintStyle != other.paintStyle) return false
        if (strokeWidth != other.strokeWidth) return false
        if (shapeRadius != other.shapeRadius) return false
        if (shapeShadowRadius != other.shapeShadowRadius) return false
        if (shapeWidth != other.shapeWidth) return false
        if (shapeHeight != other.shapeHeight) return false
        if (shadowDistance != other.shadowDistance) return false
        if (shadowDirection != other.shadowDirection) return false
        if (shapeShadowLightColor != other.shapeShadowLightColor) return false
        if (shapeLightShadowRadius != other.shapeLightShadowRadius) return false
        if (shadowLightDistance != other.shadowLightDistance) return false
        if (shadowLightDirection != other.shadowLightDirection) return false
        if (isLocked != other.isLocked) return false
        if (action != other.action) return false
        if (clickMode != other.clickMode) return false
        if (activityName != other.activityName) return false

        return true
    }

    // Folds each field into the result with multiplier 31, in the same field order as equals. Int
    // overflow wraps silently, which only changes the hash value. Example with all defaults:
    // shapeType 0, style 0 and radius 0 keep the result at 0, then alpha 255 makes it 255.
    override fun hashCode(): Int {
        var result = shapeType
        result = 31 * result + style
        result = 31 * result + radius
        result = 31 * result + alpha
        result = 31 * result + shapeColor.hashCode()
        result = 31 * result + shapeName.hashCode()
        result = 31 * result + shapePath.hashCode()
        result = 31 * result + originShapePath.hashCode()
        result = 31 * result + shapeShadowColor.hashCode()
        // Booleans contribute 1 for true and 0 for false, so the default showShadow adds 1.
        result = 31 * result + (if (showShadow) 1 else 0)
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
        result = 31 * result + (if (isLocked) 1 else 0)
        result = 31 * result + action.hashCode()
        result = 31 * result + clickMode
        result = 31 * result + activityName.hashCode()
        return result
    }
}
