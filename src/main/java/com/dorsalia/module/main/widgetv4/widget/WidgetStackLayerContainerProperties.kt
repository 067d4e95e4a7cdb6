/*
 * Describes a stack-layer container widget whose view is a WidgetStackLayerContainerView and whose
 * children, orientation, gravity, description and percent scale are serialized under the JsonName
 * keys. Scale is held as an integer percent and multiplied with the scale of every enclosing
 * container, so the effective factor is the product along the parent chain. Changing the percent,
 * calling applyValue or changing selection each pushes the new state down to all children. Layout
 * copies background, orientation and gravity onto the view, and the setters also write straight to
 * the view.
 */
package com.dorsalia.module.main.widgetv4.widget

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dorsalia.lib.instrument.utils.NumberFormatUtils
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.widgetv4.update.WidgetConfigListener
import com.dorsalia.module.main.widgetv4.view.WidgetStackLayerContainerView
import com.dorsalia.module.main.widgetv4.widget.IContainerLayerOperate.ContainerOperations

class WidgetStackLayerContainerProperties : BaseWidgetProperties(), IContainerLayerOperate {
    private val selfProperties: BaseWidgetProperties = this
    private val containerView: WidgetStackLayerContainerView =
        WidgetStackLayerContainerView(BaseApplication.getInstance(), this)

    override val view: View
        get() = containerView

    @JsonName(value = "viewgroup_items", subtypes = [BaseWidgetProperties::class])
    private var viewgroupItems: MutableList<BaseWidgetProperties> =
        mutableListOf<BaseWidgetProperties>()

    override val viewgroup_items: MutableList<BaseWidgetProperties>
        get() = viewgroupItems

    @JsonName(value = "orientation")
    private var orientation: Int = LinearLayout.HORIZONTAL

    @JsonName(value = "gravity")
    private var gravity: Int = 0

    @JsonName(value = "widgetType")
    override val widgetType: String = "StackLayerContainer"

    @JsonName(value = "desc")
    private var descText: String = "堆叠层"

    /**
     * Converts an integer percent to a factor formatted to two decimal places, e.g. 150 becomes
     * 1.5 and 100 becomes 1.0.
     */
    fun scaleFromPercent(percent: Int): Float =
        NumberFormatUtils.formatDecimal(2, percent / 100f).toFloat()

    /**
     * Walks up through container parents recursively: with its own percent 50 inside a container
     * whose scale is 2.0 this returns 1.0; a missing or non-container parent counts as 1.
     */
    override val scale: Float
        get() {
            val selfScale = scaleFromPercent(scaleValue)
            val parentScale = (parent as? IContainerLayerOperate)?.scale ?: 1f
            parent?.widgetType
            return selfScale * parentScale
        }

    /**
     * Hands each child the given factor through applyValue; the container's own view is not
     * rescaled here.
     */
    fun applyScaleToChildren(parentScale: Float) {
        viewgroupItems.forEach { it.applyValue(parentScale) }
    }

    override var desc: String
        get() = descText
        set(value) {
            descText = value
        }

    /**
     * Starts wrap-sized and transparent with moving disabled; the flag bits are combined through
     * addFlags.
     */
    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        backgroundColor = Color.TRANSPARENT
        onStateChanged(true)
        isMoveEnabled = false
        addFlags(2)
        addFlags(8)
        addFlags(512)
    }

    /**
     * Combines the incoming factor with this container's percent, e.g. 2.0 with 75 gives 1.5,
     * which rescales this container and becomes the factor each child receives.
     */
    override fun applyValue(scaleValue: Float) {
        val newScale = scaleValue * scaleFromPercent(this.scaleValue)
        rescale(newScale)
        viewgroupItems.forEach { it.applyValue(newScale) }
    }

    override fun applyUpdate(flags: WidgetConfigListener) {
        ContainerOperations.applyUpdate(this, flags)
    }

    /**
     * Selection is stored locally, seeded from the base value at construction, and the setter
     * cascades it to every child before redrawing the container.
     */
    private var enabled: Boolean = super.isSelected
    override var isSelected: Boolean
        get() = enabled
        set(selected) {
            enabled = selected
            viewgroupItems.forEach { it.isSelected = selected }
            containerView.invalidate()
        }

    override fun attachView(properties: BaseWidgetProperties) = ContainerOperations.attachView(this, properties)

    override fun addChild(properties: BaseWidgetProperties) = ContainerOperations.addChild(this, properties)

    override fun applyLayout() {
        super.applyLayout()
        containerView.apply {
            setBackgroundColor(this@WidgetStackLayerContainerProperties.backgroundColor)
            orientation = this@WidgetStackLayerContainerProperties.orientation
            gravity = this@WidgetStackLayerContainerProperties.gravity
        }
    }

    override val properties: BaseWidgetProperties
        get() = selfProperties

    override fun onTimeChanged(time: Long, changed: Boolean, force: Boolean) =
        ContainerOperations.applyToChildren(this, time, changed, force)

    override fun removeChild(properties: BaseWidgetProperties) =
        ContainerOperations.removeChild(this, properties)

    fun getGravity(): Int = gravity

    fun getOrientation(): Int = orientation

    /**
     * Both setters store the value for serialization and apply it to the view at once, without
     * waiting for applyLayout.
     */
    fun setGravity(gravity: Int) {
        this.gravity = gravity
        containerView.setGravity(gravity)
    }

    fun setOrientation(orientation: Int) {
        this.orientation = orientation
        containerView.setOrientation(orientation)
    }

    @JsonName(value = "scale_vale")
    private var scalePercent = 100

    /**
     * Setting the percent does not rescale this container itself; it recomputes the combined
     * scale, including parents, and passes it to every child.
     */
    override var scaleValue: Int
        get() = scalePercent
        set(value) {
            scalePercent = value
            applyScaleToChildren(scale)
        }
}
