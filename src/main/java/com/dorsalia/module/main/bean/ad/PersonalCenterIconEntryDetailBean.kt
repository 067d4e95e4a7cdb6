package com.dorsalia.module.main.bean.ad

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.JsonAnnotations.JsonField

/**
 * JSON keys come from each JsonField annotation, not the property name, and they can differ:
 * click_type reads "open_type". Renaming a property keeps the key, but editing an annotation
 * changes it. Every property has a default, so the class can be built with no arguments. needLogin
 * is the only one that starts true.
 */
data class PersonalCenterIconEntryDetailBean(
        //条目ID
        @JsonField("lid")
        var lid: Long = 0,

        @JsonField("icon")
        var icon: String? = null,

        //标题
        @JsonField("title")
        var title: String? = null,

        //描述
        @JsonField("content")
        var content: String? = null,

        //true：显示角标
        @JsonField("subscript_status")
        var subscript_status: Boolean = false,

        //打开方式，JSON 字段名为 open_type
        @JsonField("open_type")
        var click_type: Int = 0,

        //跳转链接
        @JsonField("click_link")
        var click_link: String? = null,

        //跳转链接
        @JsonField("click_url")
        var click_url: String? = null,

        //小程序APPID
        @JsonField("wx_appid")
        var wxAppId: String? = null,

        //小程序原始ID
        @JsonField("wx_username")
        var wxUserName: String? = null,

        //拉起小程序页面的路径
        @JsonField("wx_path")
        var wxPath: String? = null,

        @JsonField("wx_type")
        var wxType: Int = 0,

        //是否需要先登录再跳转
        @JsonField("need_login")
        var needLogin: Boolean = true,

        //应用包名
        @JsonField("pkg_name")
        var pkg_name: String? = null,

        //应用名称
        @JsonField("app_name")
        var app_name: String? = null,

        //版本号
        @JsonField("version")
        var version: Int = 0
) : Bean()
