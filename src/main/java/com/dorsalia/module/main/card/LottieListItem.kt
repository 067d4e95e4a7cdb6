/*
 * A card theme item read from JSON and exposed through CardThemeInfo, with isFree and md5 kept
 * alongside it.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class LottieListItem(
    @field:JsonName("name") override val name: String = "",
    @field:JsonName("zip") override var zip: String = "",
    @field:JsonName("cover") override val cover: String = "",
    private var imgPath: String = "",
    private var jsonPath: String = "",
    @field:JsonName("isFree") val isFree: Boolean = false,
    @field:JsonName("md5") override val md5: String = ""
) : Bean(), CardThemeInfo {
    /**
     * cardId reads and writes imgPath, and source reads and writes jsonPath, so setting either
     * interface property changes those private fields, which the data class also compares and
     * copies.
     */
    override var cardId: String
        get() = imgPath
        set(value) {
            imgPath = value
        }
    override var source: String
        get() = jsonPath
        set(value) {
            jsonPath = value
        }
}
