/*
 * Holds a container widget's children in viewgroup_items and shows them in a
 * WidgetKomponentLayerContainerView built with the object. Its size is stored as a percentage in
 * scaleValue and turned into a two-decimal factor. The scale getter multiplies that factor through
 * every enclosing container layer. Setting scaleValue, or receiving applyValue from a parent,
 * pushes the combined factor down to each child, which multiplies in its own factor in turn. Child
 * management, updates and time changes go to the IContainerLayerOperate defaults, and globals go
 * to GlobalsManager. The read-only state is kept in step with flag 2.
 */
package com.dorsalia.module.main.widgetv4.widget

import android.view.View
import com.dorsalia.lib.instrument.utils.NumberFormatUtils
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.widgetv4.update.WidgetConfigListener
import com.dorsalia.module.main.widgetv4.view.WidgetKomponentLayerContainerView

/** 组件-组 */
class WidgetKomponentLayerProperties : BaseWidgetProperties(), IContainerLayerOperate,
    GlobalsManager {

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so this view already
     * exists, and view already returns it, while the init block below runs.
     */
    private val containerView: WidgetKomponentLayerContainerView =
        WidgetKomponentLayerContainerView(BaseApplication.getInstance(), this)
    /**
     * Points the interface's `properties` at this object itself, so the delegated container
     * defaults act on this widget.
     */
    override val properties: BaseWidgetProperties = this

    /**
     * Every instance starts movable with flags 4096, 8 and 1024 set; flag 2 is left to
     * setReadOnly, which applyLayout calls.
     */
    init {
        onStateChanged(true)
        isMoveEnabled = true
        addFlags(4096)
        addFlags(8)
        addFlags(1024)
    }

    /**
     * The setter is private, so the list can only be replaced inside this class; children are
     * added and removed through addChild and removeChild.
     */
    @JsonName(subtypes = [BaseWidgetProperties::class], value = "viewgroup_items")
    override var viewgroup_items: MutableList<BaseWidgetProperties> = ArrayList()
        private set

    /**
     * Set from JSON straight into the field, which bypasses setReadOnly; applyLayout re-runs
     * setReadOnly so that flag 2 matches the loaded value.
     */
    @JsonName(value = "isReadOnly")
    private var isReadOnly = false

    @JsonName(value = "desc")
    override var desc: String = "组件"

    @JsonName(value = "scale_vale")
    override var scaleValue: Int = 100
        set(scaleValue) {
            field = scaleValue
            // Sends the whole chain's factor, not just this layer's, to the children. For example,
            // 80 under a parent of scale 1.5 sends 1.2 to each child.
            propagateScale(scale)
        }

    @JsonName(value = "widgetType")
    override val widgetType: String = "KomponentLayer"

    // 全局属性组
    @JsonName(subtypes = [GlobalsItem::class], value = "globals_list")
    override val globalsList: MutableList<GlobalsItem> = ArrayList()

    /**
     * Converts a percentage into a factor with two decimals through formatDecimal, for example 125
     * → 1.25 and 100 → 1.0.
     */
    fun getFormattedScale(value: Int): Float {
        return NumberFormatUtils.formatDecimal(2, value.toFloat() / 100).toFloat()
    }

    override fun addChild(basePlugBean: BaseWidgetProperties) {
        super<IContainerLayerOperate>.addChild(basePlugBean)
    }

    /**
     * Passes the factor on unchanged; each child multiplies in its own factor inside its
     * applyValue.
     */
    fun propagateScale(scaleValue: Float) {
        Logger.logVerbose("scaleValue->", "widgetType:${widgetType} parentScaleValue:$scaleValue")
        viewgroup_items.forEach {
            it.applyValue(scaleValue)
        }
    }

    override val view: View
        get() = containerView

    /**
     * Multiplies in the parent container's whole chain: own 80 under a parent whose scale is 1.5
     * gives 0.8 × 1.5 = 1.2.
     */
    override val scale: Float
        get() {
            val layerScale = getFormattedScale(scaleValue)
            // When there is no parent, or the parent is not a container layer, the factor is 1.0
            // and the layer's own factor stands alone.
            val layerScaleValue = if (parent is IContainerLayerOperate) {
                (parent as IContainerLayerOperate).scale
            } else {
                1.0f
            }
            return layerScale * layerScaleValue
        }

    /**
     * The value is the factor arriving from above; the combined factor is used both for this
     * layer's rescale and for its children. For example, 1.5 in with scaleValue 80 gives 1.2, and
     * a child with its own 50 then gets 0.6.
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

    fun isReadOnly(): Boolean {
        return isReadOnly
    }

    /**
     * Read-only removes flag 2 and editable adds it; the stored field is updated first so that
     * isReadOnly reports the new state.
     */
    fun setReadOnly(readOnly: Boolean) {
        isReadOnly = readOnly
        if (readOnly) {
            removeFlags(2)
        } else {
            addFlags(2)
        }
    }

    override fun applyLayout() {
        super.applyLayout()
        // Re-applies the stored read-only state after the base layout, because JSON may have set
        // the field without passing through this setter.
        setReadOnly(isReadOnly)
        view.setBackgroundColor(backgroundColor)
    }

    override fun addGlobal(item: GlobalsItem) {
        super<GlobalsManager>.addGlobal(item)
    }

    override fun findGlobal(id: Long): GlobalsItem? {
        return super<GlobalsManager>.findGlobal(id)
    }
}
