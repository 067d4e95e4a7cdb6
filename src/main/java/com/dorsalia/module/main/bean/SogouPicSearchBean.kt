/*
 * Holds one image search result that Gson fills from JSON, matching each property to its
 * @SerializedName key.
 */
package com.dorsalia.module.main.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Sizes arrive as strings, so callers must parse them before doing any arithmetic.
 */
data class SogouPicSearchBean(
  @SerializedName("title")
  val title: String,
  @SerializedName("thumbUrl")
  val thumbUrl: String,
  @SerializedName("pic_url")
  val picUrl: String,
  @SerializedName("width")
  val width: String,
  @SerializedName("height")
  val height: String,
  @SerializedName("thumb_width")
  val thumbWidth: String,
  @SerializedName("thumb_height")
  val thumbHeight: String
) : Serializable
