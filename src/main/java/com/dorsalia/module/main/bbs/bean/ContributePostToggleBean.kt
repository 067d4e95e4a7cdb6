package com.dorsalia.module.main.bbs.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName

//投稿开关实体类

data class ContributePostToggleBean(
        //标志位
        @JsonName("test")
        val test: Int=0,
        //是否启用
        @JsonName("isEnable")
        val isEnable: Boolean=false,
        //不可用时的信息提示
        @JsonName("message")
        val message: String=""
) : Bean()
