/*
 * Holds one ad report as a Bean whose fields serialize to JSON under the keys in their JsonName
 * annotations.
 */
package com.dorsalia.module.main.manager

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * ShanHuAdManager passes the same device ID as both imei and guid.
 */
data class ReportBean(
    //广告位ID
    @JsonName("positionId")
    private val positionId : String,
    //上报的上下文
    @JsonName("context")
    private val context :IntArray,
    //设备ID
    @JsonName("imei")
    private val imei : String,
    //设备ID
    @JsonName("guid")
    private val guid :String,
    @JsonName("phase")
    private val phase :String,
    //用户id
    @JsonName("account_id")
    private val accountId :String
):Bean()
