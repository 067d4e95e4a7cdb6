/*
 * Shows grouped text placeholders as a list of titled sections, each with its own nested
 * RecyclerView of tag chips laid out by FlowLayoutManager. The outer adapter binds one
 * WidgetPlugDataBean per row and builds a fresh TextChildAdapter from that bean's list. The inner
 * adapter shows each CustomPlugTextBean's tag as resolved placeholder text, plus an optional
 * second line built from the tip. Both adapters share the outer listener, so tapping a chip
 * reports that chip's raw tag.
 */
package com.dorsalia.module.main.adapter.custom

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.customwallpaper.CustomPlugTextBean
import com.dorsalia.module.main.bean.customwallpaper.WidgetPlugDataBean
import com.dorsalia.module.main.hide
import com.dorsalia.module.main.show
import com.dorsalia.module.main.widget.helper.display.WeatherDisplayHelper
import com.dorsalia.module.main.widgetv4.helper.PlaceholderTextFormatter

class TextAdapter(private val context: Context, private val classifies: List<WidgetPlugDataBean>) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Read when a chip is tapped rather than captured at bind time, so it can be assigned after
   * binding; while it is null, taps do nothing.
   */
  var listener: TextItemClickListener? = null

  override fun getItemCount(): Int {
    return classifies.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val groupHolder = holder as TextGroupViewHolder
    groupHolder.titleView.text = classifies[position].title
    val mainAdapter = TextChildAdapter(classifies[position].list)
    // Only a fresh row gets this tag, so a recycled row keeps whatever tag it already carries.
    if (groupHolder.itemView.tag == null) {
      groupHolder.itemView.tag = "item"
    }
    // A new layout manager and child adapter are attached on every bind, so a recycled row never
    // shows chips from the group it held before.
    groupHolder.des.layoutManager = FlowLayoutManager()
    groupHolder.des.adapter = mainAdapter
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Inflated with a null parent, so the row root's layout_* attributes are not applied against
    // the list.
    return TextGroupViewHolder(View.inflate(context, R.layout.widget_text_edit_item_layout, null))
  }

  inner class TextGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.titleView)
    val des: RecyclerView = itemView.findViewById(R.id.des)
  }

  inner class TextChildAdapter(private val list: List<CustomPlugTextBean>) : RecyclerView
  .Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
      return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, p1: Int) {
      val childHolder = holder as TextChildViewHolder
      val mainTx = childHolder.main
      val childTx = childHolder.child
      val bean = list[p1]
      // items tagged [W03] are hidden
      if (bean.tag == "[W03]") {
        holder.itemView.hide()
      }
      else{
        // Needed because holders are recycled: a row hidden for [W03] would otherwise stay hidden
        // when rebound to another tag.
        holder.itemView.show()
      }

      // Throws if a bean has no tag; the same raw tag feeds both the displayed text and the click
      // callback.
      val tag = bean.tag!!
      mainTx.text = PlaceholderTextFormatter.resolveText(tag)
      // The tip is formatted together with the tag, so the second line depends on both; an empty
      // or null tip hides that line.
      if (!StringUtils2.isEmpty(bean.tip)) {
        childTx.text = WeatherDisplayHelper.getForecastWeek(tag, bean.tip!!)
        childTx.show()
      } else {
        childTx.hide()
      }
      holder.itemView.setOnClickListener {
        listener?.onItemClick(it, bean.tag)
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return TextChildViewHolder(View.inflate(context, R.layout
        .widget_text_edit_child_item_layout, null))
    }

    inner class TextChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      val main: TextView = itemView.findViewById(R.id.tv_main)
      val child: TextView = itemView.findViewById(R.id.tv_child)
    }

  }

  interface TextItemClickListener {
    fun onItemClick(v: View, tag: String)
  }
}
