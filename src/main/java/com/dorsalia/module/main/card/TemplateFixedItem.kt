/*
 * Holds one template entry read from the JSON keys cover, name, zip and md5, plus three local-only
 * paths, as a BaseTemplateItem. Two instances are equal when all seven properties are equal, so
 * list lookups such as indexOf match by content rather than by identity.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

class TemplateFixedItem(
    @JsonName("cover") override val cover: String = "",
    @JsonName("name") override val name: String = "",
    @JsonName("zip") override var zip: String = "",
    override var jsonPath: String = "",
    override var imgPath: String = "",
    override var finalZipUrl: String = "",
    @JsonName("md5") override val md5: String = ""
) : Bean(), BaseTemplateItem {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality checks the type first and then compares every property; no one field acts as an
        // identity key.
        if (other !is TemplateFixedItem) return false

        if (cover != other.cover) return false
        if (name != other.name) return false
        if (zip != other.zip) return false
        if (jsonPath != other.jsonPath) return false
        if (imgPath != other.imgPath) return false
        if (finalZipUrl != other.finalZipUrl) return false
        if (md5 != other.md5) return false

        return true
    }

    /**
     * Hashes the same seven properties as equals, with the usual 31 multiplier. Because zip,
     * jsonPath, imgPath and finalZipUrl are var, changing them changes the hash of an item already
     * stored in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = cover.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + zip.hashCode()
        result = 31 * result + jsonPath.hashCode()
        result = 31 * result + imgPath.hashCode()
        result = 31 * result + finalZipUrl.hashCode()
        result = 31 * result + md5.hashCode()
        return result
    }


}
