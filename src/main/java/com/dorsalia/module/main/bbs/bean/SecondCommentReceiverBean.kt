/*
 * Holds the atObject user of SecondCommentBean: uid, username and isVip, each mapped to a JSON key
 * by JsonName.
 */
package com.dorsalia.module.main.bbs.bean

import android.os.Parcelable
import com.dorsalia.lib.json.annotations.JsonName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code that lets SecondCommentBean write this nested value; every
 * property is read-only.
 */
@Parcelize
data class SecondCommentReceiverBean(
    @field:JsonName("uid")
    val uid: Int,
    @field:JsonName("username")
    val username: String,
    @field:JsonName("isVip")
    val isVip: Boolean
):Parcelable
