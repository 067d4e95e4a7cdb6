package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonField
import com.dorsalia.module.main.bean.selection.RecommendPluginList

/**
 * One page of RecommendPluginList entries with paging counters; counters default to 0, and each
 * instance gets its own empty MutableList.
 */
data class PluginReviewStateBean(
    @JsonField(value = "pageNum") var pageNum: Int = 0,
    @JsonField(value = "total") var total: Int = 0,
    @JsonField(value = "totalPage") var totalPage: Int = 0,
    @JsonField(value = "pageSize") var pageSize: Int = 0,
    @JsonField(value = "list", subtypes = [RecommendPluginList::class]) var list: MutableList<RecommendPluginList> = mutableListOf()
) : Bean()
