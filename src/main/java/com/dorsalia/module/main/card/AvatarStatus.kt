/*
 * Integer codes for three avatar placement modes: centered, hidden or following. Runtime retention
 * keeps the annotation readable through reflection.
 */
package com.dorsalia.module.main.card

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.RUNTIME)
annotation class AvatarStatus {
    companion object {
        /**
         * 居中
         */
         const val CENTER = 1

        /**
         * 隐藏
         */
        const val HIDE = 2

        /**
         * 随动
         */
        const val FOLLOW = 3
    }
}
