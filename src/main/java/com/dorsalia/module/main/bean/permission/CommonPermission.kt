package com.dorsalia.module.main.bean.permission

import com.google.gson.annotations.SerializedName

/**
 * 类描述: 各个手机的权限引导及背景提示
 */
data class CommonPermission(@SerializedName("id") val id: Int,
                            @SerializedName("permissionDesc") val permissionDesc: String,
                            @SerializedName("needGuide") val needGuide: Boolean,
                            @SerializedName("guide") val guide: ROM,
                            @SerializedName("bg") val bg: ROM?
)
