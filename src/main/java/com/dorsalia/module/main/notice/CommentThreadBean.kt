package com.dorsalia.module.main.notice

import com.dorsalia.module.main.bbs.bean.FirstCommentBean
import com.dorsalia.module.main.bbs.bean.SecondCommentBean

/**
 * A first-level comment with its replies.
 */
data class CommentThreadBean(
    val parentComment: FirstCommentBean,
    val childComments: List<SecondCommentBean> = emptyList()
)
