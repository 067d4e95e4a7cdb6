/*
 * Builds the server addresses the module uses by joining base URLs from ConstantString and
 * ServerUrls with fixed paths, plus two full addresses. Most values are fixed once when the object
 * initializes; labelsUrl also picks a test or production path from IS_URL_TEST.
 */
package com.dorsalia.module.main.url

import com.dorsalia.module.main.ConstantString
import com.dorsalia.module.main.ServerUrls

object UrlConstants {
    /** 标签数据获取地址  */
    val labelsUrl: String
    /** 字体上传接口地址  */
    val fontUploadUrl =  ConstantString.BASE_SPARE_URL + "panda/token/upload/font"
    /** 倒计时接口地址  */
    val countdownUrl =  ConstantString.BASE_SPARE_URL + "panda/token/android-countdown"

    /** 升级接口地址  */
    val upgradeUrl =  ConstantString.BASE_SPARE_URL + "panda/token/android-countdown/upgrade/v4"
    /** 作品添加地址  */
    val addWorkUrl =  ConstantString.BASE_SPARE_URL + "panda/countdown-v4/v4/add/work"
    /** 作品更新地址  */
    val updateWorkUrl =  ConstantString.BASE_SPARE_URL + "panda/countdown-v4/v4/update/work"
    /**
     * 小组件使用引导视频地址
     */
    val videoUrl = "https://fs.entrance.widgetapp.example/assets/video/elf_android_vide/widget_use_guide_video.mp4"

    /** 论坛标签数据获取地址  */
    val forumTagsUrl: String

    val deleteInvestigateUrl = "http://redirect.internal.widgetapp.example/widget-delete-investigate"

    /** 在线Logo  */
    private val iconLibraryUrl = ConstantString.pandaUrl + "iconLibrary/get/all/icon"

    /**
     * Getter for the private iconLibraryUrl, which is built on pandaUrl rather than
     * BASE_SPARE_URL.
     */
    fun getIconLibraryUrl(): String {
        return iconLibraryUrl
    }

    /** 小组件在线分类 */
    object WidgetUrls {
        /**
         * The category list JSON of the online widget tabs, a static file beside labels-v4.json.
         */
        fun getWidgetListUrl(): String {
            // Joins ServerUrls.baseUrl on every call, rather than once at object initialization as
            // labelsUrl does.
            return ServerUrls.baseUrl + "content/json/countdown/widget-list.json"
        }
    }

    init {
        // Only labelsUrl switches between test and production paths; forumTagsUrl always uses the
        // production directory.
        labelsUrl = if (ConstantString.IS_URL_TEST) {
            ServerUrls.baseUrl + "content/test-json/countdown/labels-v4.json"
        } else {
            ServerUrls.baseUrl + "content/json/countdown/labels-v4.json"
        }
        forumTagsUrl = ServerUrls.baseUrl + "content/json/hotwords/forum-post-tags-v3.json"
    }
}
