/*
 * Pairs an integer code, default 0, with an optional Data payload, default null.
 */
package com.dorsalia.module.main.bbs.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class PostLabelBean(@JsonName(value = "") val code: Int = 0, @JsonName(value = "data") val data: Data? = null) : Bean() {

}
