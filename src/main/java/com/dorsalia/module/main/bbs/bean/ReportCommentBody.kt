/*
 * Holds a comment report as a Bean, with each field mapped to its JSON key by a JsonName
 * annotation.
 */
package com.dorsalia.module.main.bbs.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * Only commentId and type are non-null; timestamp, nonce_str and sign are typed Any?, so they take
 * any value or null.
 */
data class ReportCommentBody(
    @field:JsonName("commentId")
    var commentId: String,

    @field:JsonName("type")
    var type: String,

    @field:JsonName("reason")
    var reason: String?,

    @field:JsonName("timestamp")
    var timestamp: Any?,

    @field:JsonName("nonce_str")
    var nonce_str: Any?,

    @field:JsonName("sign")
    var sign: Any?
): Bean()
