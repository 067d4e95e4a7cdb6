/*
 * Builds the settings list for an overlap layer, which holds a single "scale" row with code 2. Its
 * button-row binder handles only the "gravity" key. That case maps ten anchor names to Android
 * Gravity flag combinations and writes the chosen value to properties.layoutGravity. A view cache
 * is cleared whenever the view is destroyed.
 */
package com.dorsalia.module.main.widgetv4.edit

import android.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.ViewHolder

class WidgetEditOverlapLayerFragment : BaseWidgetSettingsListFragment() {

    override fun getItemList(): MutableList<Pair<String, Int>> {
        return mutableListOf<Pair<String, Int>>().apply {
            add(Pair("scale", 2))
        }
    }

    override fun bindButtonItem(holder: ViewHolder?, item: Pair<String, Int>?, position: Int) {
        val textName = holder?.getView(R.id.property_type_name) as TextView?
        val button = holder?.getView(R.id.btn_change_main_property) as Button?
        val iconLeft = holder?.getView(R.id.property_icon) as ImageView?

        when (item?.first) {
            "gravity" -> {
                iconLeft?.setImageResource(R.drawable.widgetv3_anchor_icon)
                // Parallel to nameList: the entry at index i is the Gravity value for that name.
                // Index 0, 0, is "默认", and index 5, Gravity.CENTER, is "中心".
                val list = listOf(0, Gravity.START or Gravity.TOP, Gravity.CENTER_HORIZONTAL or Gravity.TOP, Gravity.END or Gravity.TOP, Gravity.START or Gravity.CENTER_VERTICAL, Gravity.CENTER, Gravity.END or Gravity.CENTER_VERTICAL, Gravity.START or Gravity.BOTTOM, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, Gravity.END or Gravity.BOTTOM)
                val nameList = arrayOf("默认", "左上", "中心顶部", "右上", "中心左", "中心", "中心右", "左下", "中心底部", "右下")
                textName?.text = "锚点"
                // The label comes from the index of the current layoutGravity within list.
                button?.text = nameList[list.indexOf(properties.layoutGravity)]
                button?.setOnClickListener {
                   AlertDialog.Builder(requireContext(), R.style.ELFAlertDialog)
                           .setTitle("锚点")
                           .setItems(nameList) { dialog, index ->
                               properties.layoutGravity = list[index]
                               // Only this button's text is refreshed; the adapter is not
                               // notified.
                               button.text = nameList[index]
                           }.show()
                }
            }
        }
    }
    
    private val cache = HashMap<Int, View>()
    
    override fun clearViewCache() {
        cache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called after super.onDestroyView so cached views do not outlive the fragment's view.
        clearViewCache()
    }
}
