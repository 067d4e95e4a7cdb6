package com.dorsalia.module.main.bean.customwallpaper

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName as JsonField

/**
 * Built without arguments, isLongWidget starts as true.
 */
data class OtherAppendField(
    @JsonField("isLongWidget")
    var isLongWidget: Boolean = true
) : Bean()
