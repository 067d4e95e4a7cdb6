/*
 * Holds one ad as it arrives in JSON and is passed between Android components: Gson fills each
 * property from the key named in its SerializedName annotation, and @Parcelize generates the
 * Parcelable code. Besides the ad's creative and landing page, it carries lists of tracking URLs
 * for clicks, downloads and installs, plus nested impression and app data.
 */
package com.dorsalia.module.main.bean.ad.new_

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can build the object through it, and a key absent from the JSON then leaves an empty string,
 * zero, empty list or fresh nested bean instead of null. Parcelize writes only these constructor
 * properties, so ImPBean and AppBean must be types it can put in a Parcel, and state held in Bean
 * is not carried across.
 */
@Parcelize
data class NewAdBean(
        /**
         * 点击后产生的动作
         */
        @SerializedName("action")
        var action: Int = 0,
        /**
         * 广告id
         */
        @SerializedName("aid")
        var aid: String = "",
        /**
         * 广告来源id
         */
        @SerializedName("sid")
        var sid: String = "",
        /**
         * 广告素材类型
         */
        @SerializedName("mime")
        var mime: String = "",
        /**
         * 广告素材宽
         */
        @SerializedName("width")
        var width: Int = 0,
        /**
         * 广告素材高
         */
        @SerializedName("height")
        var height: Int = 0,
        /**
         * 广告跳转url
         */
        @SerializedName("url")
        var url: String = "",
        /**
         * 广告资源文件下载url
         */
        @SerializedName("src")
        var src: String = "",
        @SerializedName("ext_urls")
        var ext_urls: MutableList<String> = mutableListOf(),
        /**
         * 广告html代码
         */
        @SerializedName("html")
        var html: String = "",
        /**
         * 点击追踪urls
         */
        @SerializedName("clk")
        var clk: MutableList<String> = mutableListOf(),
        /**
         * 展示追踪url
         */
        @SerializedName("imp")
        var imp: ImPBean = ImPBean(),
        /**
         * 广告推荐文案
         */
        @SerializedName("title")
        var title: String = "",
        /**
         * 广告描述
         */
        @SerializedName("desc")
        var desc: String = "",
        /**
         * 广告开始下载的urls
         */
        @SerializedName("download_urls")
        var download_urls: MutableList<String> = mutableListOf(),
        @SerializedName("downloaded_urls")
        var downloaded_urls: MutableList<String> = mutableListOf(),
        /**
         * 开始安装的urls
         */
        @SerializedName("install_urls")
        var install_urls: MutableList<String> = mutableListOf(),
        /**
         * 广告安装后的urls
         */
        @SerializedName("installed_urls")
        var installed_urls: MutableList<String> = mutableListOf(),
        /**
         * 广告应用相关字段
         */
        @SerializedName("app")
        var app: AppBean = AppBean(),
        /**
         * 广告落地页url
         */
        @SerializedName("dp_url")
        var dp_url: String = "",
        /**
         * 广告落地页点击追踪url
         */
        @SerializedName("dp_clk")
        var dp_clk: MutableList<String> = mutableListOf()
) : Bean(), Parcelable
