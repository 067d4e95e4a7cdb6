package com.dorsalia.module.main.widgetv4.helper

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R

object MusicHelper {

    /**
     * The cover shown by music picture layers: the bundled album picture scaled to size × size
     * (its own size when size is not positive). second tells that it is the bundled default.
     */
    fun getDefaultAlbumCover(size: Int): Pair<Bitmap, Boolean> {
        val cover = BitmapFactory.decodeResource(
            BaseApplication.getInstance().resources,
            R.drawable.bitmap_album_cover
        )
        if (size <= 0) {
            return cover to true
        }
        return Bitmap.createScaledBitmap(cover, size, size, true) to true
    }
}
