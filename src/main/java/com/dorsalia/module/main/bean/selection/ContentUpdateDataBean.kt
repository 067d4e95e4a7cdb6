/*
 * Holds the fields of a content update check read from JSON, and clientCode turns the string type
 * into a number through a fixed table, separate from the typeCode read from JSON.
 */
package com.dorsalia.module.main.bean.selection

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

class ContentUpdateDataBean : Bean() {
    @JsonName("countNew")
    var countNew: Long = 0

    @JsonName("hasNew")
    var hasNew: Boolean = false

    @JsonName("type")
    var type: String = ""

    /**
     * Each instance builds its own copy of this table, and clientCode looks type up in it, so
     * "theme" gives 2.
     */
    val map = mapOf(
            "countdown" to 0L,
            "lockScreen" to 1L,
            "theme" to 2L,
            "appIcon" to 3L
    )

    // 将 type 映射为客户端代码，未知类型时抛出异常
    val clientCode: Long get() = map[type]!!

    @JsonName("typeCode")
    var typeCode: Long = -1
}
