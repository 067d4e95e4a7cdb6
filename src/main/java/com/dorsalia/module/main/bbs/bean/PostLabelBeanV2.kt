package com.dorsalia.module.main.bbs.bean

import android.os.Parcel
import android.os.Parcelable
import com.dorsalia.lib.json.annotations.JsonName as JsonField

/**
 * The defaults allow an empty instance: no labels and update 0.
 */
data class PostLabelBeanV2(
    @JsonField(subtypes = [Label::class], value = "labels") val labels: List<Label> = mutableListOf(),
    @JsonField(value = "update") val update: Long = 0
) : Parcelable {
    /**
     * The read order must match writeToParcel: label count, the labels, then the update Long.
     */
    constructor(parcel: Parcel) : this(
            mutableListOf<Label>().apply {
                repeat(parcel.readInt()) {
                    add(Label.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(labels.size)
        labels.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeLong(update)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostLabelBeanV2> = object : Parcelable.Creator<PostLabelBeanV2> {
            override fun createFromParcel(parcel: Parcel) = PostLabelBeanV2(parcel)

            override fun newArray(size: Int) = arrayOfNulls<PostLabelBeanV2>(size)
        }
    }

}
