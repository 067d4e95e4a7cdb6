package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * A card theme (主题): [source] is drawn behind the card, [cover] in the Qzone strip and the list.
 */
data class CardThemeItem(
  @field:JsonName("name") val name: String = "",
  @field:JsonName("cover") val cover: String = "",
  @field:JsonName("source") val source: String = ""
) : Bean()
