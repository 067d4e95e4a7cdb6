/*
 * Holds one user-defined template card entry that serves card screens through the
 * EditableCardTheme contract. The cover, name, zip, md5, isShowEditFragment and templateType
 * fields carry JsonName keys, while jsonPath, imgPath and finalZipUrl carry none. cardId, source
 * and previewPath have no storage of their own and work through those three path fields. equals
 * and hashCode cover the same nine values so that equal items hash alike.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.module.main.R

/**
 * Every argument has a default; the default cover is a drawable resource id as a decimal string,
 * and templateType starts at 0.
 */
class SelfDefineTemplateItem(
    @field:JsonName(value = "cover")
    override val cover: String = R.drawable.c_qq_friend_template_define.toString(),
    @field:JsonName(value = "name")
    override val name: String = "自定义",
    @field:JsonName(value = "zip")
    override var zip: String = "",
    override var jsonPath: String = "",
    override var imgPath: String = "",
    override var finalZipUrl: String = "",
    @field:JsonName(value = "md5")
    override val md5: String = "",
    @field:JsonName(value = "isShowEditFragment")
    var isShowEditFragment: Boolean = true,
    @field:JsonName(value = "templateType")
    var templateType: Int = 0
) : Bean(), EditableCardTheme {

    /**
     * Reads of cardId return jsonPath.
     */
    override var cardId: String
        get() = this.jsonPath
        set(cardId) {
            this.imgPath = cardId
        }

    /**
     * Reads of source return imgPath.
     */
    override var source: String
        get() = this.imgPath
        set(source) {
            this.jsonPath = source
        }

    /**
     * Reading or assigning previewPath reads or writes finalZipUrl directly, so both names always
     * hold the same value.
     */
    override var previewPath: String
        get() = this.finalZipUrl
        set(previewPath) {
            this.finalZipUrl = previewPath
        }

    /**
     * Two items are equal only when all nine compared values match, with the path fields compared
     * through cardId, source and previewPath.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else other is SelfDefineTemplateItem
                && this.cover == other.cover
                && this.name == other.name
                && this.zip == other.zip
                && this.cardId == other.cardId
                && this.source == other.source
                && this.previewPath == other.previewPath
                && this.md5 == other.md5
                && this.isShowEditFragment == other.isShowEditFragment
                && this.templateType == other.templateType
    }

    /**
     * Mirrors equals over the same nine values in the same order; templateType is added as its raw
     * Int, so templateType 2 adds 2 after multiplying the total by 31, and Int overflow wraps
     * instead of failing.
     */
    override fun hashCode(): Int {
        var result = cover.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + zip.hashCode()
        result = 31 * result + cardId.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + previewPath.hashCode()
        result = 31 * result + md5.hashCode()
        result = 31 * result + (if (isShowEditFragment) 1 else 0)
        result = 31 * result + templateType
        return result
    }
}
