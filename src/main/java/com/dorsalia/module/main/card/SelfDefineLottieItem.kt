/*
 * Holds one user-defined Lottie card entry whose fields map to JSON keys through JsonName and
 * which card screens reach through the CardThemeInfo contract. The cardId and source properties
 * have no storage of their own and work through the private jsonPath and imgPath fields. equals
 * and hashCode are written by hand over the same values, so equal items hash alike.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.module.main.R

/**
 * Every argument has a default, so an item can be built with no arguments; the default cover is a
 * drawable resource id turned into its decimal string, not a file path or URL.
 */
class SelfDefineLottieItem(
    @field:JsonName(value = "name")
    override val name: String = "自定义",
    @field:JsonName(value = "zip")
    override var zip: String = "",
    @field:JsonName(value = "cover")
    override val cover: String = R.drawable.ic_qq_friend_lottie_define.toString(),
    @field:JsonName(value = "isFree")
    private val isFree: Boolean = false,
    @field:JsonName(value = "imgPath")
    private var imgPath: String = "",
    @field:JsonName(value = "jsonPath")
    private var jsonPath: String = "",
    @field:JsonName(value = "isShowEditFragment")
    var isShowEditFragment: Boolean = true,
    @field:JsonName(value = "md5")
    override val md5: String = ""
) : Bean(), CardThemeInfo  {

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
     * Read-only access to the private isFree flag, which equals and hashCode use.
     */
    fun isFree(): Boolean {
        return isFree
    }

    /**
     * Two items are equal only when all eight compared values match; source and cardId compare the
     * path fields through their getters.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else other is SelfDefineLottieItem
                && this.name == other.name
                && this.zip == other.zip
                && this.cover == other.cover
                && this.isFree() == other.isFree()
                && this.source == other.source
                && this.cardId == other.cardId
                && this.isShowEditFragment == other.isShowEditFragment
                && this.md5 == other.md5
    }

    /**
     * Folds the same eight values as equals, in the same order, each step multiplying the running
     * total by 31; booleans add 1 for true and 0 for false, so a free item adds 1 after 31 times
     * the total built from name, zip and cover.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + zip.hashCode()
        result = 31 * result + cover.hashCode()
        result = 31 * result + (if (isFree()) 1 else 0)
        result = 31 * result + this.source.hashCode()
        result = 31 * result + this.cardId.hashCode()
        result = 31 * result + (if (this.isShowEditFragment) 1 else 0)
        result = 31 * result + this.md5.hashCode()
        return result
    }
}
