/*
 * Holds a slotid, uid, bf, app version and package name, with Gson mapping each to its JSON key.
 * The parcel stores these fields as five strings.
 */
package com.dorsalia.module.main.bean.ad.new_

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MediaBean(@SerializedName("slotid") var slotid: String,
                     @SerializedName("uid") var uid: String,
                     @SerializedName("bf") var bf: String,
                     @SerializedName("app_version") var app_version: String,
                     @SerializedName("package_name") var package_name: String
                    ) :Bean(),Parcelable{

  override fun describeContents() = 0

  /**
   * All five fields are Strings, so a mismatch between this write order and the read order in
   * createFromParcel would raise no error but would swap values.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(slotid)
    writeString(uid)
    writeString(bf)
    writeString(app_version)
    writeString(package_name)
  }


  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<MediaBean> = object : Parcelable.Creator<MediaBean> {
      // Arguments are passed to the constructor by position, so the nth readString fills the nth
      // parameter.
      override fun createFromParcel(source: Parcel): MediaBean = MediaBean(
          source.readString(),
          source.readString(),
          source.readString(),
          source.readString(),
          source.readString()
      )
      override fun newArray(size: Int): Array<MediaBean?> = arrayOfNulls(size)
    }
  }
}
