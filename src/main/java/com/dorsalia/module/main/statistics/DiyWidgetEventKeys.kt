/*
 * Holds the analytics event names for the custom widget's zoom, first zoom, first add, activation,
 * deletion and mask-dismiss events, exposed as read-only properties.
 */
package com.dorsalia.module.main.statistics

object DiyWidgetEventKeys {
    /** 缩放事件  */
    private var zoomEvent: String
    /** 第一次使用缩放事件  */
    private var firstZoomEvent: String
    /** 第一次添加小组件  */
    private var firstAddedEvent: String

    /** 小组件激活  */
    private var activeEvent: String

    /** 删除小组件  */
    private var deleteEvent: String
    /** 点击遮罩消失  */
    private var maskClickDisappearEvent: String
    val activeEventKey: String
        get() = activeEvent
    val deleteEventKey: String
        get() = deleteEvent
    val firstAddedEventKey: String
        get() = firstAddedEvent
    val firstZoomEventKey: String
        get() = firstZoomEvent
    val maskClickDisappearEventKey: String
        get() = maskClickDisappearEvent
    val zoomEventKey: String
        get() = zoomEvent

    /**
     * The private vars have no initializer, so this init block must assign every one of them; the
     * getters above return what it stores.
     */
    init {
        maskClickDisappearEvent = "diy_widget_mask_click_disappear"
        zoomEvent = "diy_widget_zoom"
        firstZoomEvent = "diy_widget_first_zoom"
        firstAddedEvent = "diy_widget_first_added"
        activeEvent = "diy_widget_active"
        deleteEvent = "diy_widget_delete"
    }
}
