/*
 * Wraps a mutable list of strings that Gson maps to the JSON key "0". The list is parceled as a
 * single string list.
 */
package com.dorsalia.module.main.bean.ad.new_

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ImPBean(@SerializedName("0") val index: MutableList<String> = mutableListOf()) : Bean(), Parcelable {

  override fun describeContents() = 0

  /**
   * The whole list goes into one writeStringList call, and createStringArrayList in the CREATOR
   * reads it back.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeStringList(index)

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ImPBean> = object : Parcelable.Creator<ImPBean> {
      override fun createFromParcel(source: Parcel): ImPBean = ImPBean(
          source.createStringArrayList()
      )
      override fun newArray(size: Int): Array<ImPBean?> = arrayOfNulls(size)
    }
  }
}
