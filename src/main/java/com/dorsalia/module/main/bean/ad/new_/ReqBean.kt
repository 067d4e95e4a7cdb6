/*
 * Carries an ad request's reqid and version, with version falling back to its default when
 * omitted, and parcels both as two strings in order.
 */
package com.dorsalia.module.main.bean.ad.new_

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 广告请求的 reqid 与版本号
 *
 */
data class ReqBean(
    @SerializedName("reqid")
    var reqid: String,
    @SerializedName("version")
    var version: String = "1.4.1"
) : Bean(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Creator reads the two strings back by position into reqid and then version, so this
        // order must match it.
        dest.writeString(reqid)
        dest.writeString(version)
    }

    class Creator : Parcelable.Creator<ReqBean> {
        override fun createFromParcel(source: Parcel): ReqBean {
            return ReqBean(
                source.readString()!!,
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ReqBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes this static so that Android's Parcel lookup finds it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ReqBean> = Creator()
    }
}
