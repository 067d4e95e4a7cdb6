/*
 * Shows a numeric input dialog that writes the typed value into a PluginEditorSeekBarLayout, plus
 * helpers that hide or show the soft keyboard. The dialog is prefilled with the current value. It
 * applies a value only when it lies between 0 and the seek bar's max, and shows a toast otherwise.
 * Dismissing the dialog hides the keyboard. The context must be an Activity, because the window
 * width code casts it to one.
 */
package com.dorsalia.module.main.widget.helper

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.instrument.utils.ViewUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.widget.ui.view.PluginEditorSeekBarLayout

object WidgetInputDialogs {
@SuppressLint("RestrictedApi")
fun showNumberInputDialog(context: Context, curValue: Int, title: String, editorSeekBar: PluginEditorSeekBarLayout) {
    val layout = LinearLayout(context)
    val editText = EditText(context)
    layout.addView(editText)
    // The EditText gets its layoutParams only when addView runs, so it has to be added first for
    // this cast to work.
    val param = editText.layoutParams as LinearLayout.LayoutParams
    param.width = LinearLayout.LayoutParams.MATCH_PARENT
    param.height = LinearLayout.LayoutParams.WRAP_CONTENT
    val prefillText = curValue.toString()
    editText.setText(prefillText)
    editText.inputType = InputType.TYPE_CLASS_NUMBER

    val createdDialog = AlertDialog.Builder(context, R.style.label_edit_dialog)
            .setTitle(title).setView(layout)
            .setPositiveButton("确定") { _, _ ->
                try {
                    if (!StringUtils2.isEmpty(editText.text.toString())) {
                        // toInt throws NumberFormatException for digits beyond the Int range,
                        // which the catch below turns into a toast.
                        val num = editText.text.toString().toInt()

                        // With a max of 100, the value 100 is applied, while 101 shows the range
                        // toast and leaves the seek bar unchanged.
                        if (0 <= num && num <= editorSeekBar.getMax()) {
                            editorSeekBar.setSeekBarProgress(num)
                        } else {
                            ToastUtils.show("请输入0～" + editorSeekBar.getMax() + "的数字")
                        }
                    } else {
                        ToastUtils.show("请输入正确的数值")
                    }
                } catch (e: NumberFormatException) {
                    ToastUtils.show("换个数字吧")
                    e.printStackTrace()
                }
            }
            .create()
    createdDialog.setOnDismissListener {
        hideKeyboard(context, editText)
    }
    createdDialog.show()
    // showKeyboard posts its request on the EditText and runs it 200 ms later, after show has
    // returned.
    showKeyboard(context, editText)
    // Puts the cursor after the prefilled digits; for example, 42 puts it at index 2.
    editText.setSelection(prefillText.length)
    param.setMargins(50, 20, 30, 0)
    val dialogWindow = createdDialog.window
    if (dialogWindow != null) {
        var lp = dialogWindow.attributes
        if (lp != null) {
            // Sets the width to 95% of the screen; a 1080 px screen gives 1026 px after
            // truncation.
            lp.width = (com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenWidth(context as android.app.Activity) * 0.95).toInt()
        }
        if (lp != null) {
            lp.gravity = Gravity.CENTER
        }
        // Assigning the attributes back applies the new width and centered gravity to the dialog
        // window.
        dialogWindow.attributes = lp
    }
}

/**
 * HIDE_NOT_ALWAYS hides the keyboard unless it was shown with a forced request.
 */
fun hideKeyboard(context: Context, view: View) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

fun showKeyboard(context: Context, view: View) {
    // The delayed Runnable looks up InputMethodManager when it runs, and does nothing if the
    // service is null.
    view.postDelayed(object : Runnable {
        override fun run() {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }, 200)
}
}
