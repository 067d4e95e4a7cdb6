package com.dorsalia.module.main.bbs.bean

import android.os.Parcel
import android.os.Parcelable
import com.dorsalia.lib.json.annotations.JsonName as JsonField

/**
 * Both fields have defaults, so Label() can be built with no arguments.
 */
data class Label(
    @JsonField("label") val label: String = "",

    @JsonField(value = "subLabel", subtypes = [String::class]) val subLabel: List<String> = ArrayList()

) : Parcelable {

    /**
     * label goes first, then subLabel, the order createFromParcel reads them in.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeStringList(subLabel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Label> {
        override fun createFromParcel(parcel: Parcel): Label {
            return Label(
                    parcel.readString(),
                    parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<Label?> {
            return arrayOfNulls(size)
        }
    }
}
