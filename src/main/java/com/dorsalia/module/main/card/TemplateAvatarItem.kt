package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * Template item holding an editable avatar bitmap and two text properties. The three path fields
 * have no JsonField name. cover, name, zip and md5 default to empty strings.
 */
class TemplateAvatarItem(
    @field:JsonName(value = "cover")
    override val cover: String = "",
    @field:JsonName(value = "name")
    override val name: String = "",
    @field:JsonName(value = "zip")
    override var zip: String = "",
    @field:JsonName(value = "avatar", subtypes = [BitmapProperty::class])
    private val avatar: BitmapProperty = BitmapProperty(),
    @field:JsonName(value = "qqNumber", subtypes = [TextProperty::class])
    private val qqNumber: TextProperty = TextProperty(),
    @field:JsonName(value = "qqName", subtypes = [TextProperty::class])
    private val qqName: TextProperty = TextProperty(),
    private var jsonPath: String = "",
    private var imgPath: String = "",
    private var finalZipUrl: String = "",
    @field:JsonName(value = "md5")
    override val md5: String = ""
) : Bean(), EditableCardTheme {

    /**
     * Returns the stored property itself, not a copy, so this item's equals and hashCode reflect
     * any changes made through it.
     */
    fun getQqName(): TextProperty {
        return qqName
    }

    fun getQqNumber(): TextProperty {
        return qqNumber
    }

    override fun getCardId(): String {
        return this.jsonPath
    }

    override fun setCardId(cardId: String) {
        this.imgPath = cardId
    }

    override fun setSource(source: String) {
        this.jsonPath = source
    }

    override fun getPreviewPath(): String {
        return this.finalZipUrl
    }

    override fun setPreviewPath(previewPath: String) {
        this.finalZipUrl = previewPath
    }

    override fun getSource(): String {
        return this.imgPath
    }

    fun getAvatar(): BitmapProperty {
        return avatar
    }

    /**
     * The avatar and QQ properties are compared with their own equals methods, so this item's
     * equality follows whatever BitmapProperty and TextProperty define.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else other is TemplateAvatarItem
                && this.cover == other.cover
                && this.name == other.name
                && this.zip == other.zip
                && this.avatar == other.avatar
                && this.qqNumber == other.qqNumber
                && this.qqName == other.qqName
                && this.getCardId() == other.getCardId()
                && this.getSource() == other.getSource()
                && this.getPreviewPath() == other.getPreviewPath()
                && this.md5 == other.md5
    }

    /**
     * Mirrors equals field for field. The property hashes come from their own classes, so those
     * classes must keep hashCode consistent with their equals.
     */
    override fun hashCode(): Int {
        var result = cover.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + zip.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + qqNumber.hashCode()
        result = 31 * result + qqName.hashCode()
        result = 31 * result + this.getCardId().hashCode()
        result = 31 * result + this.getSource().hashCode()
        result = 31 * result + this.getPreviewPath().hashCode()
        result = 31 * result + md5.hashCode()
        return result
    }
}
