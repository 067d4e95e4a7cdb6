/*
 * Int touch modes for the layer views' moveType: none 0, move 1, scale 2; the annotation is kept
 * only in source.
 */
package com.dorsalia.module.main.widgetv4.view

import androidx.annotation.Keep

@Keep
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
annotation class TOUCH_TYPE {
    companion object {

        /**
        无触摸
         */
        const val TOUCH_NONE: Int = 0

        /**
        移动
         */
        const val TOUCH_MOVE: Int = 1

        /**
        缩放
         */
        const val TOUCH_SCALE: Int = 2
    }
}
