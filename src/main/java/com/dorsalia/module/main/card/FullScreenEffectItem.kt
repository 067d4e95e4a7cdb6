/*
 * Holds one full-screen effect entry mapped from its JSON keys. Equality over all five fields lets
 * the dialog find the current effect in a newly loaded list with indexOf.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

class FullScreenEffectItem(

    @JsonName("name")
    val name: String = "",

    @JsonName("lottie_id")
    val lottie_id: String = "",

    @JsonName("animation_md5")
    val animation_md5: String = "",

    @JsonName("video")
    val video: String = "",

    @JsonName("cover")
    val cover: String = ""

) : Bean() {
    /**
     * Two items are equal only when name, lottie_id, animation_md5, video and cover all match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FullScreenEffectItem) return false
        if (name != other.name) return false
        if (lottie_id != other.lottie_id) return false
        if (animation_md5 != other.animation_md5) return false
        if (video != other.video) return false
        if (cover != other.cover) return false
        return true
    }

    /**
     * Combines the same five fields with the usual 31 multiplier, so equal items always hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + lottie_id.hashCode()
        result = 31 * result + animation_md5.hashCode()
        result = 31 * result + video.hashCode()
        result = 31 * result + cover.hashCode()
        return result
    }

}
