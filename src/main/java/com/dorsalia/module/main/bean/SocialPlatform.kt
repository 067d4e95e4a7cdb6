/*
 * Bundles PlatformItemBean entries with their update time, as a number and a formatted string.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class SocialPlatform(
    @JsonName(value = "list", subtypes = [PlatformItemBean::class]) var list: MutableList<PlatformItemBean> = mutableListOf(),
    @JsonName(value = "updateTime") var updateTime: Long = 0,
    @JsonName(value = "updateTimeFormat") var updateTimeFormat: String = ""
) : Bean()
