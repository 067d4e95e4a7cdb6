/*
 * Shows a small popup listing the content choices for a progress-line sticker that is being
 * edited. The list adapter binds each choice to a row. Tapping a row passes that choice's type
 * code and the sticker to onClickChange, then closes the popup.
 */
package com.dorsalia.module.main.view.pop

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dorsalia.lib.instrument.utils.ViewUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.CommonAdapter
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.widget.ui.activity.DiyWidgetEditActivity
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem as Sticker

class ProgressLineChangeContentPop(private val activity: DiyWidgetEditActivity,
                                   val progressLineSticker: Sticker,
                                   val onClickChange: (type: Int, Sticker) -> Unit) : BasePopup(activity), View.OnClickListener {
    /**
     * Each pair holds the type code passed to onClickChange and the label shown in the row. The
     * list holds one choice, with type 2.
     */
    private val items: List<Pair<Int, String>> = arrayListOf(2 to "音乐播放时间")

    private val mAdapter = object : CommonAdapter<Pair<Int, String>>(activity, R.layout.progress_line_change_content, items) {
        override fun convert(holder: ViewHolder?, item: Pair<Int, String>, position: Int) {
            holder?.getView<TextView>(R.id.tv_content)?.apply {
                text = item.second
                setOnClickListener {
                    // The callback runs first and the popup dismisses after it, so each tap
                    // produces exactly one report.
                    onClickChange.invoke(item.first, progressLineSticker)
                    dismiss()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    override fun bindContentView(view: View?) {
        // The adapter is attached only when the content view and its RecyclerView are found.
        // Otherwise the popup shows no rows.
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.adapter = mAdapter
    }

    override fun configureWindow() {
        // The popup is 243 by 200 dp, converted to pixels for the current screen density.
        setContentView(R.layout.drawable_progress_line_change_content_pop, ViewUtils.dpToPx(243f, getContext()), ViewUtils.dpToPx(200f, getContext()))
        setFocusable(false).setOutsideTouchable(false)
    }
}
