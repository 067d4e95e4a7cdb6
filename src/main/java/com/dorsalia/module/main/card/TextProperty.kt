/*
 * Text slot of a card mapped from JSON keys, with every field defaulting to an empty string or
 * zero.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName as Serialization

data class TextProperty(
        @field:Serialization("name") val name: String = "",
        @field:Serialization("content") var content: String = "",
        @field:Serialization("width") val width: Int = 0,
        @field:Serialization("height") val height: Int = 0,
        @field:Serialization("color") val color: String = "",
        @field:Serialization("size") val size: Int = 0,
        @field:Serialization("leftMargin") val leftMargin: Int = 0,
        @field:Serialization("topMargin") val topMargin: Int = 0,
        @field:Serialization("maxLength") val maxLength: Int = 0
) : Bean()
