package com.dorsalia.module.main.bean.diywidget

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName as JsonField

open class WidgetWorkPostBean : Bean() {
    // ID
    @JsonField(value = "id")
    var id: Long? = null

    // 用户ID
    @JsonField(value = "uid")
    var uid: Int? = null

    // 标题
    @JsonField(value = "title")
    var title: String? = null

    // 版本
    @JsonField(value = "version")
    var version: Int = 0

    // 背景图片路径
    @JsonField(value = "bgUrl")
    var bgPath: String? = ""

    // 封面路径
    @JsonField(value = "cover")
    var coverPath: String? = ""

    // 预览背景
    @JsonField(value = "previewBg")
    var previewBg: String? = ""

    @JsonField(value = "zipUrl")
    var zipUrl: String? = ""

    @JsonField(value = "extend")
    var otherAppendField: String? = ""

    @JsonField(value = "nonce_str")
    var nonce_str: String? = null

    @JsonField(value = "sign")
    var sign: String? = null

    /**
     * The timestamp is sent as a string, unlike the Long time field in the subclass.
     */
    @JsonField(value = "timestamp")
    var ts: String? = null // 时间戳

    @JsonField(value = "isWidgetPlug")
    var isWidgetPlug = false // 是否是插件

    /**
     * If bgPath is null, the template produces "null?x-oss-process=...". If it is empty, only the
     * query part is left.
     */
    fun getThumbBgPath() = "$bgPath?x-oss-process=style/widget.preview"

    fun getThumbCoverPath() = "$coverPath?x-oss-process=style/widget.preview"

    fun getThumbPreviewBg() = "$previewBg?x-oss-process=style/widget.preview"

}
