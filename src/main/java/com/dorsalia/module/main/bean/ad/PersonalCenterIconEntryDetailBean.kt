/*
 * Holds one personal-center icon entry as read from JSON through its JsonName keys. It carries
 * display text and a badge flag. It also carries several jump targets: two links, mini-program
 * fields (appid, username, path, type) and an app package name with its name and version.
 */
package com.dorsalia.module.main.bean.ad

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * Every property has a default, so an object built without some keys is still complete: numbers
 * fall back to 0, strings to null, the badge flag to false and needLogin to true. The property
 * click_type is filled from the JSON key open_type, not click_type.
 */
data class PersonalCenterIconEntryDetailBean(
        //条目ID
        @JsonName("lid")
        var lid: Long = 0,

        @JsonName("icon")
        var icon: String? = null,

        //标题
        @JsonName("title")
        var title: String? = null,

        //描述
        @JsonName("content")
        var content: String? = null,

        //true：显示角标
        @JsonName("subscript_status")
        var subscript_status: Boolean = false,

        //打开方式，JSON 字段名为 open_type
        @JsonName("open_type")
        var click_type: Int = 0,

        //跳转链接
        @JsonName("click_link")
        var click_link: String? = null,

        //跳转链接
        @JsonName("click_url")
        var click_url: String? = null,

        //小程序APPID
        @JsonName("wx_appid")
        var wxAppId: String? = null,

        //小程序原始ID
        @JsonName("wx_username")
        var wxUserName: String? = null,

        //拉起小程序页面的路径
        @JsonName("wx_path")
        var wxPath: String? = null,

        @JsonName("wx_type")
        var wxType: Int = 0,

        //是否需要先登录再跳转
        @JsonName("need_login")
        var needLogin: Boolean = true,

        //应用包名
        @JsonName("pkg_name")
        var pkg_name: String? = null,

        //应用名称
        @JsonName("app_name")
        var app_name: String? = null,

        //版本号
        @JsonName("version")
        var version: Int = 0
) : Bean()
