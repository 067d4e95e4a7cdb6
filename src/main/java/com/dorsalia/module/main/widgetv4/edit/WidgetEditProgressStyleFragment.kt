/*
 * Binds the rows of an edit list for a progress widget layer: one style row and two stepper rows,
 * for size and height. getItemList names the rows, and each bind callback picks a row's views by
 * matching its key in a when branch. Every handler reads and writes the layer through the
 * properties getter, then refreshes the row's button text from the stored value.
 */
package com.dorsalia.module.main.widgetv4.edit

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.widgetv4.edit.dialog.DialogHelper
import com.dorsalia.module.main.widgetv4.widget.WidgetProgressLayerProperties

class WidgetEditProgressStyleFragment : BaseWidgetSettingsListFragment() {
  /**
   * Labels offered by the style list dialog; after a pick, the button text comes from
   * getShapeLabel rather than from this array.
   */
  private val styles = arrayOf("线性", "圆形")

  /**
   * A null pair becomes the string "null" and matches no branch, so only the base binding runs.
   */
  override fun bindAddMinusItem(holder: ViewHolder?, it: Pair<String, Int>?, index: Int) {
    // The base binding runs first, so the icon, name and listeners set below replace anything it
    // set on the same views.
    super.bindAddMinusItem(holder, it, index)
    when (it?.first.toString()) {
      "progressSize" -> {
        val propertyIconIv = holder?.getView<ImageView>(R.id.property_icon)
        propertyIconIv?.setImageResource(R.drawable.widgetv3_scale_icon)
        val propertyNameTv = holder?.getView<TextView>(R.id.property_name)
        propertyNameTv?.text = "大小"
        val buttonTv = holder?.getView<Button>(R.id.btn_change_property)
        buttonTv?.text = properties.progressSize.toString()
        val addLeftIv = holder?.getView<ImageView>(R.id.fast_add_iv)
        val minusLeftIv = holder?.getView<ImageView>(R.id.minus_iv)
        val addRightIv = holder?.getView<ImageView>(R.id.add_iv)
        val minusRightIv = holder?.getView<ImageView>(R.id.fast_minus_iv)
        // The four steppers are fast_add +20, minus -1, add +1 and fast_minus -20; e.g. size 30
        // becomes 50 with fast add. The label is read back after the setter runs.
        addLeftIv?.setOnClickListener {
          properties.let { progressProperties ->
            progressProperties.setProgressSize(progressProperties.progressSize + 20)
            buttonTv?.text = formatSize(properties.progressSize)
          }
        }
        minusRightIv?.setOnClickListener {
          properties.let { progressProperties ->
            progressProperties.setProgressSize(progressProperties.progressSize - 20)
            buttonTv?.text = formatSize(properties.progressSize)
          }
        }
        minusLeftIv?.setOnClickListener {
          properties.let { progressProperties ->
            progressProperties.setProgressSize(progressProperties.progressSize - 1)
            buttonTv?.text = formatSize(properties.progressSize)
          }
        }
        addRightIv?.setOnClickListener {
          properties.let { progressProperties ->
            progressProperties.setProgressSize(progressProperties.progressSize + 1)
            buttonTv?.text = formatSize(properties.progressSize)
          }
        }
        buttonTv?.setOnClickListener {
          // The dialog opens with the current size, and its callback stores the entered number.
          DialogHelper.showNumberDialog(requireContext(), "大小", properties.progressSize) {
            properties.setProgressSize(it)
            buttonTv.text = properties.progressSize.toString()
          }
        }
      }
      "progressHeight" -> {
        val propertyIconIv = holder?.getView<ImageView>(R.id.property_icon)
        propertyIconIv?.setImageResource(R.drawable.widgetv3_shape_height_icon)
        val propertyNameTv = holder?.getView<TextView>(R.id.property_name)
        propertyNameTv?.text = "高度"
        val buttonTv = holder?.getView<Button>(R.id.btn_change_property)
        // progressHeight is a Float, so the label drops the fraction: a height of 12.7 shows as
        // "12", and after a +1 step (13.7) it shows as "13".
        buttonTv?.text = properties.progressHeight.toInt().toString()
        val addLeftIv = holder?.getView<ImageView>(R.id.fast_add_iv)
        val minusLeftIv = holder?.getView<ImageView>(R.id.minus_iv)
        val addRightIv = holder?.getView<ImageView>(R.id.add_iv)
        val minusRightIv = holder?.getView<ImageView>(R.id.fast_minus_iv)

        // Unlike the size steppers, these assign the Float field directly rather than calling a
        // setter.
        addLeftIv?.setOnClickListener {
          properties.let { progressProperties ->
            progressProperties.progressHeight = progressProperties.progressHeight + 20
            buttonTv?.text = formatSize(properties.progressHeight.toInt())
          }
        }
        minusRightIv?.setOnClickListener {
          properties.let { progressProperties ->
            progressProperties.progressHeight = progressProperties.progressHeight - 20
            buttonTv?.text = formatSize(properties.progressHeight.toInt())
          }
        }
        minusLeftIv?.setOnClickListener {
          properties.let { progressProperties ->
            progressProperties.progressHeight = progressProperties.progressHeight - 1
            buttonTv?.text = formatSize(properties.progressHeight.toInt())
          }
        }
        addRightIv?.setOnClickListener {
          properties.let { progressProperties ->
            progressProperties.progressHeight = progressProperties.progressHeight + 1
            buttonTv?.text = formatSize(properties.progressHeight.toInt())
          }
        }
        buttonTv?.setOnClickListener {
          DialogHelper.showNumberDialog(requireContext(), "高度", properties.progressHeight.toInt()) {
            properties.progressHeight = it.toFloat()
            buttonTv.text = properties.progressHeight.toString()
          }
        }
      }
    }
  }

  /**
   * Only the "progress_style" key is bound here, and unlike bindAddMinusItem there is no super
   * call.
   */
  override fun bindButtonItem(holder: ViewHolder?, it: Pair<String, Int>?, index: Int) {
    when (it?.first.toString()) {
      "progress_style" -> {
        val propertyIconIv = holder?.getView<ImageView>(R.id.property_icon)
        propertyIconIv?.setImageResource(R.drawable.widgetv3_paint_style_icon)
        val propertyTypeTv = holder?.getView<TextView>(R.id.property_type_name)
        propertyTypeTv?.text = "风格"
        val buttonTv = holder?.getView<Button>(R.id.btn_change_main_property)
        buttonTv?.text = properties.getShapeLabel()
        buttonTv?.setOnClickListener {
          DialogHelper.showListDialog(context, "风格", styles) {
            properties.progressStyle = it
            buttonTv.text = properties.getShapeLabel()
          }
        }
      }
    }
  }

  /**
   * Each key must equal a when-branch string in the bind methods. The row paired with 1 is bound
   * by bindButtonItem, and the rows paired with 2 are bound by bindAddMinusItem.
   */
  override fun getItemList(): MutableList<Pair<String, Int>> {
    return mutableListOf(
      "progress_style" to 1, "progressSize" to 2, "progressHeight" to 2
    )
  }

  /**
   * Casts on every read, so handlers act on whichever item is current when clicked; if that item
   * is not a progress layer, the cast throws ClassCastException.
   */
  override val properties: WidgetProgressLayerProperties
    get() = viewModel.current as WidgetProgressLayerProperties
}
