/*
 * Holds the children of an overlapping-layer container and shows them in a
 * WidgetOverlapLayerContainerView. Scaling works the same way as in the group layer: a percentage
 * in scaleValue becomes a two-decimal factor, and the getter multiplies it through the chain of
 * parent containers. Changes are pushed down to each child through applyValue. Unlike the group
 * layer, this container starts unmovable with flag 2 set. Selection fans out to every child.
 * applyLayout also sets the gravity on the container view's FrameLayout params. Adding, removing
 * and attaching children, along with updates and time changes, are delegated to
 * IContainerLayerOperate.
 */
package com.dorsalia.module.main.widgetv4.widget

import android.view.View
import android.widget.FrameLayout
import com.dorsalia.lib.instrument.utils.NumberFormatUtils
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.widgetv4.update.WidgetConfigListener
import com.dorsalia.module.main.widgetv4.view.WidgetOverlapLayerContainerView

/** 组件-重叠层 */
class WidgetOverlapLayerContainerProperties : BaseWidgetProperties(), IContainerLayerOperate {

    /**
     * Hands the interface's container defaults this object as the widget they operate on.
     */
    override val properties: BaseWidgetProperties = this

    @JsonName(subtypes = [BaseWidgetProperties::class], value = "viewgroup_items")
    override var viewgroup_items: MutableList<BaseWidgetProperties> = ArrayList()
        private set

    @JsonName(value = "desc")
    override var desc: String = "重叠层"

    /**
     * Any new percentage is pushed to the children at once as the full chain factor returned by
     * scale.
     */
    @JsonName(value = "scale_vale")
    override var scaleValue: Int = 100
        set(scaleValue) {
            field = scaleValue
            // For example, 50 under a parent scale of 2.0 passes 1.0 to every child.
            propagateScale(scale)
        }

    @JsonName(value = "widgetType")
    override val widgetType: String = "OverlapLayerContainer"

    /**
     * Seeded with the base class's selection state at construction. Afterwards the overridden
     * isSelected below reads and writes only this copy.
     */
    private var selected = super.isSelected

    /**
     * Created after selected and before the init block, so the view exists when the init block's
     * calls run.
     */
    private val containerView: WidgetOverlapLayerContainerView =
        WidgetOverlapLayerContainerView(BaseApplication.getInstance(), this)

    /**
     * Movement is turned off and flags 2, 8 and 1024 are set for every instance.
     */
    init {
        onStateChanged(true)
        isMoveEnabled = false
        addFlags(2)
        addFlags(8)
        addFlags(1024)
    }

    /**
     * Turns the percentage into a factor rounded to two decimals, for example 75 → 0.75.
     */
    fun getFormattedScale(value: Int): Float {
        return NumberFormatUtils.formatDecimal(2, value.toFloat() / 100).toFloat()
    }

    override fun addChild(basePlugBean: BaseWidgetProperties) {
        super<IContainerLayerOperate>.addChild(basePlugBean)
    }

    fun propagateScale(scaleValue: Float) {
        viewgroup_items.forEach {
            it.applyValue(scaleValue)
        }
    }

    override val view: View
        get() = containerView

    override val scale: Float
        get() {
            val scale = getFormattedScale(scaleValue)
            // Without a container-layer parent, including no parent at all, the factor is 1.0.
            // Otherwise it is the parent's own chained scale, so 80 under a parent of 1.25 returns
            // 1.0.
            val parentScale = if (parent is IContainerLayerOperate) {
                (parent as IContainerLayerOperate).scale
            } else {
                1.0f
            }
            Logger.logInfo(
                "test_scale_container",
                "对OverLap容器进行缩放 selfFloatScale: $scale" +
                        "  parentLayerType : ${parent?.widgetType}" +
                        "  parentFloatScale: $parentScale"
            )
            return scale * parentScale
        }

    /**
     * Setting the selection copies the state onto every child and then invalidates the container
     * view so that it redraws. Reading it returns only the local copy.
     */
    override var isSelected: Boolean
        get() = selected
        set(isSelected) {
            this.selected = isSelected
            viewgroup_items.forEach {
                it.isSelected = isSelected
            }
            containerView.invalidate()
        }

    /**
     * Multiplies the incoming parent factor by this layer's own factor, rescales itself, then
     * hands the product down. For example, 2.0 in with scaleValue 50 sends 1.0 to each child.
     */
    override fun applyValue(value: Float) {
        // 组件/组件-组的缩放更新
        val layerScaleValue = value * getFormattedScale(scaleValue)
        rescale(layerScaleValue)
        for (properties in viewgroup_items) {
            properties.applyValue(layerScaleValue)
        }
    }

    override fun applyUpdate(flags: WidgetConfigListener) {
        super<IContainerLayerOperate>.applyUpdate(flags)
    }

    override fun attachView(basePlugBean: BaseWidgetProperties) {
        super<IContainerLayerOperate>.attachView(basePlugBean)
    }

    override fun removeChild(basePlugBean: BaseWidgetProperties) {
        super<IContainerLayerOperate>.removeChild(basePlugBean)
    }

    override fun onTimeChanged(
        timestamp: Long,
        adjustedTimeIsChanged: Boolean,
        timeZoneIsChanged: Boolean
    ) {
        super<IContainerLayerOperate>.onTimeChanged(timestamp, adjustedTimeIsChanged, timeZoneIsChanged)
    }

    override fun applyLayout() {
        super.applyLayout()
        containerView.setBackgroundColor(backgroundColor)
        // Gravity is only set when the params are FrameLayout.LayoutParams. With any other type,
        // or with null params before the view is attached, this step is skipped.
        val lp = containerView.layoutParams
        if (lp is FrameLayout.LayoutParams) {
            lp.gravity = layoutGravity
        }
    }
}
