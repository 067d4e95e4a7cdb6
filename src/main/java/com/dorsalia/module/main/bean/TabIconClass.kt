/*
 * Holds one page of icon categories: total, pageSize and totalPage give the paging, and list holds
 * TabIconClassBean entries, empty when absent.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class TabIconClass(
    @JsonName("total")
    var total: Int = 0,
    @JsonName("pageSize")
    var pageSize: Int = 0,
    @JsonName("totalPage")
    var totalPage: Int = 0,
    @JsonName("list",subtypes =[TabIconClassBean::class])
    var list: List<TabIconClassBean> = arrayListOf()
) : Bean()
