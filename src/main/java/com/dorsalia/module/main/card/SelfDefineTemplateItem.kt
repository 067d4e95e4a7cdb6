package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.module.main.R

/**
 * Serialized user-defined template item. jsonPath, imgPath and finalZipUrl have no JsonField name,
 * unlike the other fields. The cover defaults to a drawable resource id as a decimal string.
 */
class SelfDefineTemplateItem(
    @field:JsonName(value = "cover")
    override val cover: String = R.drawable.c_qq_friend_template_define.toString(),
    @field:JsonName(value = "name")
    override val name: String = "自定义",
    @field:JsonName(value = "zip")
    override var zip: String = "",
    private var jsonPath: String = "",
    private var imgPath: String = "",
    private var finalZipUrl: String = "",
    @field:JsonName(value = "md5")
    override val md5: String = "",
    @field:JsonName(value = "isShowEditFragment")
    private var isShowEditFragment: Boolean = true,
    @field:JsonName(value = "templateType")
    private var templateType: Int = 0
) : Bean(), EditableCardTheme {

    fun isShowEditFragment(): Boolean {
        return isShowEditFragment
    }

    fun setShowEditFragment(showEditFragment: Boolean) {
        isShowEditFragment = showEditFragment
    }

    fun setTemplateType(type: Int) {
        templateType = type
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

    fun getTemplateType() = templateType

    /**
     * Compares every field, including previewPath and templateType. Mutating zip, the paths, the
     * flag or the type changes equality, so an instance used as a hash set entry or map key must
     * not be modified.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else other is SelfDefineTemplateItem
                && this.cover == other.cover
                && this.name == other.name
                && this.zip == other.zip
                && this.getCardId() == other.getCardId()
                && this.getSource() == other.getSource()
                && this.getPreviewPath() == other.getPreviewPath()
                && this.md5 == other.md5
                && this.isShowEditFragment == other.isShowEditFragment
                && this.templateType == other.templateType
    }

    override fun hashCode(): Int {
        var result = cover.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + zip.hashCode()
        result = 31 * result + getCardId().hashCode()
        result = 31 * result + getSource().hashCode()
        result = 31 * result + getPreviewPath().hashCode()
        result = 31 * result + md5.hashCode()
        result = 31 * result + (if (isShowEditFragment) 1 else 0)
        // templateType is added as a raw value after the multiply; for example, type 2 adds 2.
        result = 31 * result + templateType
        return result
    }
}
