/*
 * Models a nested JSON list of categories, each with a cid, a title and its own list of badges.
 * The subtypes argument on each list names the class of that list's elements. Every field has a
 * default, so each bean can also be built with no arguments.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class BadgesBean(@JsonName(value = "list", subtypes = [BadgesBean.BadgesItem::class]) val list: MutableList<BadgesBean.BadgesItem> = mutableListOf()): Bean() {
    data class BadgesItem(@JsonName("cid") val cid: Int = 0,
                          @JsonName("title") val title: String = "",
                          @JsonName(value = "badges", subtypes = [BadgesBean.BadgesItem.Badges::class]) val badges: MutableList<BadgesBean.BadgesItem.Badges> = mutableListOf()): Bean() {
        /**
         * Here bid and cid are Strings, while BadgeBody holds them as Int.
         */
        data class Badges(@JsonName("bid") val bid: String = "",
                          @JsonName("wearing") val wearing: Boolean = false,
                          @JsonName("cid") val cid: String = "",
                          @JsonName("title") val title: String = "",
                          @JsonName("condition") val condition: String = "",
                          @JsonName("iconGray") val iconGray: String = "",
                          @JsonName("iconLight") val iconLight: String = "",
                          @JsonName("date") val date: String = ""): Bean()
    }
}
