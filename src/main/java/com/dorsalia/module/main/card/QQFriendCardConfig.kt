package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotation.JsonField

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor; subtypes names
 * each list's element type, which erasure hides at runtime.
 */
data class QQFriendCardConfig(
  @field:JsonField(value = "cardList", subtypes = [CardThemeItem::class])
  val cardList: ArrayList<CardThemeItem> = arrayListOf(),
  @field:JsonField(value = "fullScreenEffectsList", subtypes = [FullScreenEffectItem::class])
  val fullScreenEffectsList: ArrayList<FullScreenEffectItem> = arrayListOf(),
  @field:JsonField(value = "lottieList", subtypes = [LottieListItem::class])
  val lottieList: ArrayList<LottieListItem> = arrayListOf(),
  @field:JsonField(value = "logoList", subtypes = [LogoItem::class])
  val logoList: ArrayList<LogoItem> = arrayListOf(),
  @field:JsonField(value = "templateList", subtypes = [TemplateList::class])
  val templateList: TemplateList = TemplateList()) : Bean()
