package com.dorsalia.module.main.bean.user

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName as JsonField

/**
 * 用户信息实体类
 */
data class User(
        // 用户id
        @JsonField("uid")
        var uid: String = "",

        // 用户昵称
        @JsonField("username")
        var userName: String = "",

        // 用户头像
        @JsonField("picture")
        var picture: String = "",

        // 个人签名
        @JsonField("describe")
        var describe: String = "",

        // 是否开通会员
        @JsonField("isVip")
        var isVip: Boolean = false,

        // 个性化名片
        @JsonField("card")
        var card: String = "",

        // 是否为UGC作者
        @JsonField("isUgcAuthor")
        var isUgcAuthor: String = "0",

        // 用户获得的勋章
        @JsonField(value = "badges", subtypes = [String::class])
        val badges: MutableList<String> = ArrayList(),

        // 性别
        @JsonField("gender")
        var gender: Int = 0
) : Bean()
