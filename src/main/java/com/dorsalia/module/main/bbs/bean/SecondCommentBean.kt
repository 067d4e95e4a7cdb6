package com.dorsalia.module.main.bbs.bean

import android.os.Parcelable
import com.dorsalia.lib.json.annotations.JsonName as JsonField
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SecondCommentBean(
    @field:JsonField("postId")
    val postId: String,
    @field:JsonField("commentId")
    val commentId: String,
    @field:JsonField("comment")
    val comment: String,
    @field:JsonField("pictures")
    var pictures: List<String>,
    @field:JsonField("time")
    val time: String,
    @field:JsonField("parentId")
    val parentId: String,
    @field:JsonField("replyId")
    val replyId: String = "",

    @field:JsonField("speaker")
    val speaker: PostCommentSpeakerBean,
    @field:JsonField("atObject")
    val atObject: SecondCommentReceiverBean
):Parcelable
