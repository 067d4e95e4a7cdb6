package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * 位图属性
 */
data class BitmapProperty(
  @field:JsonName("name") val name: String = "",
  @field:JsonName("width") val width: Int = 0,
  @field:JsonName("height") val height: Int = 0
) : Bean()
