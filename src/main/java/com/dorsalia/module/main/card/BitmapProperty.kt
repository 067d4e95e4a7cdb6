package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotation.JsonField

/**
 * 位图属性
 */
data class BitmapProperty(
  @field:JsonField("name") val name: String = "",
  @field:JsonField("width") val width: Int = 0,
  @field:JsonField("height") val height: Int = 0
) : Bean()
