package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonField

/**
 * updateTime defaults to 0 and updateTimeFormat to empty; each instance gets its own list.
 */
data class SocialPlatform(
    @JsonField(value = "list", subtypes = [PlatformItemBean::class]) var list: MutableList<PlatformItemBean> = mutableListOf(),
    @JsonField(value = "updateTime") var updateTime: Long = 0,
    @JsonField(value = "updateTimeFormat") var updateTimeFormat: String = ""
) : Bean()
