/*
 * Builds a GradientDrawable from a fill colour string plus an optional stroke, corner radius and
 * shape, treating -1 as "not set" for the numeric arguments.
 */
package com.dorsalia.module.main.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

object GradientDrawableFactory {
  fun createGradientDrawable(
      strokeIntValue: Int,
      roundIntValue: Int,
      shapeType: Int,
      strokeColorValue: String?,
      colorValue: String?
  ): GradientDrawable {
    val iUseColor: Int
    if (strokeColorValue != null && strokeColorValue != "") {
      iUseColor = Color.parseColor(strokeColorValue)
    } else {
      iUseColor = Color.WHITE
    }
    // colorValue has to be a string Color.parseColor accepts, such as #RRGGBB or #AARRGGBB, or
    // parseColor throws.
    val cUseColor = Color.parseColor(colorValue)
    val drawable = GradientDrawable()
    drawable.setColor(cUseColor)
    if (-1 == shapeType) {
      drawable.shape = GradientDrawable.RECTANGLE
    } else {
      // Any other value is passed straight through, so it has to be a GradientDrawable shape
      // constant such as OVAL or RING.
      drawable.shape = shapeType
    }
    if (-1 != roundIntValue) {
      drawable.cornerRadius = roundIntValue.toFloat()
    }
    if (-1 != strokeIntValue && -1 != iUseColor) {
      drawable.setStroke(strokeIntValue, iUseColor)
    }

    return drawable
  }
}
