/*
 * Shows weekly-calendar placeholder groups, where each outer row has a title and a nested
 * seven-column grid of tag cells separated by a drawable divider. The outer adapter binds one
 * WidgetPlugDataBean per row and creates a WeeklyChildAdapter for its list. Each cell shows its
 * tag after PlaceholderTextUtils.replaceTokens and its tip as stored. Taps on any cell go to the
 * outer listener with that cell's raw tag.
 */
package com.dorsalia.module.main.adapter.custom

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.customwallpaper.CustomPlugTextBean
import com.dorsalia.module.main.bean.customwallpaper.WidgetPlugDataBean
import com.dorsalia.module.main.hide
import com.dorsalia.module.main.utils.PlaceholderTextUtils

class WeeklyCalendarAdapter(private val context: Context, private val data: List<WidgetPlugDataBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Looked up when a cell is tapped, so it may be set after binding; while it is null, the tap is
   * dropped.
   */
  var listener: WeeklyItemClickListener? = null

  override fun getItemCount(): Int {
    return data.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val groupHolder = holder as WeeklyGroupViewHolder
    groupHolder.titleView.text = data[position].title
    val mainAdapter = WeeklyChildAdapter(data[position].list)
    if (groupHolder.itemView.tag == null) {
      groupHolder.itemView.tag = "weeklyItem"
    }

    // Seven columns put one cell per weekday in each grid row; for example, 14 cells fill two
    // rows, and 10 cells leave three in the second row.
    groupHolder.des.layoutManager = GridLayoutManager(context, 7)
    // Group holders and their inner RecyclerView are reused, so the divider is added only once;
    // without this check, each rebind would stack another decoration and draw repeated dividers.
    if (groupHolder.des.itemDecorationCount == 0) {
      val decoration = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
      decoration.setDrawable(context.resources.getDrawable(R.drawable.weekly_calendar_divider))
      groupHolder.des.addItemDecoration(decoration)
    }
    // A fresh child adapter on every bind means a recycled row never shows cells from the group it
    // held before.
    groupHolder.des.adapter = mainAdapter
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return WeeklyGroupViewHolder(View.inflate(context, R.layout.widget_calendar_edit_item_layout, null))
  }

  inner class WeeklyGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.titleView)
    val des: RecyclerView = itemView.findViewById(R.id.des)
  }

  inner class WeeklyChildAdapter(private val list: List<CustomPlugTextBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
      return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, p1: Int) {
      val childHolder = holder as WeeklyChildViewHolder
      val mainTx = childHolder.main
      val childTx = childHolder.child
      val bean = list[p1]
      // Throws if a bean has no tag; the raw tag is shown after token replacement and also sent
      // unchanged on click.
      val tag = bean.tag!!
      mainTx.text = PlaceholderTextUtils.replaceTokens(tag)
      if (!StringUtils2.isEmpty(bean.tip)) {
        // Unlike the main text, the tip is shown exactly as stored; when it is empty or null, the
        // second line is hidden instead.
        childTx.text = bean.tip
        childTx.visibility = View.VISIBLE
      } else {
        // Needed on recycled cells, which may still be visible from an earlier item that had a
        // tip.
        childTx.hide()
      }
      holder.itemView.setOnClickListener {
        listener?.onItemClick(it, bean.tag)
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return WeeklyChildViewHolder(View.inflate(context, R.layout
              .widget_edit_weekly_calendar_item_layout, null))
    }

    inner class WeeklyChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      val main: TextView = itemView.findViewById(R.id.tv_main)
      val child: TextView = itemView.findViewById(R.id.tv_child)
    }

  }

  interface WeeklyItemClickListener {
    fun onItemClick(v: View, tag: String)
  }
}
