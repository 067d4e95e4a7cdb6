/*
 * Carries a touch event's type, action, name and uri, which are mapped to JSON keys and can be
 * written to and rebuilt from an Android Parcel.
 */
package com.dorsalia.module.main.widgetv4.helper

import android.os.Parcel
import android.os.Parcelable
import com.dorsalia.lib.json.annotations.JsonName

/**
 * 触摸事件
 */
class TouchEvent(
        @field:JsonName("type")
        var type: Int = -1,
        @field:JsonName("action")
        var action: Int = -1,
        @field:JsonName("name")
        var name: String = "请选择",
        @field:JsonName("uri")
        var uri: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match createFromParcel's read order: two ints, then name, then uri.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(action)
        parcel.writeString(name)
        parcel.writeString(uri)
    }

    class ParcelCreator : Parcelable.Creator<TouchEvent> {
        override fun createFromParcel(parcel: Parcel): TouchEvent {
            // Arguments are read in writeToParcel's order; !! throws on a null string.
            return TouchEvent(parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TouchEvent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TouchEvent> = ParcelCreator()
    }
}
