package com.dorsalia.module.main.bbs.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName as JsonField

//投稿开关实体类

data class ContributePostToggleBean(
        //标志位
        @JsonField("test")
        val test: Int=0,
        //是否启用
        @JsonField("isEnable")
        val isEnable: Boolean=false,
        //不可用时的信息提示
        @JsonField("message")
        val message: String=""
) : Bean()
