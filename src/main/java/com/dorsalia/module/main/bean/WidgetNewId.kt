/*
 * Groups an integer status code, a message text and a WidgetNewIdData payload that holds the new
 * id.
 */
package com.dorsalia.module.main.bean

data class WidgetNewId(
    val code: Int,
    val msg: String,
    val data: WidgetNewIdData
)
