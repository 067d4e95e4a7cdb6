/*
 * Shows icon categories, each row with its own icon, title and a nested RecyclerView of that
 * category's items. A category's nested IconItemAdapter is built once and kept in itemAdapters, so
 * rebinding a row reuses it. A tap on a nested icon does three things: it reports the position and
 * id to itemClickListener, records the item's title, and starts ShortcutIconFactoryActivity. That
 * activity receives the item parcelled under "bean" in a bundle passed as the "bundle" extra.
 */
package com.dorsalia.module.main.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.tabHomeTools.shortcut.ShortcutIconFactoryActivity
import com.dorsalia.module.main.bean.TabIconClassBean
import com.dorsalia.module.main.recordItemTitle
import kotlinx.android.synthetic.main.selection_tab_icon_fragment_item.view.*

class TabIconClassAdapter(dataList: List<TabIconClassBean>) :
        RecyclerView.Adapter<ItemViewHolder>() {
    // Taken from the parent when a row is created. Both image loading and the activity launch
    // depend on it.
    private lateinit var context: Context
    // Receives the item's position within its category's nested list, not the category index,
    // together with the item's id.
    var itemClickListener: ((Int, Long) -> Unit?)? = null
    private val tabs: List<TabIconClassBean> = dataList
    private val itemAdapters: MutableList<IconItemAdapter> = mutableListOf()

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.itemView.apply {
            GlideImageLoader.loadUrl(context, "https://static.example/" + tabs[position].icon, iv_img_item)
            tv_title_item.text = tabs[position].title
            // Inner adapters are cached by tab index and built on a tab's first bind. Any missing
            // lower-index adapters are built first, so itemAdapters[position] always matches.
            while (itemAdapters.size - 1 < position) {
                val itemAdapter = IconItemAdapter()
                // tabs[itemAdapters.size] is the next category without an adapter. toList gives
                // the nested adapter its own copy of that category's items.
                itemAdapter.items = tabs[itemAdapters.size].items.toList()
                // The icon string passed by the nested adapter is ignored; the item is looked up
                // again by pos in the nested adapter's own list.
                itemAdapter.itemClickListener = { pos, _ ->
                    this@TabIconClassAdapter.itemClickListener?.invoke(pos, itemAdapter.items[pos].id)
                    recordItemTitle(itemAdapter.items[pos].title)
                    val bundle = Bundle()
                    bundle.putParcelable("bean", itemAdapter.items[pos])
                    // the adapter's context, not the item view's
                    val adapterContext = this@TabIconClassAdapter.context
                    val intent = Intent(adapterContext, ShortcutIconFactoryActivity::class.java)
                    intent.putExtra("bundle", bundle)
                    adapterContext.startActivity(intent)
                }
                itemAdapters.add(itemAdapter)
            }
            // When a recycled row view is bound to another category, this assignment swaps the
            // nested list to that category's cached adapter.
            recyclerView_item.adapter = itemAdapters[position]
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        context = parent.context
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.selection_tab_icon_fragment_item, parent, false)
        return ItemViewHolder(v!!)
    }
}
