package com.dorsalia.module.main.bbs.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName as JsonField

//返回的时间戳和标签

data class Data(
        @JsonField("update")
        val update: Long = 0,
        @JsonField("tags")
        val tags: List<String> =  ArrayList()
) : Bean()
