/*
 * Maps one weather icon's url and name from JSON into private fields. Instances are compared and
 * hashed by those two strings only.
 */
package com.dorsalia.module.main.widget.data.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

class WeatherIconBean(
    /**
     * 图片地址
     */
        @field:JsonName("url") private var url: String = "",
        /**
         * 文件名称
         */
        @field:JsonName("name") private var name: String = ""
) : Bean() {
    /**
     * Two icons are equal only when url and name both match by content; state inherited from Bean
     * is ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WeatherIconBean) return false

        if (url != other.url) return false
        if (name != other.name) return false

        return true
    }

    /**
     * Combines url, then name, with multiplier 31, matching the fields used by equals.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }


}
