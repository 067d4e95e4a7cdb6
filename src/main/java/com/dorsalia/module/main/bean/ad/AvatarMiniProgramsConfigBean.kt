package com.dorsalia.module.main.bean.ad

import com.google.gson.annotations.SerializedName

/**
 * @param test 是否开启测试
 * @param version 配置来源版本号
 */
// 广告位 装扮底部入口跳小程序实体类
data class AvatarMiniProgramsConfigBean(
    /**
     * 是否开启测试
     */
    @SerializedName("test") val test: Int,
    /**
     * 配置来源版本号
     */
    @SerializedName("version") val version: Int,
    /**
     * 配置总开关
     */
    @SerializedName("visible") val visible: Boolean,
    /**
     * 小程序列表
     */
    @SerializedName("list") var list: MutableList<MiniProgramsConfigDetailBean>
)
