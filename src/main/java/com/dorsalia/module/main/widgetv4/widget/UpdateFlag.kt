/*
 * Bit flags that choose which widget parts to refresh. They are powers of two from 2 to 16, so
 * they can be ORed together.
 */
package com.dorsalia.module.main.widgetv4.widget

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class UpdateFlag {

    companion object {

        const val WIDGET_UPDATE_ROOT_CONTAINER = 2
        const val WIDGET_UPDATE_CONTAINER = 4
        const val WIDGET_UPDATE_TEXT = 8
        const val WIDGET_UPDATE_PROGRESS = 16
    }
}
