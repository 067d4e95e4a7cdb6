/*
 * Holds one titled, cid-keyed group of BadgeBody entries, each field bound to its JSON key.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * No defaults, so every field must be supplied.
 */
data class ListBadgeBody(
    @JsonName(value = "title") var title: String,
    @JsonName(value = "cid") var cid: Int,
    @JsonName(value = "badges") var badges: List<BadgeBody>
) : Bean()
