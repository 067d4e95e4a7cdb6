/*
 * Holds one forecast day, read from the JSON keys named in each JsonName, with day and night
 * values for weather, temperature, wind and wind power.
 */
package com.dorsalia.module.main.bean.weather

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * Every value is kept as a raw string defaulting to empty, so temperatures and wind levels must be
 * parsed before any arithmetic.
 */
data class Cast(
    @JsonName("date") var date: String = "",
    @JsonName("daypower") var daypower: String = "",//日间风力等级
    @JsonName("daytemp") var daytemp: String = "",//日间气温
    @JsonName("dayweather") var dayweather: String = "",
    @JsonName("daywind") var daywind: String = "",
    @JsonName("nightpower") var nightpower: String = "",
    @JsonName("nighttemp") var nighttemp: String = "",
    @JsonName("nightweather") var nightweather: String = "",
    @JsonName("nightwind") var nightwind: String = "",
    @JsonName("week") var week: String = "",
) :
    Bean()
