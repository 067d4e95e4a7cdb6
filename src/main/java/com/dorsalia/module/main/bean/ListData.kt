/*
 * Nests ListBadgeBody groups under one titled, cid-keyed list, forming a two-level badge
 * hierarchy.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class ListData(
    @JsonName(value = "title")
    var title: String,
    @JsonName(value = "cid")
    var cid: Int,
    @JsonName(value = "list")
    var list: List<ListBadgeBody>
) : Bean()
