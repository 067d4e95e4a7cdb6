package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName as JsonField

/**
 * No defaults, so title, cid and badges must always be supplied.
 */
data class ListBadgeBody(
    @JsonField(value = "title") var title: String,
    @JsonField(value = "cid") var cid: Int,
    @JsonField(value = "badges") var badges: List<BadgeBody>
) : Bean()
