package com.dorsalia.module.main.activity.tabHomeTools

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.utils.AndroidUtils

/**
 * Spacing of the dynamic avatar effect grid: 8dp between columns of a spanCount-wide grid and below every row.
 */
internal class EffectItemDecoration(private val spanCount: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildLayoutPosition(view) % spanCount != spanCount - 1) {
            outRect.right = AndroidUtils.dpToPx(parent.context, 8f)
        }
        outRect.bottom = AndroidUtils.dpToPx(parent.context, 8f)
    }
}
