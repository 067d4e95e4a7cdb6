package com.dorsalia.module.main.bean.huaweitheme

import android.os.Parcel
import android.os.Parcelable
import com.dorsalia.lib.json.annotations.JsonName as JsonField

/**
 * 华为主题分类类别
 */
data class ThemeCategoryBean(
        @JsonField(value = "rows", subtypes = [ThemeCategoryBean.ThemeCategory::class])
        val rows: MutableList<ThemeCategory> = mutableListOf()
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThemeCategoryBean> = Creator()
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // The row count comes first. Creator reads it to know how many ThemeCategory entries
            // follow.
            writeInt(rows.size)
            rows.forEach { it.writeToParcel(parcel, 0) }
        }
    }

    data class ThemeCategory(
            @JsonField(value = "id")
            val id: Int = 0,

            @JsonField(value = "title")
            val title: String = ""
    ) : Parcelable {
        override fun describeContents() = 0
        /**
         * The field order id then title must match the readInt then readString in Creator.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.run {
                writeInt(id)
                writeString(title)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ThemeCategory> = Creator()
        }

        class Creator : Parcelable.Creator<ThemeCategory> {
            override fun createFromParcel(parcel: Parcel): ThemeCategory {
                // title is written from a non-null String, so readString() returns non-null for
                // parcels written by this class.
                return parcel.run { ThemeCategory(readInt(), readString()!!) }
            }

            override fun newArray(size: Int): Array<ThemeCategory?> = arrayOfNulls(size)
        }

    }

    class Creator : Parcelable.Creator<ThemeCategoryBean> {
        override fun createFromParcel(parcel: Parcel): ThemeCategoryBean = parcel.run {
            val rows = arrayListOf<ThemeCategory>()
            // The count is read once to bound the loop. Each row is read with the nested CREATOR,
            // which must consume exactly what writeToParcel wrote.
            for (i in 0 until readInt()) {
                rows.add(ThemeCategoryBean.ThemeCategory.CREATOR.createFromParcel(parcel))
            }
            ThemeCategoryBean(rows)
        }

        override fun newArray(size: Int): Array<ThemeCategoryBean?> = arrayOfNulls(size)
    }
}
