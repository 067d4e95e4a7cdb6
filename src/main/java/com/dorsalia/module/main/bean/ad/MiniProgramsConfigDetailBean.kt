package com.dorsalia.module.main.bean.ad

import androidx.room.Ignore
import com.google.gson.annotations.SerializedName

// 广告位 装扮底部入口跳小程序实体类
data class MiniProgramsConfigDetailBean(
    // type类型  avatar: 装扮   wallpaper: 壁纸
    @field:Ignore @SerializedName("type") val type: String,
    /**
     * 广告位id
     */
    @SerializedName("lid") val lid: Int,
    @field:Ignore @SerializedName("default") val default: Boolean,
    @field:Ignore @SerializedName("point") var point: MutableList<Int>,
    /**
     * 图标
     */
    @SerializedName("icon") val icon: String,
    /**
     * 标题
     */
    @SerializedName("title") val title: String,
    /**
     * 简介
     */
    @SerializedName("content") val content: String,
    /**
     * 广告位状态
     */
    @SerializedName("subscript_status") val subscript_status: Boolean,
    @SerializedName("version") val version: Int,
    /**
     * 跳转方式
     */
    @SerializedName("open_type") val click_type: Int,
    /**
     * 跳转网址
     */
    @SerializedName("click_link") val click_link: String,
    /**
     * 微信小程序appid
     */
    @SerializedName("wx_appid") val wxAppId: String,
    /**
     * 微信小程序原始id
     */
    @SerializedName("wx_username") val wxUserName: String,
    /**
     * 微信小程序页面路径
     */
    @SerializedName("wx_path") val wxPath: String,
    /**
     * 微信小程序版本
     */
    @SerializedName("wx_type") val wxType: Int,
    @SerializedName("create_time") val createTime: String,
    @field:Ignore @SerializedName("open_with_pic") val openWithPic: Boolean,
    @field:Ignore @SerializedName("dateCount") val dateCount: Int,
    @field:Ignore @SerializedName("totalCount") val totalCount: Int,
    @field:Ignore @SerializedName("uvDailyCount") val uvDailyCount: Int,
    @field:Ignore @SerializedName("uvTotalCount") val uvTotalCount: Int,
    @field:Ignore @SerializedName("visible") val visible: Boolean
)
