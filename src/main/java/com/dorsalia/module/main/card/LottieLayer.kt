package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotation.JsonField

/**
 * ref 类型分层，暂时只解析图片类型
 *
 */
data class LottieLayer(

    /**
     * 入点
     */
    @field:JsonField("ip")
    var inPoint: Int = 0,

    /**
     * 引用ID
     */
    @field:JsonField("refId")
    var refId: String = "",

    /**
     * 图层变换
     */
    @field:JsonField(value = "ks", subtypes = [LottieKS::class])
    var transform: LottieKS? = null,

    /**
     * 出点
     */
    @field:JsonField("op")
    var outPoint: Int = inPoint + 1,

    /**
     * 图层编号
     */
    @field:JsonField("ind")
    var index: Int = outPoint,

    /**
     * 图层类型
     */
    @field:JsonField("ty")
    var type: Int = 2,

    /**
     * 自动定向
     */
    @field:JsonField("ao")
    var autoOrient: Int = 0,

    /**
     * 混合模式
     */
    @field:JsonField("bm")
    var blendMode: Int = 0,

    /**
     * 三维
     */
    @field:JsonField("ddd")
    var threeDimensional: Int = 0,

    /**
     * className 扩展属性
     */
    @field:JsonField("cl")
    var className: String = "png",

    /**
     * 前缀标识
     */
    @field:JsonField("ln")
    var htmlId: String = "",

    /**
     * 起始时间
     */
    @field:JsonField("st")
    var startTime: Int = 1,

    /**
     * 拉伸
     */
    @field:JsonField("sr")
    var timeStretch: Int = 1
) : Bean()
