package com.dorsalia.module.main.widgetv4.edit.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.widget.EditText
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfigV2
import com.dorsalia.module.main.widgetv4.WidgetEditViewModel
import com.dorsalia.module.main.widgetv4.widget.GlobalsAttrs
import com.dorsalia.module.main.widgetv4.widget.GlobalsItem
import com.dorsalia.module.main.widgetv4.widget.GlobalsType

/**
 * The small dialogs of the v4 widget editor: pick from a list, type a number or a text, pick a
 * global of one type, confirm a save, start a new widget and name a .kom export.
 */
object DialogHelper {

    /**
     * Caps an input at max characters.
     */
    class MaxLengthFilter(max: Int) : InputFilter.LengthFilter(max)

    /**
     * The index of the tapped item goes to onSelect; closing the list reports nothing.
     */
    fun showListDialog(context: Context?, title: String, items: Array<String>, onSelect: (Int) -> Unit) {
        AlertDialog.Builder(context, R.style.ELFAlertDialog)
            .setTitle(title)
            .setItems(items) { _, which -> onSelect(which) }
            .show()
    }

    /**
     * A number field filled with value; a confirmed empty or unreadable field keeps value.
     */
    fun showNumberDialog(context: Context?, title: String, value: Int, onConfirm: (Int) -> Unit) {
        val editText = EditText(context)
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        editText.setText(value.toString())
        editText.setSelection(editText.text.length)
        AlertDialog.Builder(context, R.style.ELFAlertDialog)
            .setTitle(title)
            .setView(editText)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                onConfirm(editText.text.toString().trim().toIntOrNull() ?: value)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * A text field filled with content; cancelling (button or back) calls cancelAction.
     * A positive editTextMaxLength caps the input.
     */
    fun showInputDialog(
        context: Context?,
        title: String,
        content: String?,
        confirmAction: (String) -> Unit,
        editTextMaxLength: Int = 0,
        cancelAction: (() -> Unit)? = null
    ) {
        val editText = EditText(context)
        if (editTextMaxLength > 0) {
            editText.filters = arrayOf(MaxLengthFilter(editTextMaxLength))
        }
        editText.setText(content)
        editText.setSelection(editText.text.length)
        AlertDialog.Builder(context, R.style.ELFAlertDialog)
            .setTitle(title)
            .setView(editText)
            .setPositiveButton(android.R.string.ok) { _, _ -> confirmAction(editText.text.toString()) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> cancelAction?.invoke() }
            .setOnCancelListener { cancelAction?.invoke() }
            .show()
    }

    /**
     * Lists the globals of the given type (GlobalsType) owned by the nearest container of the
     * current layer (the root layer when there is none) and reports the picked id, or -1 when the
     * list is closed without a pick.
     */
    fun showGlobalsDialog(context: Context?, type: String, viewModel: WidgetEditViewModel, onResult: (Long) -> Unit) {
        val container = viewModel.current.findContainer() ?: viewModel.rootLayer
        val globals = container.globalsList.filter { it.value.type == type }
        var picked = false
        AlertDialog.Builder(context, R.style.ELFAlertDialog)
            .setTitle("选择全局变量")
            .setItems(globals.map { it.value.title }.toTypedArray()) { _, which ->
                picked = true
                onResult(globals[which].id)
            }
            .setOnDismissListener { if (!picked) onResult(-1L) }
            .show()
    }

    fun showSaveConfirmDialog(activity: Activity, inflater: LayoutInflater, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity, R.style.ELFAlertDialog)
            .setTitle("保存")
            .setMessage("保存当前插件到桌面？")
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * On the globals page "new" adds a global: the picked kind of GlobalsType.globalsMap (colour,
     * text, bitmap) with its default value is posted to viewModel.globals, whose observer adds it
     * to the current container.
     */
    fun showNewWidgetDialog(activity: Activity, inflater: LayoutInflater, viewModel: WidgetEditViewModel) {
        val kinds = GlobalsType.globalsMap.entries.toList()
        AlertDialog.Builder(activity, R.style.ELFAlertDialog)
            .setTitle("新建全局变量")
            .setItems(kinds.map { it.key }.toTypedArray()) { _, which ->
                val (name, typeAndValue) = kinds[which]
                val (type, indexAndValue) = typeAndValue
                viewModel.globals.postValue(
                    GlobalsItem(GlobalsAttrs(indexAndValue.first, type, name, "", indexAndValue.second))
                )
            }
            .show()
    }

    /**
     * Asks for the export name, stores it as the config title and runs onConfirm; an empty name
     * exports nothing.
     */
    fun showExportDialog(activity: Activity, config: CustomWidgetConfigV2, inflater: LayoutInflater, onConfirm: () -> Unit) {
        showInputDialog(activity, "导出组件", config.title, { name ->
            if (name.isNotBlank()) {
                config.title = name.trim()
                onConfirm()
            }
        })
    }
}
