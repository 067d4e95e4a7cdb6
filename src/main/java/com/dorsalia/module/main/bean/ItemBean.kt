package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName as JsonField

/**
 * Every field has a default, so a no-argument constructor exists.
 */
data class ItemBean(@JsonField(value = "id") var id: Long = 0, @JsonField(value = "icon") var icon: String = "",
                    @JsonField(value = "title") var title: String = "", @JsonField(value = "desc") var desc: String = "") : Bean()
