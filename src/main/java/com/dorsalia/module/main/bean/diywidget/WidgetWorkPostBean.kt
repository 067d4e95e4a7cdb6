/*
 * Base JSON bean for a widget work. It holds ids, title, version, media paths, an "extend" text
 * field and request-signing fields. The thumbnail getters add a preview style query to each path.
 * Because they use string templates, a null path gives the text "null" followed by the query.
 */
package com.dorsalia.module.main.bean.diywidget

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

open class WidgetWorkPostBean : Bean() {
    // ID
    @JsonName(value = "id")
    var id: Long? = null

    // 用户ID
    @JsonName(value = "uid")
    var uid: Int? = null

    // 标题
    @JsonName(value = "title")
    var title: String? = null

    // 版本
    @JsonName(value = "version")
    var version: Int = 0

    // 背景图片路径
    @JsonName(value = "bgUrl")
    var bgPath: String? = ""

    // 封面路径
    @JsonName(value = "cover")
    var coverPath: String? = ""

    // 预览背景
    @JsonName(value = "previewBg")
    var previewBg: String? = ""

    @JsonName(value = "zipUrl")
    var zipUrl: String? = ""

    /**
     * The Kotlin name differs from the JSON key "extend"; the value is JSON text that
     * WidgetWorkPlugBean.initWidgetConfig parses into OtherAppendField.
     */
    @JsonName(value = "extend")
    var otherAppendField: String? = ""

    @JsonName(value = "nonce_str")
    var nonce_str: String? = null

    @JsonName(value = "sign")
    var sign: String? = null

    /**
     * Maps to the JSON key "timestamp" but is kept as a String.
     */
    @JsonName(value = "timestamp")
    var ts: String? = null // 时间戳

    @JsonName(value = "isWidgetPlug")
    var isWidgetPlug = false // 是否是插件

    /**
     * Appends the query even when bgPath is empty, so an empty path yields only the query text.
     */
    fun getThumbBgPath() = "$bgPath?x-oss-process=style/widget.preview"

    fun getThumbCoverPath() = "$coverPath?x-oss-process=style/widget.preview"

    fun getThumbPreviewBg() = "$previewBg?x-oss-process=style/widget.preview"

}
