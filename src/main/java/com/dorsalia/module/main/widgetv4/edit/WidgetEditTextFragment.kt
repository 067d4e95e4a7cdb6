/*
 * Edits the properties of a widget text layer through a settings list. getItemList names each row
 * and gives it a row-type number, and the bind overrides fill in the rows whose keys they
 * recognise. Every handler reads and writes the same properties object, which is re-read from
 * viewModel.current on each access. After a change, the list is redrawn with
 * adapter.notifyItemChanged for that row or notifyDataSetChanged for all rows.
 */
package com.dorsalia.module.main.widgetv4.edit

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.hideView
import com.dorsalia.module.main.showView
import com.dorsalia.module.main.widgetv4.edit.dialog.DialogHelper
import com.dorsalia.module.main.widgetv4.edit.dialog.WidgetEditTextFontFragment
import com.dorsalia.module.main.widgetv4.edit.dialog.WidgetTextEditDialogV3
import com.dorsalia.module.main.widgetv4.helper.PlaceholderTextFormatter
import com.dorsalia.module.main.widgetv4.widget.WidgetTextLayerProperties

/**
 * 小部件文本属性编辑
 */
class WidgetEditTextFragment : BaseWidgetSettingsListFragment() {
  /**
   * The fast buttons change the size by 5 and the fine buttons by 1, so a size of 12 becomes 17
   * with fast add and 11 with minus.
   */
  private val largeStep = 5f // 文本大小粗调步长
  private val smallStep = 1f // 文本大小微调步长

  override fun bindViews(view: View) {
    super.bindViews(view)
    // Only a true loading state redraws the whole list, and false values are ignored; observing
    // with viewLifecycleOwner ties the observer to the fragment's view lifetime.
    viewModel.loadingState.observe(viewLifecycleOwner, Observer {
      if (it) {
        adapter.notifyDataSetChanged()
      }
    })
  }

  /**
   * The cast runs on every access and the result is not cached, so clicks act on whatever layer
   * viewModel.current holds at that moment; a layer of another type throws ClassCastException.
   */
  override val properties: WidgetTextLayerProperties get() {
    return viewModel.current as WidgetTextLayerProperties
  }

  /**
   * The first value of each pair is the key matched in the bind methods, and the second is a
   * row-type number; keys with equal numbers share one row type, for example "text" and "rotation"
   * both use 5.
   */
  override fun getItemList(): List<Pair<String, Int>> {
    val list = mutableListOf<Pair<String, Int>>()
    list.add("text" to 5)
    list.add("text_size" to 2)
    list.add("fontPath" to 1)
    list.add("text_gravity" to 1)
    list.add("rotation" to 5)
    return list
  }

  /**
   * Only "text_size" gets extra binding here. Each button writes the new size and then reads it
   * back through getTextSize, so the label shows whatever the setter kept. toInt truncates, so
   * 12.7 is shown as "12".
   */
  override fun bindAddMinusItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
    super.bindAddMinusItem(holder, pair, position)
    val tvPropertyName: TextView? = holder?.getView(R.id.property_name)
    val btnFastMinus: ImageView? = holder?.getView(R.id.fast_minus_iv)
    val btnMinus: ImageView? = holder?.getView(R.id.minus_iv)
    val btnFastAdd: ImageView? = holder?.getView(R.id.fast_add_iv)
    val btnAdd: ImageView? = holder?.getView(R.id.add_iv)
    val btnTitle: Button? = holder?.getView(R.id.btn_change_property)
    val imIcon: ImageView? = holder?.getView(R.id.property_icon)

    when (pair?.first) {
      "text_size" -> {
        imIcon?.setImageResource(R.drawable.widgetv3_scale_icon)
        tvPropertyName?.text = "大小"
        btnFastAdd?.setOnClickListener {
          properties.setTextSize(properties.getTextSize() + largeStep)
          btnTitle?.text = properties.getTextSize().toInt().toString()
        }
        btnFastMinus?.setOnClickListener {
          properties.setTextSize(properties.getTextSize() - largeStep)
          btnTitle?.text = properties.getTextSize().toInt().toString()
        }
        btnMinus?.setOnClickListener {
          properties.setTextSize(properties.getTextSize() - smallStep)
          btnTitle?.text = properties.getTextSize().toInt().toString()
        }
        btnAdd?.setOnClickListener {
          properties.setTextSize(properties.getTextSize() + smallStep)
          btnTitle?.text = properties.getTextSize().toInt().toString()
        }
        // The label is also set during binding, so a recycled row shows the current size before
        // any click.
        btnTitle?.text = properties.getTextSize().toInt().toString()
        btnTitle?.setOnClickListener {
          // The dialog starts from the truncated size, and the chosen whole number is stored back
          // as a float.
          DialogHelper.showNumberDialog(requireContext(), "大小", properties.getTextSize().toInt(), {
            properties.setTextSize(it.toFloat())
            btnTitle.text = properties.getTextSize().toInt().toString()
          })
        }
      }
      else -> {
      }
    }
  }

  override fun bindTextItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
    super.bindTextItem(holder, pair, position)

    val imIcon: ImageView? = holder?.getView(R.id.property_icon)
    val tvPropertyName: TextView? = holder?.getView(R.id.property_type_name)
    val btnTitle: MaterialButton? = holder?.getView(R.id.property_type_title)
    val tvContent: TextView? = holder?.getView(R.id.property_type_value)

    val cbGlobal: CheckBox? = holder?.getView(R.id.cb_global)

    var propertiesName: String = "propertiesName"
    when (pair?.first) {
      "text" -> {
        // The old listener is removed before isChecked is reset, so a recycled row's previous
        // handler does not fire on this programmatic change; the box is checked again below only
        // when the text is bound to a global.
        cbGlobal?.text = ""
        cbGlobal?.setOnCheckedChangeListener(null)
        cbGlobal?.isChecked = false
        imIcon?.setImageResource(R.drawable.widgetv3_text_type_icon)
        propertiesName = "text"
        // If the "text" key is present in globals, the text comes from a global entry instead of
        // being typed by the user.
        val isGlobals = properties.globals.containsKey(propertiesName)
        btnTitle?.setOnClickListener {
          WidgetTextEditDialogV3(properties).show(
              (context as BaseActivity).supportFragmentManager,
              "WidgetTextEditDialog")
        }
        // Clicks on the value text are forwarded to the title button, so they do whatever the
        // button's listener is at that moment: the edit dialog for local text, or nothing once the
        // global branch clears the listener.
        val proxyClick =
            ButtonClickProxy(btnTitle)
        tvContent?.setOnClickListener(proxyClick)
        if (isGlobals) {
          // 全局变量
          btnTitle?.showView()
          // The stored id is read as a Long, and -1 is passed to findGlobal when no id is stored.
          val id = (properties.globals[propertiesName] as Long?) ?: -1
          val globalsItem = properties.findContainer()?.findGlobal(id)
          btnTitle?.setOnClickListener(null)
          btnTitle?.text = globalsItem?.value?.title.toString()
          cbGlobal?.isChecked = true
        } else {
          btnTitle?.hideView()
        }
        tvContent?.text = PlaceholderTextFormatter.resolveText(properties.getText())
        tvPropertyName?.text = "文本"
        // When checked and not yet bound, the globals dialog returns an id, or -1L on cancel. On
        // cancel the row is only rebound, and because the key is still absent the box comes back
        // unchecked. Otherwise the id is stored, the row is rebound and the root layer gets
        // onTimeChanged with that id. When unchecked, the key is removed, the layer gets
        // onTimeChanged(-1, …) if an id was present, and the row is rebound.
        cbGlobal?.setOnCheckedChangeListener { buttonView, isChecked ->
          if (isChecked) {
            // 选中，表示需要变成全局变量
            if (!properties.globals.containsKey(propertiesName)) {
              DialogHelper.showGlobalsDialog(requireContext(), "TEXT", viewModel) {
                if (-1L == it) {
                  // cancel
                  adapter.notifyItemChanged(position)
                } else {
                  properties.globals[propertiesName] = it
                  adapter.notifyItemChanged(position)
                  viewModel.rootLayer.onTimeChanged(it, viewModel.isSelected, viewModel.isPreviewing)
                }
              }
            }
          } else {
            val oldId = properties.globals.remove(propertiesName)
            if (oldId != null) {
              val old = oldId as Long
              properties.onTimeChanged(-1, viewModel.isSelected, viewModel.isPreviewing)
            }
            adapter.notifyItemChanged(position)
          }
        }
        cbGlobal?.showView()
      }
      else -> {
      }
    }
  }

  override fun bindButtonItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
    val tvPropertyName: TextView? = holder?.getView(R.id.property_type_name)
    val btnTitle: MaterialButton? = holder?.getView(R.id.btn_change_main_property)
    val imIcon: ImageView? = holder?.getView(R.id.property_icon)
    when (pair?.first) {
      "text_gravity" -> {
        // 文本对齐方式
        imIcon?.setImageResource(R.drawable.widgetv3_text_align_icon)
        // strings and gravitys are parallel by index. indexOf maps the stored gravity to its
        // label, for example START or CENTER_VERTICAL gives index 4 and "竖直居中左对齐". The stored
        // gravity must be one of these eight values, because -1 would fail on the array access.
        val strings = arrayOf("默认", "居中", "左对齐", "右对齐", "竖直居中左对齐", "竖直居中右对齐", "水平居中底对齐", "水平居中顶对齐")
        val gravitys = arrayListOf<Int>()
        gravitys.add(Gravity.NO_GRAVITY)
        gravitys.add(Gravity.CENTER)
        gravitys.add(Gravity.START)
        gravitys.add(Gravity.END)
        gravitys.add(Gravity.START or Gravity.CENTER_VERTICAL)
        gravitys.add(Gravity.END or Gravity.CENTER_VERTICAL)
        gravitys.add(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        gravitys.add(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        tvPropertyName?.text = "对齐方式"
        btnTitle?.text = strings[gravitys.indexOf(properties.getTextGravity())]
        btnTitle?.setOnClickListener {
          // The dialog returns the chosen index, and that same index picks both the gravity value
          // and the label.
          DialogHelper.showListDialog(requireContext(), "对齐方式", strings) {
            properties.setTextGravity(gravitys[it])
            btnTitle.text = strings[it]
          }
        }
      }
      "fontPath" -> {
        imIcon?.setImageResource(R.drawable.ic_widget_icon_font)
        tvPropertyName?.text = "字体"
        // fontPath is captured at bind time and passed to the picker as the current font.
        val fontPath = properties.getFontBean().fontPath
        val isDef = fontPath.isNullOrEmpty()
        if (!isDef) {
          // Building the typeface from the file is wrapped, so any failure, such as an unreadable
          // file, shows the default typeface with "默认".
          runCatching {
            btnTitle?.typeface =
                Typeface.createFromFile(fontPath)
            btnTitle?.text = properties.getFontBean().srcName
          }.onFailure {
            btnTitle?.typeface = Typeface.DEFAULT
            btnTitle?.text = "默认"
          }
        } else {
          btnTitle?.typeface = Typeface.DEFAULT
          btnTitle?.text = "默认"
        }
        btnTitle?.setOnClickListener {
          // The old font bean is removed from the config before the new one is set on the layer
          // and added, and then the row is rebound to show the new font.
          WidgetEditTextFontFragment.show(childFragmentManager, fontPath) { fontBean ->
            viewModel.config.removeFontBean(properties.getFontBean())
            properties.setFontBean(fontBean)
            viewModel.config.addFontBean(fontBean)
            adapter.notifyItemChanged(position)
          }
        }
      }
      "text_type" -> {
        // Size types 1, 2 and 3 map by index to the three labels; the stored type must be one of
        // them, or the array access fails with -1.
        val strings = arrayOf("固定高度", "自适应宽度", "固定宽度")
        val types = arrayListOf<Int>()
        types.add(1)
        types.add(2)
        types.add(3)
        tvPropertyName?.text = "类型"
        btnTitle?.text = strings[types.indexOf(properties.getTextSizeType())]
      }
      else -> {
      }
    }
  }

  /**
   * Lets another view trigger the button's current click listener; with a null button, the click
   * does nothing.
   */
  private class ButtonClickProxy(private val button: MaterialButton?) : View.OnClickListener {
    override fun onClick(view: View?) {
      button?.performClick()
    }
  }

  /**
   * Only delegates to the superclass.
   */
  override fun onDestroyView() {
    super.onDestroyView()
  }
}
