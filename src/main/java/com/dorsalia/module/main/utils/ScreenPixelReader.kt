/*
 * Reads one pixel's colour from the latest frame of the ImageReader set by ScreenReaderManager.
 * Each frame is copied into a bitmap kept between calls, which also answers when no new frame is
 * ready. With no reader set, it returns white.
 */
package com.dorsalia.module.main.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.media.ImageReader
import android.os.Build
import androidx.annotation.RequiresApi

object ScreenPixelReader {
    private var imageReader: ImageReader? = null
    /**
     * Created from the first frame's size and reused; it is not resized if later frames differ.
     */
    private var cachedBitmap: Bitmap? = null

    fun setImageReader(reader: ImageReader?) {
        imageReader = reader
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun getPixel(
        x: Int,
        y: Int
    ): Int {
        val reader = imageReader ?: return Color.WHITE
        val image = reader.acquireLatestImage()
        if (image == null) {
            return cachedBitmap?.getPixel(x, y) ?: return Color.WHITE
        }
        val width = image.width
        val height = image.height
        val planes = image.planes
        val buffer = planes[0].buffer
        val pixelStride = planes[0].pixelStride
        val rowStride = planes[0].rowStride
        // Extra bytes per row; the bitmap is widened by rowPadding / pixelStride pixels so
        // copyPixelsFromBuffer takes whole rows. For rowStride 4352, width 1080 and pixelStride 4,
        // that is 32 bytes, or 8 extra pixels.
        val rowPadding = rowStride - pixelStride * width
        //创建Bitmap
        if (cachedBitmap == null) {
            cachedBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888)
        }
        cachedBitmap?.copyPixelsFromBuffer(buffer)
        // The reader is created with maxImages 1, so the image must be closed before the next
        // frame can be acquired.
        image.close()
        // x and y must lie inside the bitmap, or getPixel throws.
        return cachedBitmap!!.getPixel(x, y)
    }
}
