/*
 * Describes one image that a Lottie animation refers to, read from the short JSON keys of the
 * Lottie format. Equality and hashing cover all seven fields, so LottieConfig can compare its
 * asset lists by value.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * 描述 : 动态图片信息
 */
class LottieAsset(
        @field:JsonName("id") val id: String = "",  // 图片名编号
        @field:JsonName("w") val width: Int = 0,  // 图片宽度
        @field:JsonName("h") val height: Int = 0,  // 图片高度
        @field:JsonName("p") val path: String = "",  // 文件名
        @field:JsonName("u") val directory: String = "images/",  // 目录名
        @field:JsonName("nm") val fileName: String = path,  // 文件名（带后缀）
        @field:JsonName("e") val format: Int = 0  // 是否内嵌 base 64 格式
) :Bean(){
    /**
     * Two assets are equal only when every field matches. This includes fileName, which the
     * constructor defaults to path but which can hold a different value when given one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LottieAsset) return false
        if (id != other.id) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (path != other.path) return false
        if (directory != other.directory) return false
        if (fileName != other.fileName) return false
        if (format != other.format) return false
        return true
    }

    /**
     * The hash chains the same seven fields in declaration order with the usual factor of 31,
     * which keeps it consistent with equals; int fields are added directly.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + path.hashCode()
        result = 31 * result + directory.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + format
        return result
    }

}
