/*
 * Spaces the items of a two-column grid. The first two layout positions get a 10dp top offset, and
 * each item gets 12dp on its outer side and 4dp on its inner side.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.utils.DensityUtils

/**
 * Spacing for the two-column font grid.
 */
class FontSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        //top margin for the items of the first row
        if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
            outRect.top = DensityUtils.dpToPx(10f)
        }
        // The cast needs a GridLayoutManager; with any other layout manager it throws
        // ClassCastException.
        val position = view.layoutParams as GridLayoutManager.LayoutParams
        if (position.spanIndex != -1) {
            // An even span index is the left column: span 0 gets 12dp left and 4dp right, span 1
            // the mirror, leaving 8dp between columns.
            if (position.spanIndex % 2 == 0) {
                outRect.left = DensityUtils.dpToPx(12f)
                outRect.right = DensityUtils.dpToPx(4f)
                Logger.logVerbose("test_index", "indexLeft" + position.spanIndex)
            } else {
                outRect.left = DensityUtils.dpToPx(4f)
                outRect.right = DensityUtils.dpToPx(12f)
                Logger.logVerbose("test_index", "indexRight" + position.spanIndex)
            }
        }
    }
}
