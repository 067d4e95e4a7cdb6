package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotation.JsonField

/**
 * New instances start as PLAIN_TEXT, with empty text and both indices zero.
 */
data class WidgetEditBean(
    @field:JsonField("type")
    var type: EditTextType = EditTextType.PLAIN_TEXT,
    @field:JsonField("text")
    var text: String = "",
    @field:JsonField("originalIndex")
    var originalIndex: Int = 0,
    @field:JsonField("internalIndex")
    var internalIndex: Int = 0
) : Bean()
