/*
 * Lists a single "scale" row for editing the root layer container, and casts the view model's
 * current item on every read.
 */
package com.dorsalia.module.main.widgetv4.edit

import com.dorsalia.module.main.widgetv4.widget.WidgetRootLayerContainerProperties

class WidgetEditRootLayerFragment : BaseWidgetSettingsListFragment() {
  override fun getItemList(): MutableList<Pair<String, Int>> {
    return mutableListOf(
      "scale" to 2
    )
  }

  override val properties: WidgetRootLayerContainerProperties
    get() = viewModel.current as WidgetRootLayerContainerProperties
}
