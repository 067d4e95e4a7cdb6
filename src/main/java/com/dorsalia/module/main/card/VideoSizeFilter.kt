/*
 * A Matisse filter that rejects videos longer than the limit by showing a dialog message, and lets
 * every other item through.
 */
package com.dorsalia.module.main.card

import android.content.Context
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item
import java.util.HashSet

/**
 *
 * @ Description: 视频长度限制12.2S
 */
class VideoSizeFilter : Filter() {
    override fun constraintTypes(): HashSet<MimeType> = object : HashSet<MimeType>() {
        init {
            MimeType.ofVideo().forEach {
                add(it)
            }
        }
    }


    override fun filter(context: Context, item: Item): IncapableCause? {
        if (!needFiltering(context, item)) {
            return null
        }
        // Duration is in milliseconds and the test is strict, so 12200 passes and 12201 is
        // rejected.
        if (item.duration > 12200) {
            return IncapableCause(IncapableCause.DIALOG, "请选择时长不超过12s的视频")
        }
        return null
    }
}
