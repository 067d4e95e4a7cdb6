package com.dorsalia.module.main.widget.data.bean

import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.module.main.bean.BaseResultBean
import com.dorsalia.module.main.bean.PluginReviewStateBean

/**
 * One page of passed widget works (`panda/countdown/v3/adr/get/pass/list/{page}`), read by
 * MergeDataActivity; data holds the entries and the page count.
 */
class RecommendPluginListResponse : BaseResultBean() {
    @JsonName(value = "data", subtypes = [PluginReviewStateBean::class])
    var data: PluginReviewStateBean? = null
}
