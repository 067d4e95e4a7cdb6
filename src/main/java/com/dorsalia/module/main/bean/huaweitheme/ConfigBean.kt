package com.dorsalia.module.main.bean.huaweitheme

import android.os.Parcel
import android.os.Parcelable
import com.dorsalia.lib.json.annotations.JsonName as JsonField

data class ConfigBean(
        @JsonField("id")
        val id: String = "",

        @JsonField("coverUrl")
        val coverUrl: String = "",

        @JsonField("chatBgUrl")
        val chatBgUrl: String = "",

        @JsonField(value = "previewListUrl", subtypes = [String::class])
        val previewListUrl: List<String> = mutableListOf(),

        @JsonField(value = "zipList", subtypes = [ThemeZipBean::class])
        val zipList: List<ThemeZipBean> = mutableListOf(),

        @JsonField("title")
        val title: String = "",

        @JsonField("authorName")
        val authorName: String = "",

        @JsonField("authorAvatarUrl")
        val authorAvatarUrl: String = "",

        @JsonField("desc")
        val desc: String = "",

        @JsonField("qqGroup")
        val qqGroup: String = "",

        @JsonField("isVip")
        val isVip: Boolean = false,

        @JsonField("zipSize")
        val zipSize: String = "",
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Fields are written in a fixed order. createFromParcel must read them back in exactly the
     * same order and types.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(id)
        writeString(coverUrl)
        writeString(chatBgUrl)
        writeStringList(previewListUrl)
        // The count is written first so the reader knows how many ThemeZipBean entries follow.
        writeInt(zipList.size)
        zipList.forEach { it.writeToParcel(parcel, 0) }
        writeString(title)
        writeString(authorName)
        writeString(authorAvatarUrl)
        writeString(desc)
        writeString(qqGroup)
        // A Parcel here holds no boolean, so isVip is stored as 1 or 0.
        writeInt(if (isVip) 1 else 0)
        writeString(zipSize)
    }

    class Creator : Parcelable.Creator<ConfigBean> {
        override fun createFromParcel(parcel: Parcel): ConfigBean = parcel.run {
            // Every string was written from a non-null field. A null read means the parcel was not
            // written by writeToParcel.
            val id = readString()!!
            val coverUrl = readString()!!
            val chatBgUrl = readString()!!
            val previewListUrl = createStringArrayList()!!
            val zipList = arrayListOf<ThemeZipBean>()
            // readInt() is evaluated once, before the loop, so the count is consumed before any
            // element is read.
            for (i in 0 until readInt()) {
                zipList.add(ThemeZipBean.CREATOR.createFromParcel(parcel))
            }
            val title = readString()!!
            val authorName = readString()!!
            val authorAvatarUrl = readString()!!
            val desc = readString()!!
            val qqGroup = readString()!!
            val isVip = readInt() != 0
            val zipSize = readString()!!
            ConfigBean(id, coverUrl, chatBgUrl, previewListUrl, zipList, title, authorName, authorAvatarUrl, desc, qqGroup, isVip, zipSize)
        }

        override fun newArray(size: Int): Array<ConfigBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfigBean> = Creator()
    }
}
