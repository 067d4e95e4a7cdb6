/*
 * Holds one SVG icon read from JSON, with each field bound to its key by JsonName and each list
 * field's element type given through subtypes.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * Every field has a default, so a key missing from the JSON leaves an empty list, zero or false.
 */
data class SvgIcon(
    @JsonName(value = "attrs", subtypes = [Any::class])
    var attrs: List<Any> = ArrayList<Any>(),
    @JsonName("grid")
    var grid: Int = 0,
    @JsonName("isMulticolor")
    var isMulticolor: Boolean = false,
    @JsonName(value = "paths", subtypes = [String::class])
    var paths: List<String> = ArrayList<String>(),
    @JsonName(value = "tags", subtypes = [String::class])
    var tags: List<String> = ArrayList<String>()
) : Bean()
