package com.dorsalia.module.main.bbs.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName as JsonField

/**
 * selected is the only mutable field; it defaults to false when built in code.
 */
data class ReportReasonBean constructor(
    @field:JsonField("selected")
    var selected: Boolean = false,

    @field:JsonField("reasonId")
    val reasonId: Int,

    @field:JsonField("reason")
    val reason: String
): Bean()
