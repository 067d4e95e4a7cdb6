/*
 * String names for external variable kinds, plus globalsMap, which maps a Chinese display name to
 * a kind and a default. linkedMapOf keeps insertion order, so iteration yields colour, text, then
 * bitmap. Each value nests as kind to (4 to default), and NUMBER and NONE have no entry.
 */
package com.dorsalia.module.main.widgetv4.widget

import kotlin.annotation.AnnotationRetention

/**
 * 注释：key，默认值
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class GlobalsType {
    companion object {
        const val COLOR = "COLOR"
        const val TEXT = "TEXT"
        const val BITMAP = "BITMAP"
        const val NUMBER = "NUMBER"
        const val NONE = "NONE"

        /**
         * 这里的“COLOR", "TEXT", "BITMAP"分别表示外部变量的类型：
         * COLOR：颜色
         * TEXT：文本
         * BITMAP: 位图
         */
        val globalsMap = linkedMapOf(
                "颜色" to ("COLOR" to (4 to "#ffffff00")),
                "文本" to ("TEXT" to (4 to "hello world!")),
                "位图" to ("BITMAP" to (4 to ""))
        )
    }
}
