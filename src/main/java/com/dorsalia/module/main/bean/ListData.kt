package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName as JsonField

/**
 * Groups ListBadgeBody entries under list; no field has a default.
 */
data class ListData(
    @JsonField(value = "title")
    var title: String,
    @JsonField(value = "cid")
    var cid: Int,
    @JsonField(value = "list")
    var list: List<ListBadgeBody>
) : Bean()
