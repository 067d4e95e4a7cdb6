/*
 * Carries device details for an ad request, which Gson maps to snake_case JSON keys and Android
 * passes between components as a Parcelable. writeToParcel writes four ints, seven strings, one
 * int and one string in that order. Creator.createFromParcel reads them back by position in that
 * same order, so the two lists must stay aligned.
 */
package com.dorsalia.module.main.bean.ad.new_

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 广告设备信息
 */
data class MobileBean (
    // 运营商
    @SerializedName("operator") var operator: Int,
    // 网络环境
    @SerializedName("network") var network: Int,
    // 屏幕宽
    @SerializedName("width") var width: Int,
    // 屏幕高
    @SerializedName("height") var height: Int,
    // 系统版本号
    @SerializedName("os_version") var os_version: String,
    // 生产商
    @SerializedName("vendor") var vendor: String,
    // 设备型号
    @SerializedName("model") var model: String,
    // mac
    @SerializedName("mac") var mac: String,
    // android_id
    @SerializedName("android_id") var android_id: String,
    // udid
    @SerializedName("udid") var udid: String,
    // 屏幕像素密度
    @SerializedName("density") var density: String? = null,
    // 操作系统
    @SerializedName("os") var os: Int = 1,
    // 设备标识类型
    @SerializedName("identify_type") var identify_type: String = "imei"
) : Bean(), Parcelable {

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents() = 0

    /**
     * A Parcel stores values without names, so a new property must be written here and read in
     * Creator at the same position, or every later value shifts. flags is ignored.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(operator)
        writeInt(network)
        writeInt(width)
        writeInt(height)
        writeString(os_version)
        writeString(vendor)
        writeString(model)
        writeString(mac)
        writeString(android_id)
        writeString(udid)
        // density may be null; writeString records the null, so readString at the matching
        // position returns null.
        writeString(density)
        writeInt(os)
        writeString(identify_type)
    }

    class Creator : Parcelable.Creator<MobileBean> {
        override fun createFromParcel(source: Parcel): MobileBean = MobileBean(
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readString()
        )

        override fun newArray(size: Int): Array<MobileBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MobileBean> = Creator()
    }

}
