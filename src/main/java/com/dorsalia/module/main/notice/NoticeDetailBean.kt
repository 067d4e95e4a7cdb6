package com.dorsalia.module.main.notice

import com.google.gson.annotations.SerializedName

/**
 * One notice. type is not read from the reply: the list request sets it to the ClickType it was
 * made for.
 */
data class NoticeDetailBean(
    val id: String = "",
    val title: String? = null,
    val content: String = "",
    val sendTime: Long = 0L,
    @SerializedName("isRead")
    val isBeenRead: Boolean = false,
    @SerializedName("fromUser")
    val sender: Sender? = null,
    val img: String? = null,
    val msgAbstract: String? = null,
    val isNotComment: Boolean = false,
    val isIncludeImg: Boolean = false,
    @SerializedName("postId")
    val srcPostId: String = "",
    @SerializedName("commentId")
    val srcCommentId: String = ""
) {
    @Transient
    var type: Int = 0

    data class Sender(
        val uid: String = "",
        val username: String = "",
        @SerializedName("avatar")
        val picture: String = ""
    )
}
