package com.dorsalia.module.main.notice

import com.dorsalia.module.main.bbs.bean.Post

/**
 * The post a notice points at.
 */
data class OriginPost(
    val post: Post
)
