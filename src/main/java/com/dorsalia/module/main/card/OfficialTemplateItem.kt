/*
 * A template entry for the officially customised option, with the same JSON-mapped cover, name,
 * zip and md5 fields as the no-template entry. It adds two private JSON-mapped settings:
 * showEditFragment (key "isShowEditFragment", default true) and templateType (default 0). The
 * interface properties cardId, source and previewPath have no storage of their own and pass
 * through to jsonPath, imgPath and finalZipUrl. Equality and hashing include the two extra
 * settings.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.module.main.R

class OfficialTemplateItem(
    @JsonName(value = "cover")
    override val cover: String = R.drawable.ic_qq_friend_offical_define.toString(),
    @JsonName(value = "name")
    override val name: String = "官方定制",
    @JsonName(value = "zip")
    override var zip: String = "",
    override var jsonPath: String = "",
    override var imgPath: String = "",
    override var finalZipUrl: String = "",
    @JsonName(value = "md5")
    override val md5: String = "",
    @JsonName(value = "isShowEditFragment")
    private var showEditFragment: Boolean = true,
    @JsonName(value = "templateType")
    private var templateType: Int = 0
) : Bean(), BaseTemplateItem {
    /**
     * Alias for jsonPath; writing either name updates the same value.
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
     * Items that match on every shared field but differ in showEditFragment or templateType are
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OfficialTemplateItem) return false
        return (cover == other.cover && name == other.name && zip == other.zip
                && cardId == other.cardId && source == other.source && previewPath == other.previewPath
                && md5 == other.md5 && showEditFragment == other.showEditFragment && templateType == other.templateType)
    }

    /**
     * Uses the same nine values and order as equals, so equal items always produce the same hash.
     */
    override fun hashCode(): Int {
        var result = cover.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + zip.hashCode()
        result = 31 * result + cardId.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + previewPath.hashCode()
        result = 31 * result + md5.hashCode()
        // The boolean adds 1 or 0, so only showEditFragment differing changes the hash.
        result = 31 * result + (if (showEditFragment) 1 else 0)
        // The raw Int is added directly; any overflow wraps, as Int arithmetic does.
        result = 31 * result + templateType
        return result
    }
}
