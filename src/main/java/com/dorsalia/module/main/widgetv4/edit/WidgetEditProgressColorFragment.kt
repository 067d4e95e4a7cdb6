/*
 * Edits the colours and paint mode of a progress layer as a list of settings rows. The list has
 * two colour rows (background and foreground) and one paint-mode row, each keyed by a string. The
 * overridden bind methods fill each row from the layer properties held in viewModel.current. Each
 * edit, whether from the colour picker, the globals dialog, the global checkbox or the paint-mode
 * list, writes straight into those properties and then notifies the adapter. The affected rows
 * then rebind and show the new state.
 */
package com.dorsalia.module.main.widgetv4.edit

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.hideView
import com.dorsalia.module.main.showView
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.view.colorPicker.ColorSelectListener
import com.dorsalia.module.main.widget.ui.dialog.edit.ColorPickerDialog
import com.dorsalia.module.main.widgetv4.edit.dialog.DialogHelper
import com.dorsalia.module.main.widgetv4.widget.PaintMode
import com.dorsalia.module.main.widgetv4.widget.WidgetProgressLayerProperties

class WidgetEditProgressColorFragment : BaseWidgetSettingsListFragment() {
  /**
   * The string keys here are the same ones the bind methods match on. Adding a row means adding a
   * matching branch there.
   */
  override fun getItemList(): List<Pair<String, Int>> {
      val list = ArrayList<Pair<String, Int>>()
      val color = 6
      list.add(("progressBackgroundColor" to color))
      list.add(("progressForegroundColor" to color))
      list.add(("paint_mode" to 1))
      return list
    }

  /**
   * The property casts viewModel.current again on every access. Any other layer type in the view
   * model makes this throw ClassCastException.
   */
  override val properties: WidgetProgressLayerProperties
    get() = viewModel.current as WidgetProgressLayerProperties

  override fun bindColorItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
    val typeName: TextView? = holder?.getView<TextView>(R.id.property_type_name)
    val btn: MaterialButton? = holder?.getView<MaterialButton>(R.id.property_type_title)
    val p: ImageView? = holder?.getView<ImageView>(R.id.globals_preview)
    val cbGlobal: CheckBox? = holder?.getView<CheckBox>(R.id.cb_global)
    val icon: ImageView? = holder?.getView<ImageView>(R.id.property_icon)
    val value: TextView? = holder?.getView<TextView>(R.id.property_type_value)
    // The listener is cleared before isChecked is set. Otherwise, on a recycled row, the previous
    // row's listener would fire and change that row's globals.
    cbGlobal?.text = ""
    cbGlobal?.setOnCheckedChangeListener(null)
    cbGlobal?.isChecked = false
    var propertiesName = "propertiesName"
    when (pair?.first) {
      "progressBackgroundColor" -> {
        propertiesName = "progressBackgroundColor"
        typeName?.text = "背景色"
        icon?.setImageResource(R.drawable.widgetv3_progress_background_color_icon)
        btn?.setOnClickListener {
          openColorPicker(true)
        }
        value?.setOnClickListener {
          btn?.performClick()
        }
        p?.setOnClickListener { btn?.performClick() }
        // When the key is in globals, the button shows the linked global's title instead of
        // opening the picker. Because its click listener is removed, value and preview clicks
        // forwarded through performClick do nothing.
        val contains = properties.globals.containsKey(propertiesName)
        cbGlobal?.isChecked = contains
        if (contains) {
          val id =
            properties.globals[propertiesName] as Long? ?: -1L
          val item = properties.findContainer()?.findGlobal(id)
          btn?.text = item?.value?.title.toString()
          btn?.setOnClickListener(null)
          cbGlobal?.isChecked = true
          btn?.showView()
        } else {
          btn?.hideView()
        }
        value?.text = CommonUtils.colorToHex(properties.progressBackgroundColor)
        p?.setImageDrawable(ColorDrawable(properties.progressBackgroundColor))

        // The listener is attached only after the checked state is restored, so binding the row
        // never triggers it.
        cbGlobal?.setOnCheckedChangeListener { _, isChecked ->
          if (isChecked) {
            // open dialog

            if (!properties.globals.containsKey(propertiesName)) {

              DialogHelper.showGlobalsDialog(requireContext(), "COLOR", viewModel) {
                // -1 means no global was picked
                if (-1L == it) {
                  // Nothing was picked and globals is unchanged. Rebinding the row therefore
                  // unchecks the box again.
                  adapter.notifyItemChanged(position)
                } else {
                  val key: String = propertiesName
                  properties.globals[key] = it
                  // The new global id is passed on so the layer can react to the link at once.
                  viewModel.current.onTimeChanged(
                    it,
                    viewModel.isSelected,
                    viewModel.isPreviewing
                  )
                  adapter.notifyItemChanged(position)
                }
              }
            }
          } else {
            val key: String = propertiesName
            // remove returns the previous value. So -1L is sent only when a link really existed,
            // not when the box was unchecked with no entry.
            val remove = properties.globals.remove(key)
            if (remove != null) {
              properties.onTimeChanged(
                -1L,
                viewModel.isSelected,
                viewModel.isPreviewing
              )
            }

            adapter.notifyItemChanged(position)
          }
        }
      }
      "progressForegroundColor" -> {
        propertiesName = "progressForegroundColor"
        typeName?.text = "前景色"
        icon?.setImageResource(R.drawable.widgetv3_color_icon)
        btn?.setOnClickListener {
          openColorPicker(
            false
          )
        }
        value?.setOnClickListener {
          btn?.performClick()
        }
        p?.setOnClickListener { btn?.performClick() }
        val contains = properties.globals.containsKey(propertiesName)
        cbGlobal?.isChecked = contains
        if (contains) {
          val id =
            properties.globals[propertiesName] as Long? ?: -1L
          val item = properties.findContainer()?.findGlobal(id)
          btn?.text = item?.value?.title.toString()
          btn?.setOnClickListener(null)
          cbGlobal?.isChecked = true
          btn?.showView()
        } else {
          btn?.hideView()
        }
        value?.text = CommonUtils.colorToHex(properties.progressForegroundColor)
        p?.setImageDrawable(ColorDrawable(properties.progressForegroundColor))

        cbGlobal?.setOnCheckedChangeListener { _, isChecked ->
          if (isChecked) {
            // open dialog
            if (!properties.globals.containsKey(propertiesName)) {

              DialogHelper.showGlobalsDialog(requireContext(), "COLOR", viewModel) {
                // -1 means no global was picked
                if (-1L == it) {
                  adapter.notifyItemChanged(position)
                } else {
                  properties.globals[propertiesName] = it
                  viewModel.current.onTimeChanged(
                    it,
                    viewModel.isSelected,
                    viewModel.isPreviewing
                  )
                  adapter.notifyItemChanged(position)
                }
              }
            }
          } else {
            val key: String = propertiesName
            val remove = properties.globals.remove(key)
            if (remove != null) {
              properties.onTimeChanged(
                -1L,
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

  override fun bindButtonItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
    val typeName: TextView? = holder?.getView<TextView>(R.id.property_type_name)
    val btn: Button? = holder?.getView<Button>(R.id.btn_change_main_property)
    val icon: ImageView? = holder?.getView<ImageView>(R.id.property_icon)

    when (pair?.first) {
      "paint_mode" -> {
        icon?.setImageResource(R.drawable.widget_paint_filter_icon)
        typeName?.text = "过滤器"
        // The button shows the stored paintMode string as it is.
        btn?.text = properties.paintMode
        btn?.setOnClickListener {
          val paintModes = PaintMode.values()
          // The options are the labels of all PaintMode values, in enum order. The picked index
          // maps back into this same array, so paintMode stores a label, not the enum constant.
          val map = paintModes.map { it.label() }

          val arr = map.toTypedArray()

          DialogHelper.showListDialog(context, "过滤器", arr) {
            properties.paintMode = arr[it]
            btn.text = arr[it]
            // All rows are rebound here, not just this one.
            adapter.notifyDataSetChanged()
          }

        }
      }
    }
  }

  /**
   * The picker starts from the chosen field's current colour and writes its result back into that
   * same field.
   */
  private fun openColorPicker(isBackground: Boolean) {
    ColorPickerDialog().apply {
      if (isBackground) {
        color = properties.progressBackgroundColor
      } else {
        color = properties.progressForegroundColor
      }

      adjustAlpha = true

      // Alpha is taken from the starting colour, so transparency is kept. For example, 0x80FF0000
      // gives 128.
      alpha = Color.alpha(color)

      colorListener = object : ColorSelectListener {
        override fun onColorSelected(color: Int) {
          if (isBackground) {
            properties.progressBackgroundColor = color
          } else {
            properties.progressForegroundColor = color
          }
          // A full refresh redraws the hex text and the preview swatch of both colour rows.
          adapter.notifyDataSetChanged()
        }

      }
      // The child fragment manager ties the dialog to this fragment's lifecycle.
      show(this@WidgetEditProgressColorFragment.childFragmentManager, "ColorPickerDialog")

    }
  }
}
