/*
 * Holds a comment record that links to a post through postId, a parent through parentId and an
 * optional replyId, and nests a speaker and an atObject receiver. Parcelize makes it Parcelable,
 * and JsonName maps each field to a JSON key.
 */
package com.dorsalia.module.main.bbs.bean

import android.os.Parcelable
import com.dorsalia.lib.json.annotations.JsonName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes every constructor property, so the nested speaker and atObject types must be
 * ones it can write. replyId has a default, so callers may leave it out, and pictures is the only
 * var.
 */
@Parcelize
data class SecondCommentBean(
    @field:JsonName("postId")
    val postId: String,
    @field:JsonName("commentId")
    val commentId: String,
    @field:JsonName("comment")
    val comment: String,
    @field:JsonName("pictures")
    var pictures: List<String>,
    @field:JsonName("time")
    val time: String,
    @field:JsonName("parentId")
    val parentId: String,
    @field:JsonName("replyId")
    val replyId: String = "",

    @field:JsonName("speaker")
    val speaker: PostCommentSpeakerBean,
    @field:JsonName("atObject")
    val atObject: SecondCommentReceiverBean
):Parcelable
