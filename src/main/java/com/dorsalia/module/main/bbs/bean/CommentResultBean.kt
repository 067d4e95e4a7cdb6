package com.dorsalia.module.main.bbs.bean

import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.json.annotations.JsonName as JsonField

/**
 *  发表评论服务器返回数据解析类
 */
data class CommentResultBean(
        @JsonField("commentId") val commentId: String=""
) : Bean()
