/*
 * Holds an icon's code, id, name, order and prevSize, each bound to the JSON key of the same name;
 * a missing key keeps zero or empty.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class SvgProperties(
    @JsonName("code")
    var code: Int = 0,
    @JsonName("id")
    var id: Int = 0,
    @JsonName("name")
    var name: String = "",
    @JsonName("order")
    var order: Int = 0,
    @JsonName("prevSize")
    var prevSize: Int = 0
) : Bean()
