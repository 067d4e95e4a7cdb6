/*
 * Parcelable holder for the four strings of a picture-set draft: bgPath, avatarPath, nickName and
 * singnature. writeToParcel writes them in a fixed order. The private constructor reads them back
 * in that same order, and CREATOR reaches that constructor through ParcelCreator. isFilled tells
 * whether the draft is complete, and equals and hashCode compare all four strings.
 */
package com.dorsalia.module.main.bbs.ui.activity

import android.os.Parcel
import android.os.Parcelable

/**
 * 简介:套图简介
 */
class BBsSetsData(
  var bgPath: String = "",
  var avatarPath: String = "",
  var nickName: String = "",
  var singnature: String = "") : Parcelable {

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<BBsSetsData> = ParcelCreator()
  }


  /**
   * Reads in the same order that writeToParcel writes. The !! relies on each string having been
   * written non-null, which the non-null String fields ensure.
   */
  private constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readString()!!
  )


  /**
   * True only when none of the four strings is empty, so a default-constructed instance returns
   * false.
   */
  fun isFilled(): Boolean {
    return bgPath.isNotEmpty() && avatarPath.isNotEmpty() && nickName.isNotEmpty() && singnature.isNotEmpty()
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(bgPath)
    parcel.writeString(avatarPath)
    parcel.writeString(nickName)
    parcel.writeString(singnature)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BBsSetsData) return false

    if (bgPath != other.bgPath) return false
    if (avatarPath != other.avatarPath) return false
    if (nickName != other.nickName) return false
    if (singnature != other.singnature) return false

    return true
  }

  override fun hashCode(): Int {
    var result = bgPath.hashCode()
    result = 31 * result + avatarPath.hashCode()
    result = 31 * result + nickName.hashCode()
    result = 31 * result + singnature.hashCode()
    return result
  }

  override fun toString(): String {
    return "BBsSetsData(bgPath=" + bgPath + ", avatarPath=" + avatarPath + ", nickName=" + nickName + ", singnature=" + singnature + ")"
  }

  class ParcelCreator : Parcelable.Creator<BBsSetsData> {
    override fun createFromParcel(parcel: Parcel): BBsSetsData {
      return BBsSetsData(parcel)
    }

    override fun newArray(size: Int): Array<BBsSetsData?> {
      return arrayOfNulls(size)
    }
  }
}
