package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.JsonAnnotations.JsonField
import java.util.ArrayList

/**
 * svg总配置bean
 *
 */
data class SvgBeanItem(
  /** 设置属性列表 */
  @field:JsonField(value = ["attrs"], subtypes = [Any::class])
  var attrs: MutableList<Any> = ArrayList(), //用于设置attrs的内容

  @field:JsonField("icon")
  var icon: SvgIcon = SvgIcon(),

  @field:JsonField("iconIdx")
  var iconIdx: Int = 0,

  @field:JsonField("properties")
  var properties: SvgProperties = SvgProperties(),

  /** 当前设置属性id */
  @field:JsonField("setId")
  var id: Int = 0,

  /** 当前设置属性在列表中index */
  @field:JsonField("setIdx")
  var idx: Int = 0
) : Bean()
