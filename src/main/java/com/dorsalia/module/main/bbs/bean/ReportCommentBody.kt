package com.dorsalia.module.main.bbs.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName as JsonField

/**
 * JSON keys come from the JsonField annotations, so renaming a property keeps its wire name.
 * reason may be null.
 */
data class ReportCommentBody(
    @field:JsonField("commentId")
    var commentId: String,

    @field:JsonField("type")
    var type: String,

    @field:JsonField("reason")
    var reason: String?,

    @field:JsonField("timestamp")
    var timestamp: Any?,

    @field:JsonField("nonce_str")
    var nonce_str: Any?,

    @field:JsonField("sign")
    var sign: Any?
): Bean()
