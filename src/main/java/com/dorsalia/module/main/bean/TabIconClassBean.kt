/*
 * Describes one icon category by id, icon and title, with its ItemBean items; subtypes tells the
 * JSON reader the items' element type.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class TabIconClassBean(
    @JsonName("id")
    var id: Long = 0,
    @JsonName("icon")
    var icon: String = "",
    @JsonName("title")
    var title: String = "",
    @JsonName(value = "items",subtypes =[ItemBean::class] )
    var items: List<ItemBean> = arrayListOf()
) : Bean()
