package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * 图层变换，暂时只解析基本属性
 *
 */
data class LottieKS(

    /**
     * 位置
     */
    @field:JsonName(value = "p", subtypes = [LottiePosition::class])
    var position: LottiePosition? = null,

    /**
     * 透明度
     */
    @field:JsonName(value = "o", subtypes = [LottiePosition::class])
    var opacity: LottiePosition = LottiePosition(keyframes = arrayListOf(100), index = 11),

    /**
     * 旋转
     */
    @field:JsonName(value = "r", subtypes = [LottiePosition::class])
    var rotation: LottiePosition = LottiePosition(keyframes = arrayListOf(0), index = 10),

    /**
     * 锚点
     */
    @field:JsonName(value = "a", subtypes = [LottiePosition::class])
    var anchor: LottiePosition = LottiePosition(index = 1),

    /**
     * 缩放
     */
    @field:JsonName(value = "s", subtypes = [LottiePosition::class])
    var scale: LottiePosition = LottiePosition(keyframes = arrayListOf(100, 100, 100), index = 6)
) : Bean()
