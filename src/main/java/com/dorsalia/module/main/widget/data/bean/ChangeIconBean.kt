/*
 * Holds one icon record with six JSON-mapped fields and gives it value equality: equals and
 * hashCode both cover id, resId, realResId, path, fileName and svgConfig, so equal beans always
 * produce the same hash.
 */
package com.dorsalia.module.main.widget.data.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.module.main.bean.SvgConfig

class ChangeIconBean constructor(@field:JsonName("id") var id: Int = 0, @field:JsonName("resId") var resId: Int = 0, @field:JsonName("realResId") var realResId: Int = 0, @field:JsonName("path") var path: String = "", @field:JsonName("fileName") var fileName: String = "", @field:JsonName("svgConfig") var svgConfig: SvgConfig? = null) : Bean() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ChangeIconBean) {
            return false
        }
        val that = other
        if (id != that.id) {
            return false
        }
        if (resId != that.resId) {
            return false
        }
        if (realResId != that.realResId) {
            return false
        }
        if (path != that.path) {
            return false
        }
        if (fileName != that.fileName) {
            return false
        }
        // svgConfig is the only nullable field; two nulls count as equal, while null against a
        // non-null config is unequal.
        return if (svgConfig != null) svgConfig == that.svgConfig else that.svgConfig == null
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + resId
        result = 31 * result + realResId
        result = 31 * result + path.hashCode()
        result = 31 * result + fileName.hashCode()
        // Each step multiplies by 31 and adds the next field in equals order; a null svgConfig
        // adds 0.
        result = 31 * result + if (svgConfig != null) svgConfig.hashCode() else 0
        return result
    }
}
