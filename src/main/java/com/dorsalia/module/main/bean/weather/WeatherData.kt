package com.dorsalia.module.main.bean.weather

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * 数据对象
 */
data class WeatherData(
    @JsonName("adcode")
    var adcode: String = "",
    @JsonName(subtypes = [Cast::class], value = "casts")
    var casts: MutableList<Cast> = mutableListOf(),
    @JsonName("city")
    var city: String = "",
    @JsonName("province")
    var province: String = "",
    @JsonName("reporttime")
    var reporttime: String = ""
):Bean()
