package com.dorsalia.module.main.bbs.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName as JsonField

/**
 * Same shape as ReportCommentBody, keyed by postId instead; renaming a property keeps its
 * JsonField key.
 */
data class ReportPostBody(
    @field:JsonField("postId")
    var postId: String,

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
