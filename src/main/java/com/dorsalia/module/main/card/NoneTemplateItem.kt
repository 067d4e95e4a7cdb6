/*
 * A fixed placeholder entry standing for the choice of no template. Its cover defaults to a
 * drawable resource id turned into a string, and cover, name, zip and md5 are mapped to JSON keys.
 * The interface properties cardId, source and previewPath store nothing themselves: they read and
 * write jsonPath, imgPath and finalZipUrl. Equality and hashing cover all seven constructor
 * values.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.module.main.R

class NoneTemplateItem(
    @JsonName(value = "cover")
    override val cover: String = R.drawable.ic_qq_friend_template_none.toString(),
    @JsonName(value = "name")
    override val name: String = "无",
    @JsonName(value = "zip")
    override var zip: String = "",
    override var jsonPath: String = "",
    override var imgPath: String = "",
    override var finalZipUrl: String = "",
    @JsonName(value = "md5")
    override val md5: String = ""
) : Bean(), BaseTemplateItem {
    /**
     * Alias for jsonPath, so setting cardId also changes jsonPath, and the reverse.
     */
    override var cardId: String
        get() {
            return jsonPath
        }
        set(value) {
            jsonPath = value
        }
    /**
     * Alias for imgPath.
     */
    override var source: String
        get() {
            return imgPath
        }
        set(value) {
            imgPath = value
        }
    /**
     * Alias for finalZipUrl.
     */
    override var previewPath: String
        get() {
            return finalZipUrl
        }
        set(value) {
            finalZipUrl = value
        }


    /**
     * Compares jsonPath, imgPath and finalZipUrl through their aliases, so two items differing
     * only there are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NoneTemplateItem) return false
        return (cover == other.cover && name == other.name && zip == other.zip
                && cardId == other.cardId && source == other.source && previewPath == other.previewPath && md5 == other.md5)
    }

    /**
     * Combines the same seven values as equals, in the same order, so equal items hash equally;
     * change both together.
     */
    override fun hashCode(): Int {
        var result = cover.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + zip.hashCode()
        result = 31 * result + cardId.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + previewPath.hashCode()
        result = 31 * result + md5.hashCode()
        return result
    }
}
