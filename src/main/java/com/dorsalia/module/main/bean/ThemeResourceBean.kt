/*
 * Passes a theme's title, VIP flag, cover and string list between Android components as a
 * Parcelable.
 */
package com.dorsalia.module.main.bean

import android.os.Parcel
import android.os.Parcelable

data class ThemeResourceBean(
    val title: String = "",
    val isVip: Boolean = false,
    val cover: String = "",
    val urlList: List<String> = arrayListOf<String>()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (title, flag, cover, list) must match the reads in createFromParcel, or
     * every later field decodes wrongly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(title)
            // Encoded as 1 or 0, and reading treats any nonzero int as true.
            writeInt(if (isVip) 1 else 0)
            writeString(cover)
            writeStringList(urlList)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThemeResourceBean> = object : Parcelable.Creator<ThemeResourceBean> {
            // Null reads fall back to empty values, so every property stays non-null.
            override fun createFromParcel(parcel: Parcel): ThemeResourceBean =
                ThemeResourceBean(parcel.readString() ?: "", parcel.readInt() != 0, parcel.readString() ?: "", parcel.createStringArrayList() ?: arrayListOf<String>())

            override fun newArray(size: Int): Array<ThemeResourceBean?> = arrayOfNulls(size)
        }
    }
}
