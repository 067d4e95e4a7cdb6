/*
 * Holds one post comment read from JSON under the @JsonName keys: ids, text, picture list, time,
 * speaker and child count. @Parcelize makes it passable through Bundles.
 */
package com.dorsalia.module.main.bbs.bean

import android.os.Parcelable
import com.dorsalia.lib.json.annotations.JsonName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PostFirstCommentBean(
    @JsonName("postId") val postId:String,
    @JsonName("commentId") val commentId:String,
    @JsonName("comment") val comment:String,
    @JsonName("pictures") val pictures:List<String>,
    @JsonName("time") val time:String,
    @JsonName("speaker") val speaker: PostCommentSpeakerBean,
    @JsonName("childCount") val childCount:Int
):Parcelable
