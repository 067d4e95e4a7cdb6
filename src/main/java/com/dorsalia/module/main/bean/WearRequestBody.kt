/*
 * Request body pairing the cid and bid strings with timestamp, nonce_str and sign, which are typed
 * Any? so they accept any value, including null.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class WearRequestBody(
    @field:JsonName("cid")
    var cid: String,
    @field:JsonName("bid")
    var bid: String,
    @field:JsonName("timestamp")
    var timestamp: Any?,
    @field:JsonName("nonce_str")
    var nonce_str: Any?,
    @field:JsonName("sign")
    var sign: Any?
) : Bean()
