package com.dorsalia.module.main.bean

import com.dorsalia.lib.json.annotations.JsonName as JsonField

/**
 * The nullable fields may be absent, so got and wearing need null checks.
 */
data class BadgeBody(
    @JsonField("bid") var bid: Int,
    @JsonField("cid") var cid: Int,
    @JsonField("title") var title: String,
    @JsonField("condition") var condition: String?,
    @JsonField("iconGray") var iconGray: String?,
    @JsonField("iconLight") var iconLight: String?,
    @JsonField("date") var date: String?,
    @JsonField("got") var got: Boolean?,
    @JsonField("wearing") var wearing: Boolean?
) : ThemeItem(title, 2)
