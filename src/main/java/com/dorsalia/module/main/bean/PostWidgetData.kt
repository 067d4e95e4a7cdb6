/*
 * Carries a posted widget's id, -1 when none is given.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class PostWidgetData(
    @JsonName(value = "id") var id: Long = -1
) : Bean()
