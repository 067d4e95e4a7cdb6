/*
 * Holds one ad slot's slotid, optional min and max, and mimes, with Gson mapping each field to its
 * JSON key, and can be passed between Android components as a Parcelable. writeToParcel and
 * CREATOR must handle the same fields in the same order.
 */
package com.dorsalia.module.main.bean.ad.new_

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AdSlotBean(@SerializedName("slotid") var slotid: String, @SerializedName("min")
var min: Int? = null, @SerializedName("max") var max: Int? = null,
                      @SerializedName("mimes") var mimes: String) : Bean(), Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(slotid)
    // Each nullable Int is written as a flag, 1 for present and 0 for absent, followed by the
    // value only when present; with min=5 and max=null the parcel holds slotid, 1, 5, 0, mimes.
    writeInt(if (min != null) 1 else 0)
    if (min != null) {
      writeInt(min!!)
    }
    writeInt(if (max != null) 1 else 0)
    if (max != null) {
      writeInt(max!!)
    }
    writeString(mimes)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AdSlotBean> = object : Parcelable.Creator<AdSlotBean> {
      // Reads fields back in write order; a zero flag yields null without reading a value.
      override fun createFromParcel(source: Parcel): AdSlotBean = AdSlotBean(
          source.readString(),
          source.readInt().let { if (it == 0) null else source.readInt() },
          source.readInt().let { if (it == 0) null else source.readInt() },
          source.readString()
      )
      override fun newArray(size: Int): Array<AdSlotBean?> = arrayOfNulls(size)
    }
  }
}
