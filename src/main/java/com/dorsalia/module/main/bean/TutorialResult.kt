package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotation.JsonField

/**
 * subtypes gives the list's element class, which type erasure hides at runtime.
 */
data class TutorialResult(
    @field:JsonField(value = "list", subtypes = [TutorialBean::class])
    var list: MutableList<TutorialBean> = mutableListOf(),
    @field:JsonField("updateTime")
    var updateTime: Long = 0,
    @field:JsonField("updateTimeFormat")
    var updateTimeFormat: String = ""
) : Bean()
