/*
 * Holds the top-level settings of a Lottie animation, each read from the format's short JSON keys:
 * timing points, frame rate, canvas size, name, version, a 3D flag, and the lists of image assets
 * and layers. The constructor defaults describe a 1080 by 2340 canvas at 24 frames per second that
 * runs from frame 0 to frame 480, which is 20 seconds. Equality and hashing walk every field and
 * descend into the asset and layer lists, so two configs match only when their nested entries
 * match too.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * 描述 : Lottie 的配置信息
 */
class LottieConfig(
        @field:JsonName("op") val outPoint: Int = 480,  // 输出的时间点（出点），时长 = op点 - ip点（值越大，时长越长）
        @field:JsonName("w") val width: Int = 1080,  // 动态图宽度信息（单位：像素）
        @field:JsonName("h") val height: Int = 2340,  // 动态图高度信息（单位：像素）
        @field:JsonName("nm") val name: String = "QQ123456789",  // 编号信息
        @field:JsonName("assets", subtypes = [LottieAsset::class]) val assets: ArrayList<LottieAsset> = ArrayList(),  // 动态图中图片的信息
        @field:JsonName("layers", subtypes = [LottieLayer::class]) val layers: ArrayList<LottieLayer> = ArrayList(),  // 动态图中图层的信息
        @field:JsonName("v") val version: String = "5.6.10",  // Lottie 的版本号
        @field:JsonName("fr") val frameRate: Int = 24,  // 动态图的 fps 值，用于设置动态图中每秒的帧数
        @field:JsonName("ip") val inPoint: Int = 0,  // 输入的时间点（入点），用于设置动态图播放开始的时间点
        @field:JsonName("ddd") val threeD: Int = 0  // 3D 开关
) : Bean() {
    /**
     * Lists are compared element by element through each element's equals, in order, so the same
     * assets in a different order make two configs unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LottieConfig) return false
        if (outPoint != other.outPoint) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (name != other.name) return false
        if (assets != other.assets) return false
        if (layers != other.layers) return false
        if (version != other.version) return false
        if (frameRate != other.frameRate) return false
        if (inPoint != other.inPoint) return false
        if (threeD != other.threeD) return false
        return true
    }

    override fun hashCode(): Int {
        var result = outPoint
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + name.hashCode()
        result = 31 * result + assets.hashCode()
        result = 31 * result + layers.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + frameRate
        result = 31 * result + inPoint
        result = 31 * result + threeD
        return result
    }

}
