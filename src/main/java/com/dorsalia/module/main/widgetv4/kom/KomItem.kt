/*
 * Holds a title and zip URL read from JSON under those names, both defaulting to empty strings.
 */
package com.dorsalia.module.main.widgetv4.kom

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class KomItem(
    @field:JsonName(value = "title")
    val title: String = "",
    @field:JsonName(value = "zipUrl")
    val zipUrl: String = ""
) : Bean()
