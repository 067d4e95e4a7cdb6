/*
 * Manages a container widget's children through one shared set of routines: the interface's
 * default methods and the overrides in implementing classes forward to ContainerOperations,
 * passing the container itself. Each child is tracked twice, as an entry in viewgroup_items and as
 * its view inside the container's view, and add, remove and clear change both. Adding links the
 * parent, passes down an enclosing container's scale, lays the child out and only then attaches
 * its view. Updates and time ticks go to the children in list order.
 */
package com.dorsalia.module.main.widgetv4.widget

import android.view.View
import android.view.ViewGroup
import com.dorsalia.module.main.widgetv4.update.WidgetConfigListener

interface IContainerLayerOperate {

    val view: View
    val properties: BaseWidgetProperties
    var scaleValue: Int
    val scale: Float
    val viewgroup_items: MutableList<BaseWidgetProperties>

    fun attachView(properties: BaseWidgetProperties) = ContainerOperations.attachView(this, properties)

    fun addChild(properties: BaseWidgetProperties) = ContainerOperations.addChild(this, properties)
    fun removeChild(properties: BaseWidgetProperties) = ContainerOperations.removeChild(this, properties)

    fun applyUpdate(flags: WidgetConfigListener) = ContainerOperations.applyUpdate(this, flags)

    fun onTimeChanged(time: Long, changed: Boolean, force: Boolean) =
        ContainerOperations.applyToChildren(this, time, changed, force)

    object ContainerOperations {

        fun attachView(thisContainer: IContainerLayerOperate, properties: BaseWidgetProperties) {
            // An Android view can have only one parent, so it is detached from any previous one
            // first; the cast assumes that parent is a ViewGroup.
            if (properties.view.parent != null) {
                ((properties.view.parent) as ViewGroup).removeView(properties.view)
            }
            val viewGroup = thisContainer.view as ViewGroup
            viewGroup.addView(properties.view)
        }

        fun addChild(thisContainer: IContainerLayerOperate, properties: BaseWidgetProperties) {
            properties.parent = thisContainer.properties
            // The scale is passed only when the container's properties object is itself a
            // container; otherwise setInheritedScale is not called.
            if (thisContainer.properties is IContainerLayerOperate) {
                val parent = thisContainer.properties as IContainerLayerOperate
                properties.setInheritedScale(parent.scale)
            }
            thisContainer.viewgroup_items.add(properties)
            properties.applyLayout()
            thisContainer.attachView(properties)
        }

        fun applyUpdate(thisContainer: IContainerLayerOperate, flags: WidgetConfigListener) {
            thisContainer.viewgroup_items.forEach { it.applyUpdate(flags) }
        }

        fun applyToChildren(thisContainer: IContainerLayerOperate, time: Long, changed: Boolean, force: Boolean) {
            thisContainer.viewgroup_items.forEach { it.onTimeChanged(time, changed, force) }
        }

        // Removing a child that is not in the list leaves the list unchanged; the cast requires
        // the container's view to be a ViewGroup.
        fun removeChild(thisContainer: IContainerLayerOperate, properties: BaseWidgetProperties) {
            thisContainer.viewgroup_items.remove(properties)
            (thisContainer.view as ViewGroup).removeView(properties.view)
        }

        // Empties the list and the view together, so neither holds children the other does not.
        fun clearChildren(thisContainer: IContainerLayerOperate) {
            thisContainer.viewgroup_items.clear()
            (thisContainer.view as ViewGroup).removeAllViews()
        }
    }
}
