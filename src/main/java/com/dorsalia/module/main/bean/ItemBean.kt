/*
 * Holds an item's id, icon, title and description under their JSON names, defaulting to zero or an
 * empty string.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

data class ItemBean(@JsonName(value = "id") var id: Long = 0, @JsonName(value = "icon") var icon: String = "",
                    @JsonName(value = "title") var title: String = "", @JsonName(value = "desc") var desc: String = "") : Bean()
