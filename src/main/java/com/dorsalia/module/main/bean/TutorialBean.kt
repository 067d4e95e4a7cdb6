/*
 * Holds one tutorial entry read from JSON, with each property bound to the key in its JsonName
 * annotation. Every property has a default, so an instance can be built with no arguments, and
 * type starts at -1.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class TutorialBean(
    @field:JsonName("id")
    var id: Int = 0,
    @field:JsonName("author")
    var author: String = "",
    @field:JsonName("category")
    var category: String = "",
    @field:JsonName("cover")
    var cover: String = "",
    @field:JsonName("desc")
    var desc: String = "",
    @field:JsonName("target")
    var target: String = "",
    @field:JsonName("time")
    var time: Long = 0,
    @field:JsonName("title")
    var title: String = "",
    @field:JsonName("type")
    var type: Int = -1
) : Bean()
