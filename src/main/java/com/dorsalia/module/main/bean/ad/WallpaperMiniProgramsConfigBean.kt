/*
 * Maps a Gson-read config with test and version numbers and two mini-program entry lists, list and
 * hdList.
 */
package com.dorsalia.module.main.bean.ad

import com.google.gson.annotations.SerializedName

/**
 * No property has a default, so Kotlin callers must pass all four.
 */
data class WallpaperMiniProgramsConfigBean(
        @SerializedName("test") val test: Int,
        @SerializedName("version") val version: Int,
        @SerializedName("list") var list: List<MiniProgramsConfigDetailBean>,
        @SerializedName("hdList") var hdList: List<MiniProgramsConfigDetailBean>
)
