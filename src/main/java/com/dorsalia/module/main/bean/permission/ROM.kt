/*
 * Gson-mapped holder of one string for each of the JSON keys miui, oppo, vivo, emui and flyme.
 */
package com.dorsalia.module.main.bean.permission

import com.google.gson.annotations.SerializedName

data class ROM(
    @SerializedName("miui") val miui: String,
    @SerializedName("oppo") val oppo: String,
    @SerializedName("vivo") val vivo: String,
    @SerializedName("emui") val emui: String,
    @SerializedName("flyme") val flyme: String
)
