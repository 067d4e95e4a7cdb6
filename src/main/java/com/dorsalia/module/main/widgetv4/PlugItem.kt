/*
 * A JSON-mapped Bean describing a plug item by config path, cover path, title and description,
 * each defaulting to an empty string. Equality and hashing both cover all four fields, so two
 * items with the same content count as equal in sets and map keys.
 */
package com.dorsalia.module.main.widgetv4

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

class PlugItem(
    @field:JsonName("configPath")
    var configPath: String = "",
    @field:JsonName("coverPath")
    var coverPath: String = "",
    @field:JsonName("title")
    var title: String = "",
    @field:JsonName("desc")
    var desc: String = ""
) : Bean() {

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other is PlugItem) {
            (this.configPath == other.configPath && this.coverPath == other.coverPath &&
                    this.title == other.title && this.desc == other.desc)
        } else false
    }

    /**
     * Fields are combined in the same order equals compares them, each step multiplying by 31.
     */
    override fun hashCode(): Int {
        var result = configPath.hashCode()
        result = 31 * result + coverPath.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + desc.hashCode()
        return result
    }
}
