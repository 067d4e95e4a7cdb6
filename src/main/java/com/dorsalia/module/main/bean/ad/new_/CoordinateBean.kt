/*
 * Holds a longitude, a latitude, a timestamp and a ctype that defaults to 0, for Gson JSON and for
 * parceling. The parcel layout is two doubles, one long and one int, written and read in that
 * order.
 */
package com.dorsalia.module.main.bean.ad.new_

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CoordinateBean(@SerializedName("lng") var lng:Double,
                          @SerializedName("lat") var lat:Double,
                          @SerializedName("timestamp") var timestamp:Long,
                          @SerializedName("ctype") var ctype:Int=0):Bean(),Parcelable{

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeDouble(lng)
        writeDouble(lat)
        writeLong(timestamp)
        // ctype is written even when it keeps its default, so the fourth read in the CREATOR
        // always finds a value.
        writeInt(ctype)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoordinateBean> = object : Parcelable.Creator<CoordinateBean> {
            // Reads are positional, and lng and lat are both doubles, so swapping them here would
            // transpose the coordinate without any error.
            override fun createFromParcel(source: Parcel): CoordinateBean = CoordinateBean(
                source.readDouble(),
                source.readDouble(),
                source.readLong(),
                source.readInt()
            )
            override fun newArray(size: Int): Array<CoordinateBean?> = arrayOfNulls(size)
        }
    }
}
