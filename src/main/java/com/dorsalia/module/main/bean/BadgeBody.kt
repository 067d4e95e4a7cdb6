/*
 * Holds one badge's fields under their JSON names, and is a ThemeItem built from its title.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.json.annotations.JsonName

/**
 * Every field after title is nullable, and ThemeItem always gets the constant 2.
 */
data class BadgeBody(
    @JsonName("bid") var bid: Int,
    @JsonName("cid") var cid: Int,
    @JsonName("title") var title: String,
    @JsonName("condition") var condition: String?,
    @JsonName("iconGray") var iconGray: String?,
    @JsonName("iconLight") var iconLight: String?,
    @JsonName("date") var date: String?,
    @JsonName("got") var got: Boolean?,
    @JsonName("wearing") var wearing: Boolean?
) : ThemeItem(title, 2)
