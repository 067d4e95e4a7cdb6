/*
 * Describes one global attribute entry (index, type tag, title, description and value) that is
 * stored to JSON under the JsonName keys and passed between Android components as a Parcelable.
 * Parcel writing and reading follow one fixed field order, and getValue treats value as a file
 * name under the widget save directory.
 */
package com.dorsalia.module.main.widgetv4.widget

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.module.main.widgetv4.helper.WidgetSaveManager
import java.io.File

@Keep
data class GlobalsAttrs(

    @field:JsonName("index")
    var propertiesType: Int = 0,

    @WidgetTypeTable
    @field:JsonName("type")
    var type: String = "NONE",

    @field:JsonName("title")
    var title: String = "",

    @field:JsonName("desc")
    var desc: String = "",

    @field:JsonName("value")
    var value: String = ""

) : Parcelable {

    /**
     * Resolves value against the save directory that WidgetSaveManager picks for the two flags and
     * returns the absolute path.
     */
    fun getValue(isKom: Boolean, newDir: Boolean): String =
        File(
            WidgetSaveManager.getSaveDir(isKom, newDir),
            value
        ).absolutePath

    override fun describeContents(): Int = 0

    /**
     * Field order here must match the constructor argument order in createFromParcel: one int,
     * then four strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(propertiesType)
            writeString(type)
            writeString(title)
            writeString(desc)
            writeString(value)
        }
    }

    class GlobalsAttrsCreator : Parcelable.Creator<GlobalsAttrs> {
        override fun createFromParcel(parcel: Parcel): GlobalsAttrs =
            GlobalsAttrs(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<GlobalsAttrs?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GlobalsAttrs> = GlobalsAttrsCreator()
    }
}
