package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName
import java.util.ArrayList

/**
 * svg总配置bean
 *
 */
data class SvgBeanItem(
  /** 设置属性列表 */
  @field:JsonName(value = "attrs", subtypes = [Any::class])
  var attrs: MutableList<Any> = ArrayList(), //用于设置attrs的内容

  @field:JsonName("icon")
  var icon: SvgIcon = SvgIcon(),

  @field:JsonName("iconIdx")
  var iconIdx: Int = 0,

  @field:JsonName("properties")
  var properties: SvgProperties = SvgProperties(),

  /** 当前设置属性id */
  @field:JsonName("setId")
  var id: Int = 0,

  /** 当前设置属性在列表中index */
  @field:JsonName("setIdx")
  var idx: Int = 0
) : Bean()
