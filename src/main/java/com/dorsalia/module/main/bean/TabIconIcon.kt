/*
 * Holds a titled, described page of ItemBean entries with the same total, pageSize and totalPage
 * paging fields as TabIconClass; list stays empty when the JSON lacks it.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class TabIconIcon(
    @JsonName("title")
    var title: String = "",
    @JsonName("desc")
    var desc: String = "",
    @JsonName("total")
    var total: Int = 0,
    @JsonName("pageSize")
    var pageSize: Int = 0,
    @JsonName("totalPage")
    var totalPage: Int = 0,
    @JsonName(value = "list",subtypes =[ItemBean::class] )
    var list: List<ItemBean> = arrayListOf()
) : Bean()
