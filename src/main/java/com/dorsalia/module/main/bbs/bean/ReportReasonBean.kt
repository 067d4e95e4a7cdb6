/*
 * Holds one report reason as a Bean, with each field mapped to its JSON key by JsonName.
 */
package com.dorsalia.module.main.bbs.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * selected is the only mutable field and defaults to false; reasonId and reason are read-only.
 */
data class ReportReasonBean constructor(
    @field:JsonName("selected")
    var selected: Boolean = false,

    @field:JsonName("reasonId")
    val reasonId: Int,

    @field:JsonName("reason")
    val reason: String
): Bean()
