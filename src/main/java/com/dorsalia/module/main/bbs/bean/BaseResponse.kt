/*
 * Wraps an API reply as an Int code, a Parcelable payload and a message; isSuccess reads the code,
 * and parcelling writes code, data, msg in that order.
 */
package com.dorsalia.module.main.bbs.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 接口返回结构封装类
 *
 */
data class BaseResponse<T : Parcelable>(val code: Int,
                                        val data: T,
                                        @SerializedName("msg")
                                        val msg: String) : Parcelable {

    /**
     * Only code 0 counts as success; any other value, negative included, is a failure.
     */
    fun isSuccess(): Boolean {
        return code == 0
    }

    /**
     * Mirrors writeToParcel's order; a null payload or msg throws at !!.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readParcelable(BaseResponse::class.java.classLoader)!!, parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeParcelable(data, flags)
        parcel.writeString(msg)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Recreated objects are typed BaseResponse<Parcelable>, not with the specific payload type.
     */
    companion object CREATOR : Parcelable.Creator<BaseResponse<Parcelable>> {
        override fun createFromParcel(parcel: Parcel): BaseResponse<Parcelable> {
            return BaseResponse(parcel)
        }

        override fun newArray(size: Int): Array<BaseResponse<Parcelable>?> {
            return arrayOfNulls(size)
        }
    }
}
