/*
 * Holds a list of logo entries with a status code and message, read from JSON through JsonName
 * annotations. Equality and hashing cover all three fields, so two responses with the same content
 * compare equal.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

class LogoImages(
    @field:JsonName(value = "logoList", subtypes = [LogoItem::class]) val logoList: ArrayList<LogoItem> = arrayListOf(),
    @field:JsonName("code") var code: Int = 1,
    @field:JsonName("msg") var msg: String = ""
) : Bean() {
    /**
     * Success means code is exactly 0, so the default of 1 counts as failure until a parsed value
     * replaces it.
     */
    val isSuccess: Boolean
        get() = code == 0
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogoImages) return false
        if (logoList != other.logoList) return false
        if (code != other.code) return false
        if (msg != other.msg) return false
        return true
    }

    override fun hashCode(): Int {
        var result = logoList.hashCode()
        result = 31 * result + code
        result = 31 * result + msg.hashCode()
        return result
    }


}
