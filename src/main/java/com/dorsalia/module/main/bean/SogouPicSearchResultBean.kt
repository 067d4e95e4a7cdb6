/*
 * Wraps one result page: a uuid, plus the JSON items array that Gson reads into list.
 */
package com.dorsalia.module.main.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SogouPicSearchResultBean(
  @SerializedName("uuid")
  val uuid: String,
  @SerializedName("items")
  var list: MutableList<SogouPicSearchBean>
) : Serializable
