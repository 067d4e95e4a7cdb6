/*
 * Holds a post report as a Bean with the same JSON keys as the comment report, except that postId
 * takes the place of commentId.
 */
package com.dorsalia.module.main.bbs.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * Only postId and type are non-null; timestamp, nonce_str and sign are typed Any?, so they take
 * any value or null.
 */
data class ReportPostBody(
    @field:JsonName("postId")
    var postId: String,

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
