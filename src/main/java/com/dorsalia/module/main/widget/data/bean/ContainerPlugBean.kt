/*
 * Describes a container plug whose style, radius, alpha, child items, background color and corner
 * come from JSON, and owns a WidgetOverlapLayerContainerView that init installs as its view.
 * update first runs the inherited update and then paints backgroundColor onto that view. equals
 * and hashCode cover only the six constructor properties and never the view.
 */
package com.dorsalia.module.main.widget.data.bean

import android.graphics.Color
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.widgetv4.view.WidgetOverlapLayerContainerView

class ContainerPlugBean constructor(@field:JsonName("style") var style: Int = 0, @field:JsonName("radius") var radius: Int = 0, @field:JsonName("alpha") var alpha: Int = 255, @field:JsonName(value = "viewgroup_items", subtypes = [BasePlugBean::class]) var viewgroupItems: MutableList<BasePlugBean> = ArrayList(),
                        @field:JsonName("backgroundColor")
                        var backgroundColor: Int = Color.WHITE,
                        @field:JsonName("backgroundCorner")
                        var backgroundCorner: Float = 0f
) : BasePlugBean() {
    /**
     * Declared above init so it is already built when init assigns it to view; each bean creates
     * its own view from BaseApplication.getInstance().
     */
    private val containerView: WidgetOverlapLayerContainerView = WidgetOverlapLayerContainerView(BaseApplication.getInstance())

    override fun update() {
        super.update()
        // Runs after super.update(); the background takes the configured backgroundColor.
        containerView.setBackgroundColor(backgroundColor)
    }

    init {
        view = containerView
        setPlugName("WidgetContainer")
        setPlugType(9)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ContainerPlugBean) {
            return false
        }
        val that = other
        if (style != that.style) {
            return false
        }
        if (radius != that.radius) {
            return false
        }
        if (alpha != that.alpha) {
            return false
        }
        if (viewgroupItems != that.viewgroupItems) {
            return false
        }
        if (backgroundColor != that.backgroundColor) {
            return false
        }
        // Float compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, matching
        // toBits in hashCode.
        return backgroundCorner.compareTo(that.backgroundCorner) == 0
    }

    override fun hashCode(): Int {
        var result = style
        result = 31 * result + radius
        result = 31 * result + alpha
        result = 31 * result + viewgroupItems.hashCode()
        result = 31 * result + backgroundColor
        result = 31 * result + backgroundCorner.toBits()
        return result
    }
}
