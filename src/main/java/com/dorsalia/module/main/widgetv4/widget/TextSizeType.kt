/*
 * Integer codes 1 to 3 for how text size adapts: a fixed box, wrapping lines that grow the height,
 * or a fixed width with height following font size and character count.
 */
package com.dorsalia.module.main.widgetv4.widget

import kotlin.annotation.AnnotationRetention

/**
 * 注释：文本大小自适应测量方式
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class TextSizeType {
    companion object {
        /**
         *  1.固定宽高：宽高一直不变化。但没有限制字数
         */
        const val FIXED_HEIGHT = 1

        /**
         * 2.换行模式：宽不变，高随着文本行数而增加
         */
        const val WARP_WIDTH = 2

        /**
         *  3.固定宽度：宽不变。高根据字号和字数变化而增加。
         */
        const val FIXED_WIDTH = 3
    }
}
