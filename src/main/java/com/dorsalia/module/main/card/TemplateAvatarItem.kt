/*
 * Holds one avatar template card whose avatar bitmap, qqNumber text and qqName text are each kept
 * as a property object, and which card screens reach through the EditableCardTheme contract. Each
 * property field names its concrete class in JsonName subtypes, while jsonPath, imgPath and
 * finalZipUrl carry no JsonName key. cardId, source and previewPath are pass-through names for
 * those three path fields. equals and hashCode cover the same ten values so that equal items hash
 * alike.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * Every argument has a default; the string defaults are empty and each property field starts as a
 * fresh object built with no arguments, so no two items share a default property instance.
 */
class TemplateAvatarItem(
    @field:JsonName(value = "cover")
    override val cover: String = "",
    @field:JsonName(value = "name")
    override val name: String = "",
    @field:JsonName(value = "zip")
    override var zip: String = "",
    /**
     * The stored properties themselves, not copies, so this item's equals and hashCode reflect
     * any changes made through them.
     */
    @field:JsonName(value = "avatar", subtypes = [BitmapProperty::class])
    val avatar: BitmapProperty = BitmapProperty(),
    @field:JsonName(value = "qqNumber", subtypes = [TextProperty::class])
    val qqNumber: TextProperty = TextProperty(),
    @field:JsonName(value = "qqName", subtypes = [TextProperty::class])
    val qqName: TextProperty = TextProperty(),
    override var jsonPath: String = "",
    override var imgPath: String = "",
    override var finalZipUrl: String = "",
    @field:JsonName(value = "md5")
    override val md5: String = ""
) : Bean(), EditableCardTheme {

    /**
     * Reading or assigning cardId always uses jsonPath, so a value assigned here is read back
     * unchanged.
     */
    override var cardId: String
        get() = this.jsonPath
        set(cardId) {
            this.jsonPath = cardId
        }

    /**
     * Reading or assigning source always uses imgPath, so the two stay the same value.
     */
    override var source: String
        get() = this.imgPath
        set(source) {
            this.imgPath = source
        }

    /**
     * previewPath reads and writes finalZipUrl, so both names always hold the same value.
     */
    override var previewPath: String
        get() = this.finalZipUrl
        set(previewPath) {
            this.finalZipUrl = previewPath
        }

    /**
     * Two items are equal only when all ten compared values match; avatar, qqNumber and qqName are
     * compared through their own equals, and the path fields through cardId, source and
     * previewPath.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else other is TemplateAvatarItem
                && this.cover == other.cover
                && this.name == other.name
                && this.zip == other.zip
                && this.avatar == other.avatar
                && this.qqNumber == other.qqNumber
                && this.qqName == other.qqName
                && this.cardId == other.cardId
                && this.source == other.source
                && this.previewPath == other.previewPath
                && this.md5 == other.md5
    }

    /**
     * Folds the same ten values as equals, in the same order, each step multiplying the running
     * total by 31; the three property objects add their own hashCode, so two equal items give
     * equal codes.
     */
    override fun hashCode(): Int {
        var result = cover.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + zip.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + qqNumber.hashCode()
        result = 31 * result + qqName.hashCode()
        result = 31 * result + this.cardId.hashCode()
        result = 31 * result + this.source.hashCode()
        result = 31 * result + this.previewPath.hashCode()
        result = 31 * result + md5.hashCode()
        return result
    }
}
