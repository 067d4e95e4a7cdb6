/*
 * Bit flags naming edit operations on a widget. Each is one power of two, so several can be ORed
 * into one Int and each tested with a bitwise AND.
 */
package com.dorsalia.module.main.widgetv4.widget

import kotlin.annotation.AnnotationRetention

/**
 * 注释:配置操作标识接口，每个位代表一种操作
 */
@Retention(AnnotationRetention.SOURCE)
annotation class OperateFlag {

    companion object {

        /**
         * 0x0001 is not used. The flags start at 0x0002 and run up to 0x20000.
         */
        const val WIDGET_LIST_FLAG = 0x0002
        const val WIDGET_BACKGROUND_FLAG = 0x0004
        const val WIDGET_LOCATION_FLAG = 0x0008
        const val WIDGET_EDIT_SHAPE_FLAG = 0x0010
        const val WIDGET_EDIT_TEXT_FLAG = 0x0020
        const val WIDGET_EDIT_PAINT_FLAG = 0x0040
        const val WIDGET_EDIT_DRAWABLE_FLAG = 0x0100
        const val WIDGET_EDIT_STACK_LAYER_FLAG = 0x00200
        const val WIDGET_EDIT_OVERLAP_LAYER_FLAG = 0x000400
        /**
         * Listed out of numeric order: 0x0080 fills the gap between the paint flag 0x0040 and the
         * drawable flag 0x0100.
         */
        const val WIDGET_EDIT_TEXTURE_FLAG = 0x0080
        const val WIDGET_EDIT_TOUCH_EVENT_FLAG = 0x0800
        const val WIDGET_EDIT_GLOBALS_FLAG = 0x1000
        const val WIDGET_EDIT_PROGRESS_COLOR = 0x2000
        const val WIDGET_EDIT_PROGRESS_STYLE = 0x4000
        const val WIDGET_EDIT_PROGRESS = 0x8000
        const val WIDGET_EDIT_ROOT_LAYER_FLAG = 0x00010000
        const val WIDGET_EDIT_ICON_LAYER_FLAG = 0x00020000
    }
}
