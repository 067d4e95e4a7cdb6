/*
 * Describes one sticker icon whose fields map to JSON keys through JsonName, and every default
 * lets an instance be built with no arguments.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * The class is open so subclasses can extend it; isFirstEdit starts true while isEdit starts
 * false.
 */
open class StickerIconBean(
  @field:JsonName("id")
  var id: Int = 0, /*资源id*/
  @field:JsonName("type")
  var type: String = "",
  @field:JsonName("initRes")
  var initRes: Int = 0, /*主素中的id*/
  @field:JsonName("realRes")
  var realRes: Int = 0, /*最后的素中的id*/
  @field:JsonName("iconName")
  var iconName: String = "", /*资源名字*/
  @field:JsonName("isEdit")
  var isEdit: Boolean = false, /*是否已经编辑精灵的 最终效果*/
  @field:JsonName("finalPath")
  var finalPath: String = "", /*最终使用的路径*/
  @field:JsonName("isFirstEdit")
  var isFirstEdit: Boolean = true,
  /** 魔灵标签： 用于标记魔灵 */
  @field:JsonName("label")
  var label: String = "默认"
) : Bean()
