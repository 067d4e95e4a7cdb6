package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.JsonAnnotations.JsonField

/**
 * Each property binds to the JSON key named in its JsonField annotation.
 */
data class SvgProperties(
    @JsonField("code")
    var code: Int = 0,
    @JsonField("id")
    var id: Int = 0,
    @JsonField("name")
    var name: String = "",
    @JsonField("order")
    var order: Int = 0,
    @JsonField("prevSize")
    var prevSize: Int = 0
) : Bean()
