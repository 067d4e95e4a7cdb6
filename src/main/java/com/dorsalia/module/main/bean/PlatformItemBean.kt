package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonField

/**
 * Constructor defaults are id -1 and empty icon and title.
 */
data class PlatformItemBean(
    @JsonField(value = "icon") var icon: String = "",
    @JsonField(value = "id") var id: Int = -1,
    @JsonField(value = "title") var title: String = ""
) : Bean()
