package com.dorsalia.module.main.bean

import com.dorsalia.lib.json.annotations.JsonField

class PostWidgetResult : BaseResultBean() {
  /**
   * Nullable and starts null, so check it before reading id.
   */
  @JsonField(value = "data", subtypes = [PostWidgetData::class])
  var data: PostWidgetData? = null
}
