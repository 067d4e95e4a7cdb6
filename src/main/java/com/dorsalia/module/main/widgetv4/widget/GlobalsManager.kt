package com.dorsalia.module.main.widgetv4.widget

/**
 * A layer that owns a list of global attributes (the root container and component groups). Layers
 * below it bind a property to one of these items by id, see BaseWidgetProperties.resolveGlobal.
 */
interface GlobalsManager {

    val globalsList: MutableList<GlobalsItem>

    fun addGlobal(item: GlobalsItem) {
        globalsList.add(item)
    }

    /**
     * The first item with this id, or null once it has been removed from the list.
     */
    fun findGlobal(id: Long): GlobalsItem? {
        return globalsList.firstOrNull { it.id == id }
    }
}
