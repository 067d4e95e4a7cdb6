/*
 * Wraps a reply with a Long code, a Parcelable payload and a message, parcelling them as code,
 * then data, then msg.
 */
package com.dorsalia.module.main.bbs.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 功能描述: 评论返回结构封装类
 *
 */
data class BaseCommentResponse<T : Parcelable>(val code: Long,
                                               val data: T,
                                               val msg: String) : Parcelable {
    /**
     * Reads in writeToParcel's order, using this class's loader to resolve the payload class; a
     * null payload or msg throws at !!.
     */
    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readParcelable(BaseCommentResponse::class.java.classLoader)!!, parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(code)
        parcel.writeParcelable(data, flags)
        parcel.writeString(msg)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is the CREATOR itself, typed to a plain Parcelable payload.
     */
    companion object CREATOR : Parcelable.Creator<BaseCommentResponse<Parcelable>> {
        override fun createFromParcel(parcel: Parcel): BaseCommentResponse<Parcelable> {
            return BaseCommentResponse(parcel)
        }

        override fun newArray(size: Int): Array<BaseCommentResponse<Parcelable>?> {
            return arrayOfNulls(size)
        }
    }
}
