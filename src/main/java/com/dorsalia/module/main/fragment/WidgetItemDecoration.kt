package com.dorsalia.module.main.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.utils.AndroidUtils

/**
 * Spacing of the home widget grid (two columns under a full-width header at position 0): the
 * first grid row gets 6dp on top, the left cell 12dp outside and 4dp inside, the right cell the
 * reverse. Full-width rows (header, load-more row) get no offsets.
 */
internal class WidgetItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        if (params.spanIndex == -1 || params.spanSize != 1) return
        val position = parent.getChildLayoutPosition(view)
        if (position == 1 || position == 2) {
            outRect.top = AndroidUtils.dpToPx(parent.context, 6f)
        }
        if (params.spanIndex % 2 == 0) {
            outRect.left = AndroidUtils.dpToPx(parent.context, 12f)
            outRect.right = AndroidUtils.dpToPx(parent.context, 4f)
        } else {
            outRect.left = AndroidUtils.dpToPx(parent.context, 4f)
            outRect.right = AndroidUtils.dpToPx(parent.context, 12f)
        }
    }
}
