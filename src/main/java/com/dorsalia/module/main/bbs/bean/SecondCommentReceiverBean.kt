package com.dorsalia.module.main.bbs.bean

import android.os.Parcelable
import com.dorsalia.lib.json.annotations.JsonName as JsonField
import kotlinx.android.parcel.Parcelize

/**
 * SecondCommentBean parcels this as atObject, so it must stay Parcelable too.
 */
@Parcelize
data class SecondCommentReceiverBean(
    @field:JsonField("uid")
    val uid: Int,
    @field:JsonField("username")
    val username: String,
    @field:JsonField("isVip")
    val isVip: Boolean
):Parcelable
