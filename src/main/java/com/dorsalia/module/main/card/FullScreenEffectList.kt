/*
 * Wraps the effect list response with its code and message. Only code 0 counts as success, and the
 * dialog checks this before using the list.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

class FullScreenEffectList(

    @JsonName("fullScreenEffectsList", subtypes = [FullScreenEffectItem::class])
    val fullScreenEffectsList: ArrayList<FullScreenEffectItem> = arrayListOf(),

    @JsonName("code")
    var code: Int = 1,

    @JsonName("msg")
    var msg: String = ""

) : Bean() {

    /**
     * code defaults to 1, so an instance whose code was never set reports failure.
     */
    fun isSuccess(): Boolean {
        return code == 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FullScreenEffectList) return false
        // ArrayList equality compares the items in order using FullScreenEffectItem.equals.
        if (fullScreenEffectsList != other.fullScreenEffectsList) return false
        if (code != other.code) return false
        if (msg != other.msg) return false
        return true
    }

    override fun hashCode(): Int {
        var result = fullScreenEffectsList.hashCode()
        result = 31 * result + code
        result = 31 * result + msg.hashCode()
        return result
    }

}
