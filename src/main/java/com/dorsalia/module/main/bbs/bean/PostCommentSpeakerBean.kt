package com.dorsalia.module.main.bbs.bean

import android.os.Parcel
import android.os.Parcelable
import com.dorsalia.lib.json.annotations.JsonName as JsonField

data class PostCommentSpeakerBean(
        @JsonField(value = "uid")
        val uid: Int,
        @JsonField(value = "username")
        val username: String,
        @JsonField(value = "isVip")
        val isVip: Boolean,
        @JsonField(value = "avatar")
        val avatar: String
) : Parcelable {
    /**
     * Mirrors writeToParcel order. The !! throws if the parcel holds a null where the username or
     * avatar is read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(uid)
        parcel.writeString(username)
        // The boolean is stored as an int, 1 or 0. On read, any nonzero value becomes true.
        parcel.writeInt(if (isVip) 1 else 0)
        parcel.writeString(avatar)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostCommentSpeakerBean> = object : Parcelable.Creator<PostCommentSpeakerBean> {
            override fun createFromParcel(parcel: Parcel) = PostCommentSpeakerBean(parcel)

            override fun newArray(size: Int) = arrayOfNulls<PostCommentSpeakerBean>(size)
        }
    }
}
