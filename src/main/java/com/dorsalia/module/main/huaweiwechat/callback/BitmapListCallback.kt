/*
 * Callback that delivers a list of bitmaps, each paired with a string.
 */
package com.dorsalia.module.main.huaweiwechat.callback

import android.graphics.Bitmap

interface BitmapListCallback {
    fun onLoaded(thumbs: List<Pair<Bitmap, String>>)
}
