/*
 * A list entry whose seven fields are each bound to a JSON key through an annotation, with
 * value-based equality over all of them.
 */
package com.dorsalia.module.main.widgetv4

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

class WidgetListItem(
        @field:JsonName("jsonStr")
        var jsonStr: String = "",
        @field:JsonName("id")
        var id: Int = -1,
        @field:JsonName("coverPath")
        var coverPath: String = "",
        @field:JsonName("title")
        var title: String = "",
        @field:JsonName("sizeStr")
        var sizeStr: String = "",
        @field:JsonName("width")
        var width: Int = 0,
        @field:JsonName("height")
        var height: Int = 0
) : Bean() {

    /**
     * Two items are equal only when all seven fields match; if any one differs, the result is
     * false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is WidgetListItem) return false

        if (jsonStr != other.jsonStr) return false
        if (id != other.id) return false
        if (coverPath != other.coverPath) return false
        if (title != other.title) return false
        if (sizeStr != other.sizeStr) return false
        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    /**
     * Combines the same seven fields that equals compares, so equal items always hash equally. Int
     * fields are added directly, for example 31 * h + 5 when jsonStr hashes to h and id is 5.
     */
    override fun hashCode(): Int {
        var result = jsonStr.hashCode()
        result = 31 * result + id
        result = 31 * result + coverPath.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + sizeStr.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        return result
    }

}
