/*
 * Feeds a RecyclerView one grid cell per entry of a string map, inflating the same cell layout for
 * every row. All filling of a cell is left to a callback set through setConvert, which receives
 * the row view and its position.
 */
package com.dorsalia.module.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.module.main.R

class GridItemAdapter(map: Map<String, String>) : RecyclerView.Adapter<GridItemAdapter.GridViewHolder>() {
    private var convertCallback: ((View, Int) -> Unit?)? = null
    var dataMap: Map<String, String> = map

    fun setConvert(convert: (View, Int) -> Unit) {
        convertCallback = convert
    }

    /**
     * With no callback set, the cell keeps its layout defaults. The map's entries are never read
     * here; only its size, taken on each getItemCount call, matters.
     */
    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        convertCallback?.invoke(holder.itemView, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val holder = LayoutInflater.from(parent.context).inflate(R.layout.grid_item_personal_center_recyclerview, parent, false)
        return GridViewHolder(holder)
    }

    override fun getItemCount(): Int = dataMap.size

    class GridViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem)
}
