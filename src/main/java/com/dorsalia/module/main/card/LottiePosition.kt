/*
 * Position property of a Lottie transform under the short keys a, k and ix, where k holds x, y and
 * z.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class LottiePosition(
    @field:JsonName("a") private val animated: Int = 0,
    @field:JsonName("k") private val keyframes: ArrayList<Int> = arrayListOf(0, 0, 0),
    @field:JsonName("ix") private val index: Int = 2
) : Bean()
