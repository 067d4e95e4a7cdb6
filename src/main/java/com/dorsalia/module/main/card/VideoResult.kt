package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * The link resolver's answer: code 0 and the video behind the shared link, or a message.
 */
class VideoResult(
  @field:JsonName("code") val code: Int = 1,
  @field:JsonName("msg") val msg: String = "",
  @field:JsonName(value = "data", subtypes = [VideoResult.Video::class]) val data: Video = Video()
) : Bean() {
  val isSuccess: Boolean
    get() = code == 0

  class Video(@field:JsonName("url") val url: String = "") : Bean()
}
