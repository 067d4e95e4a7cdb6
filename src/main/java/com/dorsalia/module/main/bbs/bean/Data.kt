package com.dorsalia.module.main.bbs.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

//返回的时间戳和标签

data class Data(
        @JsonName("update")
        val update: Long = 0,
        @JsonName("tags")
        val tags: List<String> =  ArrayList()
) : Bean()
