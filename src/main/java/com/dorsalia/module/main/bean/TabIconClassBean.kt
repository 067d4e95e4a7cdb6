package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.JsonAnnotations.JsonField

/**
 * One icon class with its entries; subtypes tells the parser items holds ItemBean elements.
 */
data class TabIconClassBean(
    @JsonField("id")
    var id: Long = 0,
    @JsonField("icon")
    var icon: String = "",
    @JsonField("title")
    var title: String = "",
    @JsonField(value = "items",subtypes =[ItemBean::class] )
    var items: List<ItemBean> = arrayListOf()
) : Bean()
