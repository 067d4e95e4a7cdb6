/*
 * Holds the template-list response: three typed item lists read from their JSON keys, a combined
 * totalList, and a status code with its message. Callers check isSuccess before reading totalList;
 * the bottom sheet shows totalList on success and shows msg on failure. Value equality covers
 * every list and both status fields.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

class TemplateList(
    @JsonName(value = "templateAvatarItemList", subtypes = [TemplateAvatarItem::class]) val templateAvatarItemList: ArrayList<TemplateAvatarItem> = arrayListOf(),
    @JsonName(value = "templateLoopItemList", subtypes = [TemplateLoopItem::class]) val templateLoopItemList: ArrayList<TemplateLoopItem> = arrayListOf(),
    @JsonName(value = "templateFixedItemList", subtypes = [TemplateFixedItem::class]) val templateFixedItemList: ArrayList<TemplateLoopItem> = arrayListOf(),
    val totalList: ArrayList<BaseTemplateItem> = arrayListOf(),
    @JsonName("code") var code: Int = 1,
    @JsonName("msg") var msg: String = "",
) : Bean() {


    /**
     * Only code 0 counts as success. The default of 1 means a response without a code is treated
     * as a failure, which leads the sheet to show msg and dismiss.
     */
    val isSuccess: Boolean
        get() = code == 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means only exact TemplateList instances can be equal; the lists are
        // then compared element by element through ArrayList.equals.
        if (javaClass != other?.javaClass) return false

        other as TemplateList

        if (templateAvatarItemList != other.templateAvatarItemList) return false
        if (templateLoopItemList != other.templateLoopItemList) return false
        if (templateFixedItemList != other.templateFixedItemList) return false
        if (totalList != other.totalList) return false
        if (code != other.code) return false
        if (msg != other.msg) return false

        return true
    }

    /**
     * Combines the same six properties that equals compares, so equal lists always hash alike.
     */
    override fun hashCode(): Int {
        var result = templateAvatarItemList.hashCode()
        result = 31 * result + templateLoopItemList.hashCode()
        result = 31 * result + templateFixedItemList.hashCode()
        result = 31 * result + totalList.hashCode()
        result = 31 * result + code
        result = 31 * result + msg.hashCode()
        return result
    }
}
