/*
 * Holds an isLongWidget flag under that JSON name, which defaults to true when built without it.
 */
package com.dorsalia.module.main.bean.customwallpaper

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class OtherAppendField(
    @JsonName("isLongWidget")
    var isLongWidget: Boolean = true
) : Bean()
