package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotation.JsonField

data class LottieList(
    val lottieList: ArrayList<CardThemeInfo> = ArrayList(),
    @field:JsonField("code") var code: Int = 1,
    @field:JsonField("msg") var msg: String = ""
) : Bean() {
    /**
     * Success means code 0; the default code 1 reads as failure.
     */
    val isSuccess: Boolean
        get() = code == 0
}
