package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotation.JsonField

/**
 * type starts at -1 rather than 0, so an unset type differs from a zero type.
 */
data class TutorialBean(
    @field:JsonField("id")
    var id: Int = 0,
    @field:JsonField("author")
    var author: String = "",
    @field:JsonField("category")
    var category: String = "",
    @field:JsonField("cover")
    var cover: String = "",
    @field:JsonField("desc")
    var desc: String = "",
    @field:JsonField("target")
    var target: String = "",
    @field:JsonField("time")
    var time: Long = 0,
    @field:JsonField("title")
    var title: String = "",
    @field:JsonField("type")
    var type: Int = -1
) : Bean()
