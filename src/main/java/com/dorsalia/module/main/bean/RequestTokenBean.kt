package com.dorsalia.module.main.bean

import com.dorsalia.lib.json.annotations.JsonField

/**
 * Does not extend Bean; every field is nullable, defaults to null and mirrors its JSON key.
 */
data class RequestTokenBean(
    @JsonField(value = "AccessKeySecret")
    val AccessKeySecret: String? = null,
    @JsonField(value = "AccessKeyId")
    val AccessKeyId: String? = null,
    @JsonField(value = "Expiration")
    val Expiration: String? = null,
    @JsonField(value = "SecurityToken")
    val SecurityToken: String? = null,
    @JsonField(value = "region")
    val region: String? = null,
    @JsonField(value = "bucket")
    val bucket: String? = null
)
