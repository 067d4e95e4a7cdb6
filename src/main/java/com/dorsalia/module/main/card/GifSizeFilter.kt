/*
 * Rejects GIFs in the Matisse picker that are both longer than 15000 ms and larger than maxSize
 * bytes. The rejection carries a message that states the size limit in MB; every other item passes
 * with null.
 */
package com.dorsalia.module.main.card

import android.content.Context
import android.graphics.Point
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils

class GifSizeFilter(
    private val minWidth: Int = 350,
    private val minHeight: Int = 350,
    private val maxSize: Int
) : Filter() {
    /**
     * Limits the filter to the GIF MIME type.
     */
    override fun constraintTypes(): HashSet<MimeType?> {
        return object : HashSet<MimeType?>() {
            init {
                add(MimeType.GIF)
            }
        }
    }

    override fun filter(context: Context, item: Item): IncapableCause? {
        // needFiltering, from Matisse's Filter, checks the item's type against constraintTypes.
        // Items of other types pass untouched.
        if (!needFiltering(context, item)) {
            return null
        }
        val bitmapSize: Point = PhotoMetadataUtils.getBitmapBound(context.contentResolver, item.contentUri)
        // Both limits must be exceeded to reject. A 20000 ms GIF under maxSize passes, and so does
        // a large GIF of 10000 ms.
        if (item.duration > 15000 && item.size > maxSize) {
            val textStr = "请选择大小不超过 %sMB,时长不超过12s的gif".format(
                PhotoMetadataUtils.getSizeInMB(maxSize.toLong()).toString()
            )
            return IncapableCause(1, textStr)
        }
        return null
    }
}
