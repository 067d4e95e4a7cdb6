/*
 * Describes a theme zip by its URL and by minimum and maximum version names and codes, all kept as
 * strings that default to empty. It moves through a Parcel as five strings. The parcel carries no
 * field names, so writeToParcel and Creator must keep the same order.
 */
package com.dorsalia.module.main.bean.huaweitheme

import android.os.Parcel
import android.os.Parcelable
import com.dorsalia.lib.json.annotations.JsonName

data class ThemeZipBean(
    @JsonName(value = "wxVersionNameMin") val wxVersionNameMin: String = "",
    @JsonName(value = "wxVersionCodeMin") val wxVersionCodeMin: String = "",
    @JsonName(value = "wxVersionNameMax") val wxVersionNameMax: String = "",
    @JsonName(value = "wxVersionCodeMax") val wxVersionCodeMax: String = "",
    @JsonName(value = "zipUrl") val zipUrl: String = ""
) : Parcelable {
    override fun describeContents() = 0


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(wxVersionNameMin)
        parcel.writeString(wxVersionCodeMin)
        parcel.writeString(wxVersionNameMax)
        parcel.writeString(wxVersionCodeMax)
        parcel.writeString(zipUrl)
    }

    class Creator : Parcelable.Creator<ThemeZipBean> {
        /**
         * Each readString is asserted non-null with !!, to suit the non-null String fields. A null
         * string at any of the five positions throws instead of building the bean.
         */
        override fun createFromParcel(parcel: Parcel) =
                ThemeZipBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )

        override fun newArray(size: Int): Array<ThemeZipBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThemeZipBean> = Creator()
    }
}
