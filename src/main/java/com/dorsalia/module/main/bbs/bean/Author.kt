/*
 * Carries an author's profile fields and copies them through a Parcel by hand: writeToParcel
 * writes them in a fixed order and CREATOR reads them back in that same order, so both sides must
 * change together.
 */
package com.dorsalia.module.main.bbs.bean

import android.os.Parcel
import android.os.Parcelable

data class Author(
    val uid: Int,

    val username: String,

    val isVip: Boolean,

    val avatar: String,

    val sex: Int,

    val level: Int,

    val isUgcAuthor: String,

    val badges: ArrayList<String>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Author> = object : Parcelable.Creator<Author> {
            // Arguments are read in writeToParcel's order; isVip is true for any nonzero int, and
            // a null string read throws at !!.
            override fun createFromParcel(parcel: Parcel): Author =
                Author(parcel.readInt(), parcel.readString()!!, parcel.readInt() != 0, parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readString()!!, ArrayList<String>().apply {
                    // badge count followed by the badges themselves
                    repeat(parcel.readInt()) {
                        add(parcel.readString()!!)
                    }
                })

            override fun newArray(size: Int): Array<Author?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.uid)
        parcel.writeString(this.username)
        parcel.writeInt(if (this.isVip) 1 else 0)
        parcel.writeString(this.avatar)
        parcel.writeInt(this.sex)
        parcel.writeInt(this.level)
        parcel.writeString(this.isUgcAuthor)

        // The count goes first so the reader knows how many strings follow; two badges write 2,
        // then each string.
        parcel.writeInt(this.badges.size)
        for (badge in this.badges) {
            parcel.writeString(badge)
        }
    }
}
