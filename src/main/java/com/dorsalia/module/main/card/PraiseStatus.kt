/*
 * Integer codes for how the praise indicator is shown: visible, hidden or full-screen. The values
 * run 1 to 3, with no zero entry.
 */
package com.dorsalia.module.main.card

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.RUNTIME)
annotation class PraiseStatus {
    companion object {
        /**
         * 显示
         */
         const val SHOW = 1

        /**
         * 隐藏
         */
        const val HIDE = 2

        /**
         * 满屏展示
         */
        const val FULL = 3
    }
}
