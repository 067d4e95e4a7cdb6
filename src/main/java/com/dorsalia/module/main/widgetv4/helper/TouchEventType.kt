/*
 * Integer codes for touch event categories: none, music, app, link, settings and hide.
 */
package com.dorsalia.module.main.widgetv4.helper

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.RUNTIME)
annotation class TouchEventType {
    companion object {
        const val NONE = -1
        const val MUSIC = 2
        const val APP = 4
        const val LINK = 8
        const val SETTING = 16
        const val HIDE = 32

        /**
         * Pairs labels with five categories. HIDE has no entry, so a lookup of HIDE here finds
         * nothing.
         */
        val typeLabels = mutableListOf(NONE to "无", MUSIC to "音乐控制", APP to "打开App", LINK to "打开链接", SETTING to "打开设置")
    }
}
