/*
 * Gives a plug of type 17 a style, radius and alpha from JSON, with equality and hashing over just
 * those three.
 */
package com.dorsalia.module.main.widget.data.bean

import com.dorsalia.lib.json.annotations.JsonName

class ShapePlugBean(@field:JsonName("style") var style: Int = 0, @field:JsonName("radius") var radius: Int = 0, @field:JsonName("alpha") var alpha: Int = 255) : BasePlugBean() {
    init {
        setPlugType(17)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ShapePlugBean) {
            return false
        }
        val that = other
        if (style != that.style) {
            return false
        }
        if (radius != that.radius) {
            return false
        }
        return alpha == that.alpha
    }

    override fun hashCode(): Int {
        // The defaults style 0, radius 0, alpha 255 give 0, then 31*0+0 = 0, then 31*0+255 = 255.
        var result = style
        result = 31 * result + radius
        result = 31 * result + alpha
        return result
    }
}
