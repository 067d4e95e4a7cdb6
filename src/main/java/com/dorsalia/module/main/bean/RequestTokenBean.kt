/*
 * Holds access key fields, a security token, an expiration string, region and bucket as strings.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.json.annotations.JsonName

/**
 * All properties are read-only, nullable and default to null; unlike its neighbours it does not
 * extend Bean.
 */
data class RequestTokenBean(
    @JsonName(value = "AccessKeySecret")
    val AccessKeySecret: String? = null,
    @JsonName(value = "AccessKeyId")
    val AccessKeyId: String? = null,
    @JsonName(value = "Expiration")
    val Expiration: String? = null,
    @JsonName(value = "SecurityToken")
    val SecurityToken: String? = null,
    @JsonName(value = "region")
    val region: String? = null,
    @JsonName(value = "bucket")
    val bucket: String? = null
)
