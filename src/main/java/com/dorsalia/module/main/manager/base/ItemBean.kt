/*
 * Describes one promotional view slot parsed from JSON: an image url, a visibility flag, an
 * optional click action, a background colour and a display index. Each field has a default that
 * applies when its key is absent.
 */
package com.dorsalia.module.main.manager.base

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.module.main.bean.ad.IndexAdDetailBean

class ItemBean(
    @field:JsonName("url")
    var url: String = "",
    @field:JsonName("isShow")
    var isShow: Boolean = true,
    @field:JsonName(value = "action", subtypes = [IndexAdDetailBean::class])
    var action: IndexAdDetailBean? = null,
    @field:JsonName(value = "bgColor")
    var bgColor: String = "",
    @field:JsonName(value = "index")
    var index: Int = 0
) : Bean() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ItemBean) return false

        // Compares all five fields; action is compared through IndexAdDetailBean equality, so two
        // null actions match.
        return url == other.url
                && isShow == other.isShow
                && action == other.action
                && bgColor == other.bgColor
                && index == other.index
    }

    /**
     * Mirrors equals field by field, with isShow contributing 1 or 0 and index added as is.
     * Example: a default bean gives 0, then 1, 31, 961 and finally 29791.
     */
    override fun hashCode(): Int {
        var result = url?.hashCode() ?: 0
        result = 31 * result + (if (isShow) 1 else 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + (bgColor?.hashCode() ?: 0)
        result = 31 * result + index
        return result
    }
}
