/*
 * Wraps the JSON list of weather icons, whose JsonName annotation names WeatherIconBean as its
 * subtype. Equality and hashing delegate entirely to that list.
 */
package com.dorsalia.module.main.widget.data.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * 自定义天气时的png信息
 */
class WeatherPngBean(
        @field:JsonName(value = "list", subtypes = [WeatherIconBean::class]) private var list: MutableList<WeatherIconBean> = mutableListOf()
) : Bean() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WeatherPngBean) return false

        // List equality checks size, then each element in order through WeatherIconBean.equals, so
        // the same icons in another order compare unequal.
        if (list != other.list) return false

        return true
    }

    /**
     * The list hash mixes element hashes in order, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        return list.hashCode()
    }
}
