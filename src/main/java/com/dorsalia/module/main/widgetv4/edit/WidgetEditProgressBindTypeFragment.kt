/*
 * Builds a two-row settings list for a progress layer and fills in the progress row. That row
 * shows an icon, a label and the current bind type on a button. Clicking the button opens a list
 * dialog, and the chosen entry is written to the layer properties and to the button text.
 */
package com.dorsalia.module.main.widgetv4.edit

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.widgetv4.edit.dialog.DialogHelper
import com.dorsalia.module.main.widgetv4.widget.WidgetProgressLayerProperties

/**
 * 绑定类型键值对列表
 */
class WidgetEditProgressBindTypeFragment : BaseWidgetSettingsListFragment() {

    private var viewCache: HashMap<Any, Any>? = null // 视图缓存

    /**
     * The dialog callback's index i selects from this array, and the chosen string itself is
     * stored as the bind type.
     */
    private val bindTypeNames = arrayOf("音乐进度", "音量", "电池", "今年过去", "本月过去", "今天过去")

    /**
     * Only "progress_bind_type" has a branch in bindButtonItem, so the "rotation" row gets no text
     * or listener here.
     */
    override fun getItemList(): List<Pair<String, Int>> {
        val list = mutableListOf<Pair<String, Int>>()
        list.add("progress_bind_type" to BIND)
        list.add("rotation" to ROTATION)
        return list
    }

    override fun bindButtonItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
        val deviceName = holder?.getView(R.id.property_type_name) as TextView?
        val changeBindingBT = holder?.getView(R.id.btn_change_main_property) as Button?
        val deviceIcon = holder?.getView(R.id.property_icon) as ImageView?

        when (pair?.first) {
            "progress_bind_type" -> {

                deviceIcon?.setImageResource(R.drawable.widgetv3_progress_icon)

                deviceName?.text = "进度"

                changeBindingBT?.text = properties.progressBindType

                if (changeBindingBT != null) {
                    changeBindingBT.setOnClickListener {
                        DialogHelper.showListDialog(
                            context,
                            "进度",
                            bindTypeNames
                        ) { i: Int ->
                            val value = bindTypeNames[i]

                            properties.progressBindType = value

                            // The button text is set directly because the row is not rebound after
                            // the change.
                            changeBindingBT.text = value
                        }
                    }
                }
            }
        }
    }

    override val properties: WidgetProgressLayerProperties get() {
        // The cast fails unless the view model's current layer is a WidgetProgressLayerProperties.
        return viewModel.current as WidgetProgressLayerProperties
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        const val ROTATION = 5
        const val BIND = 1
    }
}
