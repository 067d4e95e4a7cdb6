/*
 * Holds an app's icon URL, name and package name, each defaulting to an empty string. Gson maps
 * these to JSON, and the parcel stores them as three strings.
 */
package com.dorsalia.module.main.bean.ad.new_

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppBean(@SerializedName("icon_url") var icon_url:String="",
                   @SerializedName("name") var name:String="",
                   @SerializedName("package_name") var package_name:String=""):Bean(),Parcelable{

  override fun describeContents() = 0

  /**
   * The CREATOR reads the strings back by position, so reordering either side would swap values.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(icon_url)
    writeString(name)
    writeString(package_name)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AppBean> = object : Parcelable.Creator<AppBean> {
      override fun createFromParcel(source: Parcel): AppBean = AppBean(
          source.readString(),
          source.readString(),
          source.readString())
      override fun newArray(size: Int): Array<AppBean?> = arrayOfNulls(size)
    }
  }
}
