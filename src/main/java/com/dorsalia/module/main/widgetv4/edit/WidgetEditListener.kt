/*
 * Declares one binding hook per row kind of the edit list, called by the adapter's delegates with
 * the holder, the label-and-code pair and the position. Every hook has a default body, so an
 * implementation overrides only the kinds it shows.
 */
package com.dorsalia.module.main.widgetv4.edit

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.ViewHolder

interface WidgetEditListener {
    fun bindColorItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {}
    fun bindTextItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {}
    fun bindAddMinusItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {}
    fun bindSvgItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {}
    fun bindButtonItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
        // Nullable casts after safe calls: with a null holder all three lookups yield null instead
        // of throwing.
        val typeName = holder?.getView(R.id.property_type_name) as TextView?
        val changeButton = holder?.getView(R.id.btn_change_main_property) as Button?
        val icon = holder?.getView(R.id.property_icon) as ImageView?
    }
    fun bindGlobalsItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {}
    fun bindProgressItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {}
}
