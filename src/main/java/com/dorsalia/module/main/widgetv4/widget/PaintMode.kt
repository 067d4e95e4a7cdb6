/*
 * Maps named blend modes onto a Paint. Each constant's apply sets the paint's transfer mode to the
 * PorterDuff mode of the same name, except NORMAL, which removes it. label turns the constant's
 * name into display text.
 */
package com.dorsalia.module.main.widgetv4.widget

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

/**
 * 绘制模式
 *
 */
enum class PaintMode {

    NORMAL {
        override fun apply(paint: Paint) {
            // Clearing the xfermode returns the paint to default source-over drawing and undoes
            // whatever mode an earlier apply set.
            paint.xfermode = null
        }
    },

    CLEAR {
        override fun apply(paint: Paint) {
            // Every apply builds a new PorterDuffXfermode object, so each call allocates.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    },

    SRC {
        override fun apply(paint: Paint) {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        }
    },

    DST {
        override fun apply(paint: Paint) {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST)
        }
    },


    XOR {
        override fun apply(paint: Paint) {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.XOR)
        }
    },

    DARKEN {
        override fun apply(paint: Paint) {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DARKEN)
        }
    },

    LIGHTEN {
        override fun apply(paint: Paint) {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.LIGHTEN)
        }
    },

    SCREEN {
        override fun apply(paint: Paint) {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SCREEN)
        }
    },

    ADD {
        override fun apply(paint: Paint) {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.ADD)
        }
    },

    OVERLAY {
        override fun apply(paint: Paint) {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.OVERLAY)
        }
    },

    MULTIPLY {
        override fun apply(paint: Paint) {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
        }
    }
    ;

    abstract fun apply(paint: Paint)

    /**
     * Enum toString yields the constant name here; underscores become spaces and the result is
     * uppercased. None of the current names contain underscores, so MULTIPLY gives MULTIPLY.
     */
    fun label(): String {
        return this.toString().replace("_".toRegex(), " ").uppercase()
    }
}
