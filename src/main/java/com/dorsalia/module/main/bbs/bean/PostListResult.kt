/*
 * Wraps one page of posts with its paging numbers and carries no JSON name mapping. It converts to
 * and from a Parcel as the post count, each Post's record, then pageSize, pageNum, nextPageNum and
 * length.
 */
package com.dorsalia.module.main.bbs.bean

import android.os.Parcel
import android.os.Parcelable

data class PostListResult(
        val posts: List<Post>,
        val pageSize: Int,
        val pageNum: Int,
        val nextPageNum: Int,
        val length: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
            mutableListOf<Post>().apply {
                // For an empty page the count is 0, so the loop runs no times and the next read is
                // pageSize.
                repeat(parcel.readInt()) {
                    add(Post.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(posts.size)
        // Each Post writes its own record in place, so Post.CREATOR must read the same number of
        // fields back.
        posts.forEach { it.writeToParcel(parcel, 0) }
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
        val CREATOR: Parcelable.Creator<PostListResult> = object : Parcelable.Creator<PostListResult> {
            override fun createFromParcel(parcel: Parcel) = PostListResult(parcel)

            override fun newArray(size: Int) = arrayOfNulls<PostListResult>(size)
        }
    }
}
