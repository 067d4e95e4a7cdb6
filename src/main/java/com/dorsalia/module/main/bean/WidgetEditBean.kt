/*
 * Holds a text entry with an EditTextType that defaults to PLAIN_TEXT, its text, and originalIndex
 * and internalIndex, both starting at 0.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class WidgetEditBean(
    @field:JsonName("type")
    var type: EditTextType = EditTextType.PLAIN_TEXT,
    @field:JsonName("text")
    var text: String = "",
    @field:JsonName("originalIndex")
    var originalIndex: Int = 0,
    @field:JsonName("internalIndex")
    var internalIndex: Int = 0
) : Bean()
