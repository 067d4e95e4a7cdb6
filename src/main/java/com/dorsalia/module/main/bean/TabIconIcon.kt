package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName as JsonField

/**
 * Titled page of ItemBean entries; total, pageSize and totalPage are plain values with no check
 * against list.
 */
data class TabIconIcon(
    @JsonField("title")
    var title: String = "",
    @JsonField("desc")
    var desc: String = "",
    @JsonField("total")
    var total: Int = 0,
    @JsonField("pageSize")
    var pageSize: Int = 0,
    @JsonField("totalPage")
    var totalPage: Int = 0,
    @JsonField(value = "list",subtypes =[ItemBean::class] )
    var list: List<ItemBean> = arrayListOf()
) : Bean()
