package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotation.JsonField

/**
 * Defaults give a fixed position: animated 0, keyframes 0,0,0, index 2.
 */
data class LottiePosition(
    @field:JsonField("a") private val animated: Int = 0,
    @field:JsonField("k") private val keyframes: ArrayList<Int> = arrayListOf(0, 0, 0),
    @field:JsonField("ix") private val index: Int = 2
) : Bean()
