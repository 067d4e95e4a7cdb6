package com.dorsalia.module.main.bean.weather

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotation.JsonField

/**
 * All fields, temperatures and power levels included, are Strings, so parse before comparing
 * numerically. Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class Cast(
    @JsonField("date") var date: String = "",
    @JsonField("daypower") var daypower: String = "",//日间风力等级
    @JsonField("daytemp") var daytemp: String = "",//日间气温
    @JsonField("dayweather") var dayweather: String = "",
    @JsonField("daywind") var daywind: String = "",
    @JsonField("nightpower") var nightpower: String = "",
    @JsonField("nighttemp") var nighttemp: String = "",
    @JsonField("nightweather") var nightweather: String = "",
    @JsonField("nightwind") var nightwind: String = "",
    @JsonField("week") var week: String = "",
) :
    Bean()
