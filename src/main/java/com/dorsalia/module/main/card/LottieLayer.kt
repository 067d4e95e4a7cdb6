package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * ref 类型分层，暂时只解析图片类型
 *
 */
data class LottieLayer(

    /**
     * 入点
     */
    @field:JsonName("ip")
    var inPoint: Int = 0,

    /**
     * 引用ID
     */
    @field:JsonName("refId")
    var refId: String = "",

    /**
     * 图层变换
     */
    @field:JsonName(value = "ks", subtypes = [LottieKS::class])
    var transform: LottieKS? = null,

    /**
     * 出点
     */
    @field:JsonName("op")
    var outPoint: Int = inPoint + 1,

    /**
     * 图层编号
     */
    @field:JsonName("ind")
    var index: Int = outPoint,

    /**
     * 图层类型
     */
    @field:JsonName("ty")
    var type: Int = 2,

    /**
     * 自动定向
     */
    @field:JsonName("ao")
    var autoOrient: Int = 0,

    /**
     * 混合模式
     */
    @field:JsonName("bm")
    var blendMode: Int = 0,

    /**
     * 三维
     */
    @field:JsonName("ddd")
    var threeDimensional: Int = 0,

    /**
     * className 扩展属性
     */
    @field:JsonName("cl")
    var className: String = "png",

    /**
     * 前缀标识
     */
    @field:JsonName("ln")
    var htmlId: String = "",

    /**
     * 起始时间
     */
    @field:JsonName("st")
    var startTime: Int = 1,

    /**
     * 拉伸
     */
    @field:JsonName("sr")
    var timeStretch: Int = 1
) : Bean()
