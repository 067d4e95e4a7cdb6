/*
 * Holds the parsed float-view configuration: a version number plus three ItemBean slots read from
 * the JSON keys named in the annotations. Each slot defaults to an empty ItemBean, so a payload
 * missing a key still yields a usable object.
 */
package com.dorsalia.module.main.manager.base

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

class FloatViewConfigBean(
    @field:JsonName("version")
    var version: Int = 0,
    @field:JsonName(value = "popView", subtypes = [ItemBean::class])
    var popView: ItemBean = ItemBean(),
    @field:JsonName(value = "floatView", subtypes = [ItemBean::class])
    var floatView: ItemBean = ItemBean(),
    @field:JsonName(value = "gallery_floatView", subtypes = [ItemBean::class])
    var galleryFloatView: ItemBean = ItemBean()
) : Bean() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is FloatViewConfigBean) return false

        // Two beans are equal only when the version matches and all three slots match through
        // ItemBean.equals.
        return version == other.version
                && popView == other.popView
                && floatView == other.floatView
                && galleryFloatView == other.galleryFloatView
    }

    /**
     * Folds the fields in the same order that equals compares them, so beans that compare equal
     * always hash equally.
     */
    override fun hashCode(): Int {
        var result = version
        result = 31 * result + (popView?.hashCode() ?: 0)
        result = 31 * result + (floatView?.hashCode() ?: 0)
        result = 31 * result + (galleryFloatView?.hashCode() ?: 0)
        return result
    }
}
