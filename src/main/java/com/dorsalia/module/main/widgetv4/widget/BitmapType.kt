/*
 * Integer codes that separate a common bitmap (0) from a music bitmap (1).
 */
package com.dorsalia.module.main.widgetv4.widget

import kotlin.annotation.AnnotationRetention

/**
 * 注释：位图类型
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class BitmapType {
    companion object {
        const val COMMON_BITMAP = 0 //普通位图
        const val MUSIC_BITMAP = 1 //音乐位图
    }
}
