package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.JsonAnnotations.JsonField

/**
 * One page of icon classes; the paging counts are stored as given, never checked against list.
 */
data class TabIconClass(
    @JsonField("total")
    var total: Int = 0,
    @JsonField("pageSize")
    var pageSize: Int = 0,
    @JsonField("totalPage")
    var totalPage: Int = 0,
    @JsonField("list",subtypes =[TabIconClassBean::class])
    var list: List<TabIconClassBean> = arrayListOf()
) : Bean()
