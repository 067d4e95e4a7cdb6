package com.dorsalia.module.main.bbs.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 请求结果，用这个bean
 */
@Parcelize
data class RequestResBean constructor(
    var code: Int = -1,
    val msg: String
) :Parcelable
