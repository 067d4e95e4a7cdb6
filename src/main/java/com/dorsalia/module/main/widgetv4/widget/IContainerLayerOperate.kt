package com.dorsalia.module.main.widgetv4.widget

import android.view.View
import android.view.ViewGroup
import com.dorsalia.module.main.widgetv4.update.WidgetConfigListener

/**
 * Contract for layers that own child layers: getView must be a ViewGroup, and getViewgroup_items
 * is the model list kept in step with its child views.
 */
interface IContainerLayerOperate {

    fun getView(): View
    fun getProperties(): BaseWidgetProperties
    fun getScaleValue(): Int
    fun setScaleValue(value: Int)
    fun getScale(): Float
    fun getViewgroup_items(): MutableList<BaseWidgetProperties>

    fun attachView(properties: BaseWidgetProperties)

    fun addChild(properties: BaseWidgetProperties)
    fun removeChild(properties: BaseWidgetProperties)

    object ContainerOperations {

        // An Android view can have only one parent and addView throws if it already has one, so it
        // is detached first; calling this again just moves it.
        fun attachView(thisContainer: IContainerLayerOperate, properties: BaseWidgetProperties) {
            if (properties.getView().parent != null) {
                ((properties.getView().parent) as ViewGroup).removeView(properties.getView())
            }
            val viewGroup = thisContainer.getView() as ViewGroup
            viewGroup.addView(properties.getView())
        }

        // The parent link and inherited scale are set before applyLayout so the child lays out at
        // the right size, and the view is attached last. Duplicates are not rejected.
        fun addChild(thisContainer: IContainerLayerOperate, properties: BaseWidgetProperties) {
            properties.parent = thisContainer.getProperties()
            if (thisContainer.getProperties() is IContainerLayerOperate) {
                val parent = thisContainer.getProperties() as IContainerLayerOperate
                properties.setInheritedScale(parent.getScale())
            }
            thisContainer.getViewgroup_items().add(properties)
            properties.applyLayout()
            thisContainer.attachView(properties)
        }

        fun applyUpdate(thisContainer: IContainerLayerOperate, flags: WidgetConfigListener) {
            thisContainer.getViewgroup_items().forEach { it.applyUpdate(flags) }
        }

        fun applyToChildren(thisContainer: IContainerLayerOperate, time: Long, changed: Boolean, force: Boolean) {
            thisContainer.getViewgroup_items().forEach { it.onTimeChanged(time, changed, force) }
        }

        // Removing a layer that is not a child changes nothing.
        fun removeChild(thisContainer: IContainerLayerOperate, properties: BaseWidgetProperties) {
            thisContainer.getViewgroup_items().remove(properties)
            (thisContainer.getView() as ViewGroup).removeView(properties.getView())
        }

        fun clearChildren(thisContainer: IContainerLayerOperate) {
            thisContainer.getViewgroup_items().clear()
            (thisContainer.getView() as ViewGroup).removeAllViews()
        }
    }
}
