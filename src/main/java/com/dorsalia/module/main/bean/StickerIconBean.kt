package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.JsonAnnotations.JsonField

/**
 * JSON keys come from the JsonField names, so renaming a property keeps the stored key. A new
 * instance starts with isFirstEdit true and label 默认.
 */
open class StickerIconBean(
  @field:JsonField("id")
  var id: Int = 0, /*资源id*/
  @field:JsonField("type")
  var type: String = "",
  @field:JsonField("initRes")
  var initRes: Int = 0, /*主素中的id*/
  @field:JsonField("realRes")
  var realRes: Int = 0, /*最后的素中的id*/
  @field:JsonField("iconName")
  var iconName: String = "", /*资源名字*/
  @field:JsonField("isEdit")
  var isEdit: Boolean = false, /*是否已经编辑精灵的 最终效果*/
  @field:JsonField("finalPath")
  var finalPath: String = "", /*最终使用的路径*/
  @field:JsonField("isFirstEdit")
  var isFirstEdit: Boolean = true,
  /** 魔灵标签： 用于标记魔灵 */
  @field:JsonField("label")
  var label: String = "默认"
) : Bean()
