package com.dorsalia.module.main.card

import kotlin.annotation.AnnotationRetention

/**
 * 注释：选择gif显示在哪个位置
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class GifLocation {
    /**
     * Codes run row by row across a 3x3 grid, so row = (v-1)/3 and column = (v-1)%3. For example,
     * CENTER_END 6 gives row 1, column 2.
     */
    companion object {
        const val TOP_START = 1//上左
        const val TOP_CENTER = 2//上中
        const val TOP_END = 3//上右
        const val CENTER_START = 4//中左
        const val CENTER = 5//中中
        const val CENTER_END = 6//中右
        const val BOTTOM_START = 7//下左
        const val BOTTOM_CENTER = 8//下中
        const val BOTTOM_END = 9//下右
    }
}
