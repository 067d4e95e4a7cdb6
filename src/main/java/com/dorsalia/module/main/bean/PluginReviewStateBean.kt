/*
 * Holds one page of RecommendPluginList items with its paging counters, all bound to JSON keys.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.module.main.bean.selection.RecommendPluginList

data class PluginReviewStateBean(
    @JsonName(value = "pageNum") var pageNum: Int = 0,
    @JsonName(value = "total") var total: Int = 0,
    @JsonName(value = "totalPage") var totalPage: Int = 0,
    @JsonName(value = "pageSize") var pageSize: Int = 0,
    @JsonName(value = "list", subtypes = [RecommendPluginList::class]) var list: MutableList<RecommendPluginList> = mutableListOf()
) : Bean()
