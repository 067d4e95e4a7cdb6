package com.dorsalia.module.main.bean.weather

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotation.JsonField

/**
 * 数据对象
 */
data class WeatherData(
    @JsonField("adcode")
    var adcode: String = "",
    @JsonField(subtypes = [Cast::class], value = "casts")
    var casts: MutableList<Cast> = mutableListOf(),
    @JsonField("city")
    var city: String = "",
    @JsonField("province")
    var province: String = "",
    @JsonField("reporttime")
    var reporttime: String = ""
):Bean()
