/*
 * Wraps a response of code, msg and an optional list of RecommendPluginList, with value equality
 * over all three; code defaults to -1.
 */
package com.dorsalia.module.main.widget.data.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.module.main.bean.selection.RecommendPluginList

class RecomOnePlugList constructor(@field:JsonName("code") var code: Int = -1, @field:JsonName("msg") var msg: String = "", @field:JsonName(value = "data", subtypes = [RecommendPluginList::class]) var data: List<RecommendPluginList>? = null) : Bean() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RecomOnePlugList) {
            return false
        }
        val that = other
        if (code != that.code) {
            return false
        }
        if (msg != that.msg) {
            return false
        }
        return if (data != null) data == that.data else that.data == null
    }

    override fun hashCode(): Int {
        var result = code
        result = 31 * result + msg.hashCode()
        // A null data adds 0 while an empty list adds 1, so null and empty data hash differently,
        // and equals also tells them apart.
        result = 31 * result + if (data != null) data.hashCode() else 0
        return result
    }
}
