package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName as JsonField

/**
 * timestamp, nonce_str and sign are Any?, so they accept null or any type.
 */
data class WearRequestBody(
    @field:JsonField("cid")
    var cid: String,
    @field:JsonField("bid")
    var bid: String,
    @field:JsonField("timestamp")
    var timestamp: Any?,
    @field:JsonField("nonce_str")
    var nonce_str: Any?,
    @field:JsonField("sign")
    var sign: Any?
) : Bean()
