/*
 * Integer codes for icon kinds: single, music, weather and custom. Values are distinct and start
 * at zero.
 */
package com.dorsalia.module.main.widgetv4.widget

import kotlin.annotation.AnnotationRetention

/**
 * 注释：图标类型
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class IconType {
    companion object {
        const val SINGLE = 0 //普通图标
        const val MUSIC = 1//音乐图标
        const val WEATHER = 2 //天气图标
        const val CUSTOM = 3 //自定义图标
    }
}
