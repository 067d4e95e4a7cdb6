/*
 * Builds the editable settings list for an icon layer and binds its type, icon and size rows
 * against a WidgetIconLayerProperties taken from the view model. getItemList returns key and code
 * pairs, and the bindButtonItem, bindSvgItem and bindAddMinusItem overrides each switch on the key
 * to fill in their row. Every edit writes straight into properties and then either refreshes the
 * adapter or updates the row's button text in place. Changing the icon goes out to
 * SelectSvgIconActivity under REQUEST_SVG_CODE. onActivityResult stores the returned config path
 * and rebinds the list.
 */
package com.dorsalia.module.main.widgetv4.edit

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.view.CustomSVGView
import com.dorsalia.module.main.widgetv4.edit.dialog.DialogHelper
import com.dorsalia.module.main.widgetv4.edit.dialog.SelectSvgIconActivity
import com.dorsalia.module.main.widgetv4.widget.WidgetIconLayerProperties

class WidgetEditIconFragment : BaseWidgetSettingsListFragment() {

    /** 大小参数 **/
    private val sizeProperty = Pair("size", 2)
    private val typeProperty = Pair("type", 1)
    /**
     * Parallel to typeValues: the name at index i labels the value at index i, so picking "天气" at
     * index 2 stores type 2.
     */
    private val typeNames = arrayOf("静态图标", "音乐播放/暂停", "天气")
    private val typeValues = arrayOf(0, 1, 2)
    
    override fun getItemList(): MutableList<Pair<String, Int>> {
        // Rows appear in insertion order: type at 0, icon at 1, size at 2, rotation at 3.
        return mutableListOf<Pair<String, Int>>().apply {
            add(typeProperty)
            add(Pair("icon", 7))
            add(sizeProperty)
            add(Pair("rotation", 5))
        }
    }

    override fun bindButtonItem(holder: ViewHolder?, item: Pair<String, Int>?, position: Int) {
        val tvPropertyName = holder?.getView(R.id.property_type_name) as TextView?
        val btnPropertyValue = holder?.getView(R.id.btn_change_main_property) as Button?
        val ivPropertyIcon = holder?.getView(R.id.property_icon) as ImageView?
        when (item?.first) {
            "type" -> {
                tvPropertyName?.text = "类型"
                ivPropertyIcon?.setImageResource(R.drawable.widgetv3_shape_type_icon)
                // Label lookup goes from the stored type to its index in typeValues and then to
                // the name; for example, type 1 gives index 1 and "音乐播放/暂停".
                btnPropertyValue?.text = this.typeNames[this.typeValues.indexOf(properties.getIconType())]
                btnPropertyValue?.setOnClickListener {
                   DialogHelper.showListDialog(context, "类型", typeNames) { index ->
                        properties.setIconType(typeValues[index])
                        // Rebinds every row, so rows that read the icon type pick up the new
                        // value.
                        adapter.notifyDataSetChanged()
                   }
                }
            }
        }
    }

    override fun initData() {
       // Position 1 is the "icon" row in getItemList order, so only the icon preview is rebound.
       adapter.notifyItemChanged(1)
    }

    override fun bindSvgItem(holder: ViewHolder?, item: Pair<String, Int>?, position: Int) {
        val btnPropertyValue: Button? = holder?.getView(R.id.property_type_value) as MaterialButton?
        val svgIconView = holder?.getView(R.id.svg_icon) as CustomSVGView?
        btnPropertyValue?.text = properties.getIconName()
        // The preview takes its config, colour and shader from properties, so it matches the
        // current layer settings.
        svgIconView?.svgConfigString = properties.getSvgConfigValue()
        svgIconView?.setSvgColor(properties.resolvePaintColor())
        svgIconView?.setShader(properties.getShader())
        btnPropertyValue?.setOnClickListener {
            // Only type 0, the static icon, may pick a new icon; any other type only logs a
            // message.
            if (properties.getIconType() == 0) {
                val intent = Intent(context, SelectSvgIconActivity::class.java)
                // The chosen icon comes back through onActivityResult under this request code.
                startActivityForResult(intent, REQUEST_SVG_CODE)
            } else {
               logMessage("该类型暂不支持更换图标")
            }
        }
    }

    override fun bindAddMinusItem(holder: ViewHolder?, item: Pair<String, Int>?, position: Int) {
        // The base binding runs first, and then the size case below sets this row's icon, name and
        // listeners.
        super.bindAddMinusItem(holder, item, position)
        val propertyName = holder?.getView(R.id.property_name) as TextView?
        val fastMinus = holder?.getView(R.id.fast_minus_iv) as ImageView?
        val smallMinus = holder?.getView(R.id.minus_iv) as ImageView?
        val fastAdd = holder?.getView(R.id.fast_add_iv) as ImageView?
        val smallAdd = holder?.getView(R.id.add_iv) as ImageView?
        val propertyValue = holder?.getView(R.id.btn_change_property) as Button?
        val propertyIcon = holder?.getView(R.id.property_icon) as ImageView?
        when (item?.first) {
            "size" -> {
                propertyIcon?.setImageResource(R.drawable.widgetv3_scale_icon)
                propertyName?.text = "大小"
                propertyValue?.text = "${properties.getIconContentWidth()}"
                fastAdd?.setOnClickListener {
                    properties.let {
                        // Fast add steps by 25, for example 100 becomes 125.
                        it.setIconSize(it.getIconContentWidth() + 25)
                        propertyValue?.text = formatSize(properties.getIconContentWidth())
                    }
                }
                fastMinus?.setOnClickListener {
                    // Fast minus clamps to 1 instead of subtracting 25: a width of 20 becomes 1,
                    // while 60 becomes 35.
                    if (properties.getIconContentWidth() <= 25) {
                        properties.setIconSize(1)
                    } else {
                        properties.let {
                            it.setIconSize(it.getIconContentWidth() - 25)
                        }
                    }
                    propertyValue?.text = formatSize(properties.getIconContentWidth())
                }
                smallMinus?.setOnClickListener {
                    // Small minus never goes below 1: a width of 1 stays 1 and 2 becomes 1.
                    if (properties.getIconContentWidth() <= 1) {
                        properties.setIconSize(1)
                    } else {
                        properties.let {
                            it.setIconSize(it.getIconContentWidth() - 1)
                        }
                    }
                    propertyValue?.text = formatSize(properties.getIconContentWidth())
                }
                smallAdd?.setOnClickListener {
                    properties.let {
                        it.setIconSize(it.getIconContentWidth() + 1)
                        propertyValue?.text = formatSize(properties.getIconContentWidth())
                    }
                }
                propertyValue?.setOnClickListener {
                    // The dialog opens on the current width; the label is then reread from
                    // properties so it shows whatever setIconSize stored.
                    DialogHelper.showNumberDialog(requireContext(), "大小", properties.getIconContentWidth(), {
                        properties.setIconSize(it)
                        propertyValue.text = formatSize(properties.getIconContentWidth())
                    })
                }
            }
        }
    }

    private val cache = HashMap<Int, View>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes are ignored, and a cancelled or data-less result leaves the current
        // icon config unchanged.
        if (requestCode == REQUEST_SVG_CODE) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                val newConfigPath = data.getStringExtra("newConfig")
                // The "newConfig" extra is stored as the SVG config path, and the rebind redraws
                // the icon preview from it.
                properties.setSvgConfigPath(newConfigPath)
                adapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        private const val REQUEST_SVG_CODE = 291
    }

    override val properties: WidgetIconLayerProperties
        get() {
            // The cast runs on every access, so it always reflects whatever viewModel.current
            // holds at that moment.
            return viewModel.current as WidgetIconLayerProperties
        }

    override fun clearViewCache() {
        cache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown so the cached views are dropped together with the
        // fragment's view.
        clearViewCache()
    }
}
