/*
 * Describes one entry held by FloatViewConfigBean: a url, a show flag that defaults to true, an
 * optional action, a background color string and an index. equals and hashCode both cover all five
 * fields, so two entries are equal only when every field matches, with a null action on both sides
 * counting as a match.
 */
package com.dorsalia.module.main.manager.ad

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.module.main.bean.ad.IndexAdDetailBean

/**
 * @Package: com.dorsalia.module.main.manager.ad
 * @Description: 悬浮窗项
 */
class ItemBean(
  @field:JsonName(value = "url") var url: String = "",
  @field:JsonName(value = "isShow") var show: Boolean = true,
  @field:JsonName(value = "action", subtypes = [IndexAdDetailBean::class]) var action: IndexAdDetailBean? = null,
  @field:JsonName(value = "bgColor") var bgColor: String = "",
  @field:JsonName(value = "index") var index: Int = 0

) : Bean() {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ItemBean) return false

    if (url != other.url) return false
    if (show != other.show) return false
    // On nullable operands != treats two nulls as equal and otherwise calls
    // IndexAdDetailBean.equals.
    if (action != other.action) return false
    if (bgColor != other.bgColor) return false
    if (index != other.index) return false

    return true
  }

  override fun hashCode(): Int {
    var result = url.hashCode()
    // The flag adds 1 for true and 0 for false, and a null action adds 0 at the next step; e.g.
    // url "", show true gives 31 * 0 + 1 = 1 before action is folded in.
    result = 31 * result + (if (show) 1 else 0)
    result = 31 * result + (action?.hashCode() ?: 0)
    result = 31 * result + bgColor.hashCode()
    result = 31 * result + index
    return result
  }

}
