package com.dorsalia.module.main.widget.ui.fragment.edit

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.utils.AndroidUtils

/**
 * Spacing of the notification widget list (one column): 12dp on both sides and below every row,
 * and 12dp above the first row.
 */
internal class NotificationWidgetItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = AndroidUtils.dpToPx(parent.context, 12f)
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = space
        }
        outRect.left = space
        outRect.right = space
        outRect.bottom = space
    }
}
