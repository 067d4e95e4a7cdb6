package com.dorsalia.module.main.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.utils.AndroidUtils

/**
 * Spacing of the horizontal home icon row: 12dp before the first icon and after every icon.
 */
internal class HomeIconItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = AndroidUtils.dpToPx(parent.context, 12f)
        }
        outRect.right = AndroidUtils.dpToPx(parent.context, 12f)
    }
}
