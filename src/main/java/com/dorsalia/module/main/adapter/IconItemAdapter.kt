/*
 * Shows a list of ItemBean entries as icon cells. Each bind loads the item's icon through
 * GlideImageLoader into iv_img, then either hands the whole row view to viewBinder or, when none
 * is set, writes the item's title. A tap on the image reports the bound position and the item's
 * icon string to itemClickListener. The image context is captured in onCreateViewHolder, which
 * RecyclerView always runs before the first bind.
 */
package com.dorsalia.module.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.ItemBean
import kotlinx.android.synthetic.main.selection_tab_icon_fragment_item_item.view.*

/**
 * 图标分类每一项的item
 */
open class IconItemAdapter(data: List<ItemBean> = mutableListOf()) : RecyclerView.Adapter<ItemViewHolder>() {
    var items: List<ItemBean> = data
    var itemClickListener: ((Int, String) -> Unit?)? = null
    var viewBinder: ((View) -> Unit?)? = null
    private lateinit var context: Context
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.itemView.apply {
            GlideImageLoader.loadUrl(this@IconItemAdapter.context, "https://static.example/" + items[position].icon, iv_img)
            // viewBinder replaces only the default title text; the icon load above and the click
            // wiring below run either way.
            viewBinder?.apply {
                this(holder.itemView)
            } ?: run {
                tv_name.text = items[position].title
            }

            iv_img.setOnClickListener {
                itemClickListener?.invoke(position, items[position].icon)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        context = parent.context
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.selection_tab_icon_fragment_item_item, parent, false)
        return ItemViewHolder(v!!)
    }
}
