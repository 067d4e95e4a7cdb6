/*
 * Builds the settings rows for a stack layer container. The orientation row and the gravity row
 * each show a button labelled with the current value. Tapping the button opens a list dialog, and
 * the chosen item is written back to the container properties. Labels and values are kept in
 * parallel collections, so the label at index i describes the value at index i; the button binding
 * and both dialog listeners depend on that pairing.
 */
package com.dorsalia.module.main.widgetv4.edit

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.widgetv4.widget.WidgetStackLayerContainerProperties

class WidgetEditStackLayerFragment : BaseWidgetSettingsListFragment() {
  /**
   * Each row is a key plus an Int passed to the base list. The "scale" entry carries 2 rather than
   * 1, and bindButtonItem has no branch for it.
   */
  override fun getItemList(): List<Pair<String, Int>> {
    val list = ArrayList<Pair<String, Int>>()
    list.add("orientation" to 1)
    list.add("gravity" to 1)
    list.add("scale" to 2)
    return list
  }

  override fun bindButtonItem(
    holder: ViewHolder?,
    pair: Pair<String, Int>?,
    position: Int
  ) {
    val nameTv: TextView? = holder?.getView(R.id.property_type_name)
    val btn: Button? = holder?.getView(R.id.btn_change_main_property)
    val icon: ImageView? = holder?.getView(R.id.property_icon)
    when (pair?.first) {
      "orientation" -> {
        val direction = arrayOf("水平", "竖直")
        val values = arrayListOf(0, 1)
        nameTv?.text = "排列方式"
        // The current orientation must be 0 or 1. indexOf finds its position in values, and the
        // same index picks the label from direction.
        btn?.text = direction[values.indexOf(properties.getOrientation())]
        btn?.setOnClickListener(OrientationClickListener(direction, values, btn))
      }
      "gravity" -> {
        icon?.setImageResource(R.drawable.widgetv3_anchor_icon)
        val direction = arrayOf("默认", "居中", "左对齐", "右对齐", "竖直居中左对齐", "竖直居中右对齐", "水平居中底对齐", "水平居中顶对齐")
        val values = ArrayList<Int>()
        values.add(Gravity.NO_GRAVITY)
        values.add(Gravity.CENTER)
        values.add(Gravity.START)
        values.add(Gravity.END)
        values.add(Gravity.START or Gravity.CENTER_VERTICAL)
        values.add(Gravity.END or Gravity.CENTER_VERTICAL)
        values.add(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        values.add(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        nameTv?.text = "对齐方式"
        // Gravity values are matched by exact int equality, so START or CENTER_VERTICAL finds
        // index 4 only if it was stored as that same combined value.
        btn?.text = direction[values.indexOf(properties.getGravity())]
        btn?.setOnClickListener(
          AlignmentClickListener(
            direction,
            values,
            btn
          )
        )
      }
    }
  }

  /**
   * The cast runs on every read, so it reflects whatever viewModel.current is at that moment. It
   * throws ClassCastException if that object is not a stack layer container.
   */
  override val properties: WidgetStackLayerContainerProperties
    get() = viewModel.current as WidgetStackLayerContainerProperties

  /**
   * Gravity
   */
  private inner class AlignmentClickListener(private val direction: Array<String>, private val values: ArrayList<Int>, private val btn: Button?) : View.OnClickListener {
    override fun onClick(v: View?) {
      AlertDialog.Builder(requireContext(), R.style.ELFAlertDialog).setTitle("选择对齐方式").setItems(direction, AlignmentDialogListener()).show()
    }

    private inner class AlignmentDialogListener : DialogInterface.OnClickListener {
      override fun onClick(
        dialog: DialogInterface?,
        which: Int
      ) {
        // which is the tapped row of a list built from direction, so it also picks the matching
        // entry in values before the button label is updated.
        properties.setGravity(values[which])
        btn?.text = direction[which]
      }
    }

  }

  /**
   * 排列方式
   */
  private inner class OrientationClickListener(private val direction: Array<String>, private val values: ArrayList<Int>, private val btn: Button?) : View.OnClickListener {
    override fun onClick(v: View?) {
      AlertDialog.Builder(requireContext(), R.style.ELFAlertDialog).setTitle("排列方式").setItems(direction, OrientationDialogListener()).show()
    }

    private inner class OrientationDialogListener : DialogInterface.OnClickListener {
      override fun onClick(
        dialog: DialogInterface?,
        which: Int
      ) {
        // The write goes through the properties getter at click time, so it targets the current
        // widget, not the one that was bound.
        properties.setOrientation(values[which])
        btn?.text = direction[which]
      }
    }

  }

}
