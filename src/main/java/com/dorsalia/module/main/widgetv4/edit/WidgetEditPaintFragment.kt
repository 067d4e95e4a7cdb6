/*
 * Edits a widget's paint settings as a list of rows: style, color, an optional stroke-width row
 * and a mode row. Each row is bound through one of the base class's bindColorItem,
 * bindAddMinusItem or bindButtonItem hooks. Every row reads and writes the same
 * WidgetPaintProperties object taken from viewModel.current. getItemList adds the stroke row only
 * when the paint style is 1. After that, the style dialog keeps adapter.items in step by removing
 * or inserting that row itself. The color row can be tied to a global entry through its checkbox,
 * which stores the chosen id in properties.globals.
 */
package com.dorsalia.module.main.widgetv4.edit

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.google.android.material.button.MaterialButton
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.gone
import com.dorsalia.module.main.visible
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.view.colorPicker.ColorSelectListener
import com.dorsalia.module.main.widget.ui.dialog.edit.ColorPickerDialog
import com.dorsalia.module.main.widgetv4.edit.dialog.DialogHelper
import com.dorsalia.module.main.widgetv4.widget.PaintMode
import com.dorsalia.module.main.widgetv4.widget.WidgetPaintProperties

/**
 * 设置画笔
 */
class WidgetEditPaintFragment : BaseWidgetSettingsListFragment() {
    /**
     * Kept in one field so that getItemList and the style dialog add, look up and remove the same
     * pair. Pair compares by value, so remove and contains match any equal entry.
     */
    private val strokeProperty = "paint_stroke" to 2

    /**
     * Always added last by getItemList, which is why the style dialog inserts the stroke row at
     * size - 1, just before this one.
     */
    private val modeProperty = "paint_mode" to 1

    /**
     * Indexes match paint style values: 0 is fill and 1 is stroke. The style dialog uses its
     * result both as the new style and as the index into this array.
     */
    private val styleLabels = arrayOf("填充", "描边")

    /**
     * Re-read and cast on every access, so it follows the current selection; the cast throws
     * ClassCastException if current is not a WidgetPaintProperties.
     */
    override val properties: WidgetPaintProperties
        get() = viewModel.current as WidgetPaintProperties

    /**
     * Seeds the picker with the resolved paint color and writes each selection straight into
     * properties. The list is refreshed only on dismiss, which is when the hex text and swatch
     * catch up.
     */
    private fun showColorPickerDialog() {
        ColorPickerDialog().also {
            it.adjustAlpha = true
            it.color = properties.resolvePaintColor()
            // Color.alpha takes the top 8 bits, e.g. 0x80FF0000 gives 128.
            it.alpha = Color.alpha(properties.resolvePaintColor())
            it.colorListener =
                ColorSelectListener { color ->
                    properties.setPaintColor(color)
                }
            it.setDismissListener {
                adapter.notifyDataSetChanged()
            }
        }.show(childFragmentManager, "ColorPickerDialog")
    }

    /**
     * Only rows keyed "paintColor" are filled in; any other key leaves just the reset checkbox.
     */
    override fun bindColorItem(
        holder: ViewHolder?,
        data: Pair<String, Int>?,
        position: Int,
    ) {
        val tvPropertiesName = holder?.getView<TextView>(R.id.property_type_name)
        val tvProperties = holder?.getView<MaterialButton>(R.id.property_type_title)
        val ivPropertiesColorCp = holder?.getView<ImageView>(R.id.globals_preview)
        val cbGlobals = holder?.getView<CheckBox>(R.id.cb_global)
        val ivPropertiesIcon = holder?.getView<ImageView>(R.id.property_icon)
        val tvPropertiesValue = holder?.getView<TextView>(R.id.property_type_value)
        cbGlobals?.text = ""
        // The old listener is cleared before resetting isChecked, so a recycled holder does not
        // fire its previous row's callback.
        cbGlobals?.setOnCheckedChangeListener(null)
        cbGlobals?.isChecked = false
        var propertiesName = "propertiesName"
        when (data?.first) {
            "paintColor" -> {
                // 颜色信息
                propertiesName = "paintColor"
                tvPropertiesName?.text = "颜色"
                ivPropertiesIcon?.setImageResource(R.drawable.widgetv3_color_icon)
                // The value text and swatch forward their clicks here via performClick. Clearing
                // this listener when a global is bound therefore disables all three.
                tvProperties?.setOnClickListener {
                    showColorPickerDialog()
                }
                tvPropertiesValue?.setOnClickListener {
                    tvProperties?.performClick()
                }
                ivPropertiesColorCp?.setOnClickListener {
                    tvProperties?.performClick()
                }
                // The color counts as bound to a global when globals holds the "paintColor" key.
                val hasOpened = properties.globals.containsKey(propertiesName)
                cbGlobals?.isChecked = hasOpened
                // 从globals根据id统一获取各个属性的值
                if (hasOpened) {
                    val id = properties.globals[propertiesName] ?: -1
                    val findItem = properties.findContainer()?.findGlobal(id)
                    tvProperties?.text = findItem?.value?.title.toString()
                    tvProperties?.setOnClickListener(null)
                    cbGlobals?.isChecked = true
                    tvProperties?.visible()
                } else {
                    tvProperties?.gone()
                }
                // Text and swatch always show resolvePaintColor, whether or not a global is bound.
                tvPropertiesValue?.text = CommonUtils.colorToHex(properties.resolvePaintColor())
                ivPropertiesColorCp?.setImageDrawable(
                    ColorDrawable(
                        properties.resolvePaintColor()
                    )
                )
                // Attached only after isChecked has been set above, so binding the row does not
                // trigger it.
                cbGlobals?.setOnCheckedChangeListener { _, checked ->
                    if (checked) {
                        if (!properties.globals.containsKey(propertiesName)) {
                            // A result of -1L means nothing was chosen: rebinding the row then
                            // unchecks the box, because globals still lacks the key. Otherwise the
                            // id is stored, passed to rootLayer.onTimeChanged, and the row is
                            // rebound.
                            DialogHelper.showGlobalsDialog(requireContext(), "COLOR", viewModel) { result ->
                                if (-1L == result) {
                                    adapter.notifyItemChanged(position)
                                } else {
                                    properties.globals[propertiesName] = result
                                    viewModel.rootLayer.run {
                                        onTimeChanged(
                                            result,
                                            viewModel.isSelected,
                                            viewModel.isPreviewing
                                        )
                                    }
                                    adapter.notifyItemChanged(position)
                                }
                            }
                        }
                    } else {
                        // onTimeChanged(-1, ...) runs only if an entry was actually removed; the
                        // row is rebound either way.
                        val removeId = properties.globals.remove(propertiesName)
                        removeId?.run {
                            properties.onTimeChanged(
                                -1,
                                viewModel.isSelected,
                                viewModel.isPreviewing
                            )
                        }
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    /**
     * Binds the stroke-width row. The buttons step by 1 and 5, and the label shows the width
     * truncated to an integer. For example, 3.7 is shown as 3, and minus makes it 2.7, shown as 2.
     */
    override fun bindAddMinusItem(holder: ViewHolder?, data: Pair<String, Int>?, position: Int) {
        val typeName: TextView? = holder?.getView(R.id.property_name)
        val fastMinus: ImageView? = holder?.getView(R.id.fast_minus_iv)
        val minus: ImageView? = holder?.getView(R.id.minus_iv)
        val fastPlus: ImageView? = holder?.getView(R.id.fast_add_iv)
        val plus: ImageView? = holder?.getView(R.id.add_iv)
        val btnShow: MaterialButton? = holder?.getView(R.id.btn_change_property)
        val iconView: ImageView? = holder?.getView(R.id.property_icon)
        typeName?.text = "描边"
        btnShow?.text = properties.getStrokeWidth().toInt().toString()
        iconView?.setImageResource(R.drawable.widgetv3_paint_stroke_icon)
        minus?.setOnClickListener {
            properties.setStrokeWidth(properties.getStrokeWidth() - 1)
            btnShow?.text = properties.getStrokeWidth().toInt().toString()
        }
        fastMinus?.setOnClickListener {
            properties.setStrokeWidth(properties.getStrokeWidth() - 5)
            btnShow?.text = properties.getStrokeWidth().toInt().toString()
        }
        plus?.setOnClickListener {
            properties.setStrokeWidth(properties.getStrokeWidth() + 1)
            btnShow?.text = properties.getStrokeWidth().toInt().toString()
        }
        fastPlus?.setOnClickListener {
            properties.setStrokeWidth(properties.getStrokeWidth() + 5)
            btnShow?.text = properties.getStrokeWidth().toInt().toString()
        }
        btnShow?.setOnClickListener {
            // 显示数字选择对话框
            DialogHelper.showNumberDialog(requireContext(), "描边", properties.getStrokeWidth().toInt(), { result ->
                properties.setStrokeWidth(result.toFloat())
                btnShow.text = properties.getStrokeWidth().toInt().toString()
            })
        }
    }

    /**
     * Row order is style, color, stroke (only when style is 1), then mode. Style 0 therefore
     * yields three rows and style 1 yields four.
     */
    override fun getItemList(): MutableList<Pair<String, Int>> = mutableListOf<Pair<String, Int>>().apply {
        add("paint_style" to 1)
        add("paintColor" to 6)
        when (properties.getPaintStyle()) {
            1 -> add(strokeProperty)
            else -> {
            }
        }
        add(modeProperty)
    }

    /**
     * Binds the two dialog-driven rows, paint mode and paint style; other keys leave the views
     * untouched.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun bindButtonItem(
        holder: ViewHolder?,
        data: Pair<String, Int>?,
        position: Int
    ) {
        val typeName: TextView? = holder?.getView(R.id.property_type_name)
        val btnShow: Button? = holder?.getView(R.id.btn_change_main_property)
        val iconView: ImageView? = holder?.getView(R.id.property_icon)
        when (data?.first) {
            "paint_mode" -> {
                iconView?.setImageResource(R.drawable.widget_paint_filter_icon)
                typeName?.text = "过滤器"
                btnShow?.text = properties.getPaintMode()
                btnShow?.setOnClickListener {
                    // Labels follow PaintMode.values() order. The chosen label string itself is
                    // what gets stored through setPaintMode and later shown from getPaintMode.
                    val labelArray = PaintMode.values().map {
                        it.label()
                    }.toTypedArray()
                    DialogHelper.showListDialog(context, "过滤器", labelArray) {
                        properties.setPaintMode(labelArray[it])
                        btnShow.text = labelArray[it]
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            "paint_style" -> {
                iconView?.setImageResource(R.drawable.widgetv3_paint_style_icon)
                typeName?.text = "风格"
                btnShow?.text = if (properties.getPaintStyle() == 0) "填充" else "描边"
                btnShow?.setOnClickListener {
                    DialogHelper.showListDialog(
                        context,
                        "风格",
                        styleLabels
                    ) { result ->
                        when (result) {
                            // Example: items [style, color, mode] with size 3 receive the stroke
                            // row at index 2, giving [style, color, stroke, mode]. The contains
                            // check stops a second insert when stroke is picked again.
                            0 -> adapter.items.remove(strokeProperty)
                            1 -> if (!adapter.items.contains(strokeProperty)) {
                                adapter.items.add(adapter.items.size - 1, strokeProperty)
                            }
                        }
                        // The style is set after the list edit, and the whole list is refreshed
                        // because rows may have shifted.
                        properties.setPaintStyle(result)
                        btnShow.text = styleLabels[result]
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Adds nothing beyond the base class's teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
