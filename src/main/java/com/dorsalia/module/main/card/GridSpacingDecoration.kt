/*
 * Adds spacing to items in a three-column grid, chosen by adapter position. Every item gets 20 dp
 * below it, the first column gets 15 dp on its left, and the last column gets 15 dp on its right.
 */
package com.dorsalia.module.main.card

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.module.main.dpToPx

class GridSpacingDecoration internal constructor() : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        var spanCount = 3
        val itemPosition = parent.getChildAdapterPosition(view)
        // The column is position mod 3. For example, position 7 gives 1, the middle column, so it
        // gets no side space. A position of -1 gives -1 in Kotlin, which matches no branch, so
        // every offset stays zero.
        when (itemPosition % spanCount) {
            0 -> {
                outRect.bottom = 20.dpToPx().toInt()
                outRect.left = 15.dpToPx().toInt()
                outRect.right = 0.dpToPx().toInt()
            }
            1 -> {
                outRect.bottom = 20.dpToPx().toInt()
                outRect.left = 0.dpToPx().toInt()
                outRect.right = 0.dpToPx().toInt()
            }
            spanCount - 1 -> {
                outRect.bottom = 20.dpToPx().toInt()
                outRect.left = 0.dpToPx().toInt()
                outRect.right = 15.dpToPx().toInt()
            }

        }
    }
}
