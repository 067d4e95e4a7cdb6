package com.dorsalia.module.main

import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** Puts the drawable [resId] at its intrinsic size left of the text, clearing the other sides. */
fun TextView.setDrawableRes(@DrawableRes resId: Int) {
    val drawable = ContextCompat.getDrawable(context, resId)
    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    setCompoundDrawables(drawable, null, null, null)
}
