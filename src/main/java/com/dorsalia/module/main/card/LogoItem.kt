/*
 * Describes one logo entry as name, url and cover strings read from matching JSON keys. It is
 * compared by value on all three, which lets LogoImages compare its logo lists element by element.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

class LogoItem(
    @field:JsonName("name") val name: String = "",
    @field:JsonName("url") val url: String = "",
    @field:JsonName("cover") val cover: String = ""
) : Bean() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogoItem) return false
        if (name != other.name) return false
        if (url != other.url) return false
        if (cover != other.cover) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + cover.hashCode()
        return result
    }


}
