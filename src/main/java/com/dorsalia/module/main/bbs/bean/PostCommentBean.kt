package com.dorsalia.module.main.bbs.bean

import android.os.Parcel
import android.os.Parcelable
import com.dorsalia.lib.json.annotations.JsonName as JsonField

data class PostCommentBean(
  @JsonField(value = "comments")
  val comments: List<FirstCommentBean>,
  @JsonField(value = "pageSize")
  val pageSize: Int,
  @JsonField(value = "pageNum")
  val pageNum: Int,
  @JsonField(value = "nextPageNum")
  val nextPageNum: Int,
  @JsonField(value = "length")
  val length: Int
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them: a count, that many comments, then
     * four ints. Reordering either side breaks the other.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<FirstCommentBean>().apply {
            // A count of zero yields an empty list.
            repeat(parcel.readInt()) {
                add(FirstCommentBean.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        comments.let { list ->
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, 0) }
        }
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
        val CREATOR: Parcelable.Creator<PostCommentBean> = object : Parcelable.Creator<PostCommentBean> {
            override fun createFromParcel(parcel: Parcel) = PostCommentBean(parcel)

            override fun newArray(size: Int) = arrayOfNulls<PostCommentBean>(size)
        }
    }
}
