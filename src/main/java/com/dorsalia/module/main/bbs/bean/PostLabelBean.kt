package com.dorsalia.module.main.bbs.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName as JsonField

/**
 * Both fields have defaults, so the class can be built with no arguments.
 */
data class PostLabelBean(@JsonField(value = "") val code: Int = 0, @JsonField(value = "data") val data: Data? = null) : Bean() {

}
