package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.module.main.R

/**
 * The first sticker entry, "无": no sticker.
 */
data class NoneLottieItem(
  override val name: String = "无",
  override var zip: String = "",
  override val cover: String = R.drawable.ic_qq_friend_template_none.toString(),
  override val md5: String = "",
  override var cardId: String = "",
  override var source: String = ""
) : Bean(), CardThemeInfo
