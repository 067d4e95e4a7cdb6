/*
 * Carries one page of second-level replies with paging numbers. It is written to a Parcel as the
 * reply count, each reply's record, then four ints. Unlike the other list beans here, it gets the
 * element creator through kotlinx.parcelize instead of referencing a CREATOR field directly.
 */
package com.dorsalia.module.main.bbs.bean

import android.os.Parcel
import android.os.Parcelable
import com.dorsalia.lib.json.annotations.JsonName
import kotlinx.parcelize.parcelableCreator

data class PostSecondCommentBean(
        @JsonName(value = "childComments")
        val childComments: List<SecondCommentBean>,
        @JsonName(value = "pageSize")
        val pageSize: Int,
        @JsonName(value = "pageNum")
        val pageNum: Int,
        @JsonName(value = "nextPageNum")
        val nextPageNum: Int,
        @JsonName(value = "length")
        val length: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
            mutableListOf<SecondCommentBean>().apply {
                repeat(parcel.readInt()) {
                    // parcelableCreator looks up SecondCommentBean's Parcelable.Creator at run
                    // time on every loop pass, so that type must expose one.
                    add(parcelableCreator<SecondCommentBean>().createFromParcel(parcel))
                }
            },
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(childComments.size)
        // The size goes before the replies, so the reader's loop count matches the number of reply
        // records that follow.
        childComments.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(pageSize)
        parcel.writeInt(pageNum)
        parcel.writeInt(nextPageNum)
        parcel.writeInt(length)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostSecondCommentBean> = object : Parcelable.Creator<PostSecondCommentBean> {
            override fun createFromParcel(parcel: Parcel) = PostSecondCommentBean(parcel)

            override fun newArray(size: Int) = arrayOfNulls<PostSecondCommentBean>(size)
        }
    }
}
