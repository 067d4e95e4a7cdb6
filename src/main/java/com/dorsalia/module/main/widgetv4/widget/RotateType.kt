/*
 * Float codes for rotation. Positive values are fixed angles in degrees, negative ones select
 * manual control or a clock hand, and 0 means no rotation.
 */
package com.dorsalia.module.main.widgetv4.widget

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class RotateType {
    companion object {
        const val NONE = 0f
        const val control = -1f
        const val hour = -2f
        const val minute = -3f
        const val millis = -4f
        const val _90 = 90f
        const val _180 = 180f
        const val _270 = 270f

        /**
         * True only for hour, minute and millis. control (-1f) returns false.
         */
        fun isClockHand(value: Float): Boolean {
            return value == hour || value == millis || value == minute
        }

        /**
         * Matches by exact Float equality. Any other value, such as NONE or 45f, yields "0".
         */
        fun toLabel(float: Float): String {
            return when (float) {
                _90 -> "90"
                _180 -> "180"
                _270 -> "270"
                millis -> "秒针"
                minute -> "分针"
                control -> "手动"
                hour -> "时针"
                else -> "0"
            }
        }
    }
}
