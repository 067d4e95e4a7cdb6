/*
 * Describes one platform entry by icon, id and title; defaults allow empty construction, id -1.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class PlatformItemBean(
    @JsonName(value = "icon") var icon: String = "",
    @JsonName(value = "id") var id: Int = -1,
    @JsonName(value = "title") var title: String = ""
) : Bean()
