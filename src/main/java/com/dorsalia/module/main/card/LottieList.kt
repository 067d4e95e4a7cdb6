/*
 * Wraps a list of card themes with a JSON status code and message; code 0 means success, and the
 * default 1 reads as failure.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class LottieList(
    val lottieList: ArrayList<CardThemeInfo> = ArrayList(),
    @field:JsonName("code") var code: Int = 1,
    @field:JsonName("msg") var msg: String = ""
) : Bean() {
    val isSuccess: Boolean
        get() = code == 0
}
