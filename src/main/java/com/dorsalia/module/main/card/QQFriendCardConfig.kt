/*
 * Holds a friend-card configuration read from JSON. Each of its five properties is bound to a JSON
 * key by JsonName, and the subtypes entry names the class of that property's elements.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * Every property defaults to an empty ArrayList or a new TemplateList, so the no-argument
 * constructor never leaves a property null; templateList holds one object, not a list.
 */
data class QQFriendCardConfig(
  @field:JsonName(value = "cardList", subtypes = [CardThemeItem::class])
  val cardList: ArrayList<CardThemeItem> = arrayListOf(),
  @field:JsonName(value = "fullScreenEffectsList", subtypes = [FullScreenEffectItem::class])
  val fullScreenEffectsList: ArrayList<FullScreenEffectItem> = arrayListOf(),
  @field:JsonName(value = "lottieList", subtypes = [LottieListItem::class])
  val lottieList: ArrayList<LottieListItem> = arrayListOf(),
  @field:JsonName(value = "logoList", subtypes = [LogoItem::class])
  val logoList: ArrayList<LogoItem> = arrayListOf(),
  @field:JsonName(value = "templateList", subtypes = [TemplateList::class])
  val templateList: TemplateList = TemplateList()) : Bean()
