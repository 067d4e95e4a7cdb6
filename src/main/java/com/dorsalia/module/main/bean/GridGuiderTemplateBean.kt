package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

/**
 * 栅格雷达推荐模板数据模型
 */
data class GridGuiderTemplateBean(
        @JsonName(value = "title") var title: String = "",
        @JsonName(value = "url") var url: String = "",
        @JsonName(value = "cover") var cover: String = ""
) : Bean()
