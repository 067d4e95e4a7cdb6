/*
 * Template entry read from JSON by key name, with bitmapList typed as BitmapProperty elements.
 * cardId, source and previewPath keep no state of their own: each reads and writes jsonPath,
 * imgPath and finalZipUrl, so the paired names never disagree.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName as Serialization

data class TemplateLoopItem(
        @field:Serialization("cover") override val cover: String = "",
        @field:Serialization("name") override val name: String = "",

        @field:Serialization("zip") override var zip : String = "",

        @field:Serialization(value = "bitmapList", subtypes = [BitmapProperty::class]) val bitmapList: ArrayList<BitmapProperty> = ArrayList<BitmapProperty>(),
        override var jsonPath: String = "",

        override var imgPath : String = "",

        override var finalZipUrl : String = "",

        @field:Serialization("md5") override val md5: String  = ""
): Bean(),BaseTemplateItem {

    override var cardId: String
        get() = jsonPath
        set(value) {
            // Setting cardId overwrites jsonPath, so copy() and equals() see the change through
            // jsonPath.
            jsonPath = value
        }

    override var source: String
        get() = imgPath
        set(value) {
            imgPath = value
        }

    //zip包或者url包
    override var previewPath: String
        get() = finalZipUrl
        set(value) {
            finalZipUrl = value
        }

}
