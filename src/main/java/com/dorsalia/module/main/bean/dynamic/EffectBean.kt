package com.dorsalia.module.main.bean.dynamic

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * One avatar effect: its name (also the cached GIF's file name), its GIF url and its tile colour (#RRGGBB).
 */
data class EffectBean(
    @JsonName("name")
    var name: String = "",
    @JsonName("url")
    var url: String = "",
    @JsonName("bgColor")
    var bgColor: String = ""
) : Bean()
