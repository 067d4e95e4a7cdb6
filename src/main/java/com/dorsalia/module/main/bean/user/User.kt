package com.dorsalia.module.main.bean.user

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * 用户信息实体类
 */
data class User(
        // 用户id
        @JsonName("uid")
        var uid: String = "",

        // 用户昵称
        @JsonName("username")
        var userName: String = "",

        // 用户头像
        @JsonName("picture")
        var picture: String = "",

        // 个人签名
        @JsonName("describe")
        var describe: String = "",

        // 是否开通会员
        @JsonName("isVip")
        var isVip: Boolean = false,

        // 个性化名片
        @JsonName("card")
        var card: String = "",

        // 是否为UGC作者
        @JsonName("isUgcAuthor")
        var isUgcAuthor: String = "0",

        // 用户获得的勋章
        @JsonName(value = "badges", subtypes = [String::class])
        val badges: MutableList<String> = ArrayList(),

        // 性别
        @JsonName("gender")
        var gender: Int = 0
) : Bean()
