package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotation.JsonField

/**
 * subtypes names the list element class, since generic types are erased at runtime.
 */
data class BadgesBean(@JsonField(value = "list", subtypes = [BadgesBean.BadgesItem::class]) val list: MutableList<BadgesBean.BadgesItem> = mutableListOf()): Bean() {
    /**
     * All parameters have defaults, so a no-argument constructor is generated.
     */
    data class BadgesItem(@JsonField("cid") val cid: Int = 0,
                          @JsonField("title") val title: String = "",
                          @JsonField(value = "badges", subtypes = [BadgesBean.BadgesItem.Badges::class]) val badges: MutableList<BadgesBean.BadgesItem.Badges> = mutableListOf()): Bean() {
        /**
         * bid and cid are strings here, while BadgesItem and BadgeBody hold Int ids.
         */
        data class Badges(@JsonField("bid") val bid: String = "",
                          @JsonField("wearing") val wearing: Boolean = false,
                          @JsonField("cid") val cid: String = "",
                          @JsonField("title") val title: String = "",
                          @JsonField("condition") val condition: String = "",
                          @JsonField("iconGray") val iconGray: String = "",
                          @JsonField("iconLight") val iconLight: String = "",
                          @JsonField("date") val date: String = ""): Bean()
    }
}
