package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.JsonAnnotations.JsonField

/**
 * Each JsonField names the JSON key; subtypes gives each list's element type, which generic
 * erasure hides.
 */
data class SvgIcon(
    @JsonField(value = "attrs", subtypes = [Any::class])
    var attrs: List<Any> = ArrayList<Any>(),
    @JsonField("grid")
    var grid: Int = 0,
    @JsonField("isMulticolor")
    var isMulticolor: Boolean = false,
    @JsonField(value = "paths", subtypes = [String::class])
    var paths: List<String> = ArrayList<String>(),
    @JsonField(value = "tags", subtypes = [String::class])
    var tags: List<String> = ArrayList<String>()
) : Bean()
