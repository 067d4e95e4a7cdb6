/*
 * Pairs a GlobalsAttrs value with a Long id that defaults to the creation time in milliseconds,
 * and makes the pair Parcelable by writing the nested attributes inline, followed by the id.
 */
package com.dorsalia.module.main.widgetv4.widget

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dorsalia.lib.json.annotations.JsonName

@Keep
class GlobalsItem(
    @field:JsonName("value", subtypes = [GlobalsAttrs::class])
    val value: GlobalsAttrs = GlobalsAttrs(),

    @field:JsonName("id")
    var id: Long = System.currentTimeMillis()

) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // The attributes are flattened into the same parcel, so createFromParcel must let
            // GlobalsAttrs.CREATOR consume its five fields before reading the long.
            value.writeToParcel(this, 0)
            writeLong(id)
        }
    }

    class GlobalsItemCreator : Parcelable.Creator<GlobalsItem> {
        override fun createFromParcel(parcel: Parcel): GlobalsItem =
            GlobalsItem(
                GlobalsAttrs.CREATOR.createFromParcel(parcel),
                parcel.readLong()
            )

        override fun newArray(size: Int): Array<GlobalsItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GlobalsItem> = GlobalsItemCreator()
    }
}
