package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotation.JsonField

/**
 * 栅格雷达推荐模板数据模型
 */
data class GridGuiderTemplateBean(
        @JsonField(value = "title") var title: String = "",
        @JsonField(value = "url") var url: String = "",
        @JsonField(value = "cover") var cover: String = ""
) : Bean()
