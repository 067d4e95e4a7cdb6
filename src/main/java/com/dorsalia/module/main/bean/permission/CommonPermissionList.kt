/*
 * Gson-mapped pair of permission lists, read from the JSON keys "special" and "normal".
 */
package com.dorsalia.module.main.bean.permission

import com.google.gson.annotations.SerializedName

data class CommonPermissionList(
        @SerializedName("special") val special: MutableList<CommonPermission>,
        @SerializedName("normal") val normal: MutableList<CommonPermission>)
