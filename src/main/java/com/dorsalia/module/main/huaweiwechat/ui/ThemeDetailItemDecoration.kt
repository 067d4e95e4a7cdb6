package com.dorsalia.module.main.huaweiwechat.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.module.main.dpToPx

/**
 * Spacing of the preview pictures on the theme detail page: each picture keeps a gap on its right,
 * the first one also a margin on its left.
 */
class ThemeDetailItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = dpToPx(15).toInt()
        }
        outRect.right = dpToPx(10).toInt()
    }
}
