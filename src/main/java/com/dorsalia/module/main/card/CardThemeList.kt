/*
 * Holds a theme card list parsed from JSON; code defaults to 1, so isSuccess is false unless the
 * payload supplies 0.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName
import java.util.ArrayList

data class CardThemeList(
  @field:JsonName(
    value = "cardList",
    subtypes = [CardThemeItem::class]
  ) val cardList: ArrayList<CardThemeItem> = ArrayList(),
  @field:JsonName("code") var code: Int = 1,
  @field:JsonName("msg") var msg: String = ""
) : Bean() {

  fun isSuccess() = code == 0
}
