/*
 * Wraps tutorial entries with an update time, both as a number and as formatted text. The subtypes
 * argument names TutorialBean as the list's element type for JSON mapping.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class TutorialResult(
    @field:JsonName(value = "list", subtypes = [TutorialBean::class])
    var list: MutableList<TutorialBean> = mutableListOf(),
    @field:JsonName("updateTime")
    var updateTime: Long = 0,
    @field:JsonName("updateTimeFormat")
    var updateTimeFormat: String = ""
) : Bean()
