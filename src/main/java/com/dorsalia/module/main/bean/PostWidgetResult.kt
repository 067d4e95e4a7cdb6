/*
 * Extends BaseResultBean with a nullable PostWidgetData payload read from data.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.json.annotations.JsonName

class PostWidgetResult : BaseResultBean() {
  @JsonName(value = "data", subtypes = [PostWidgetData::class])
  var data: PostWidgetData? = null
}
