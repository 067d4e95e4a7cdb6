/*
 * Holds the single Long newId that WidgetNewId carries as its data payload.
 */
package com.dorsalia.module.main.bean

data class WidgetNewIdData(
    val newId: Long
)
