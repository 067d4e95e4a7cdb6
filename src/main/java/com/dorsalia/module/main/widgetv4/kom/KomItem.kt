package com.dorsalia.module.main.widgetv4.kom

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotation.JsonField

/**
 * Defaults to an empty title and zipUrl.
 */
data class KomItem(
    @field:JsonField(value = "title")
    val title: String = "",
    @field:JsonField(value = "zipUrl")
    val zipUrl: String = ""
) : Bean()
