/*
 * Builds a fresh properties object for a widget layer from its type name, giving text layers
 * placeholder text and container layers their layout before returning.
 */
package com.dorsalia.module.main.widgetv4.helper

import com.dorsalia.module.main.widgetv4.widget.BaseWidgetProperties
import com.dorsalia.module.main.widgetv4.widget.WidgetDrawableLayerProperties
import com.dorsalia.module.main.widgetv4.widget.WidgetIconLayerProperties
import com.dorsalia.module.main.widgetv4.widget.WidgetKomponentLayerProperties
import com.dorsalia.module.main.widgetv4.widget.WidgetOverlapLayerContainerProperties
import com.dorsalia.module.main.widgetv4.widget.WidgetProgressLayerProperties
import com.dorsalia.module.main.widgetv4.widget.WidgetShapeLayerProperties
import com.dorsalia.module.main.widgetv4.widget.WidgetStackLayerContainerProperties
import com.dorsalia.module.main.widgetv4.widget.WidgetTextLayerProperties

object WidgetLayerFactory {
    /**
     * Matching is exact and case-sensitive, so "text" or an unknown name throws
     * ClassNotFoundException instead of returning null; a new layer type needs its own branch
     * here.
     */
    fun create(layerType: String): BaseWidgetProperties = when (layerType) {
        "Text" -> WidgetTextLayerProperties().apply {
            setText("点击修改文字")
        }
        "Icon" -> WidgetIconLayerProperties()
        "Shape" -> WidgetShapeLayerProperties()
        "Progress" -> WidgetProgressLayerProperties()
        "Drawable" -> WidgetDrawableLayerProperties()
        "KomponentLayer" -> WidgetKomponentLayerProperties()
        "StackLayerContainer" -> WidgetStackLayerContainerProperties().apply { applyLayout() }
        "OverlapLayerContainer" -> WidgetOverlapLayerContainerProperties().apply { applyLayout() }
        else -> throw ClassNotFoundException("Can not found this widget layer type")
    }
}
