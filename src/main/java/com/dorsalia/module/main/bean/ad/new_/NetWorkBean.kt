/*
 * Carries the network details of an ad request: client IP, user agent, IP and HTTP type codes, and
 * an optional referrer and resource URL. Gson serializes it to JSON, and as a Parcelable it is
 * written and read back in one fixed order: two strings, two ints, two strings.
 */
package com.dorsalia.module.main.bean.ad.new_

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 广告网络信息
 */
data class NetWorkBean (
    // 用户 IP
    @SerializedName("ip") var ip: String,
    // UA
    @SerializedName("ua") var ua: String,
    // IPV4 OR IPV6
    @SerializedName("ip_type") var ip_type: Int = 0,
    // HTTPS OR HTTP
    @SerializedName("http_type") var http_type: Int = 0,
    // 请求来源
    @SerializedName("ref") var ref: String? = null,
    // 请求的资源地址
    @SerializedName("url") var url: String? = null
) : Bean(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(ip)
        writeString(ua)
        writeInt(ip_type)
        writeInt(http_type)
        writeString(ref)
        writeString(url)
    }

    class Creator : Parcelable.Creator<NetWorkBean> {
        /**
         * ip and ua are non-null properties, so !! throws NullPointerException if the parcel holds
         * null at those positions; ref and url stay nullable.
         */
        override fun createFromParcel(source: Parcel): NetWorkBean = NetWorkBean(
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readString()
        )

        override fun newArray(size: Int): Array<NetWorkBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetWorkBean> = Creator()
    }
}
