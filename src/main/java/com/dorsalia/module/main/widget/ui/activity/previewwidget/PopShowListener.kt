/*
 * When the text input dialog shows, opens the keyboard, fills in the default text and attaches a
 * TrimTextWatcher that reads this listener's fields.
 */
package com.dorsalia.module.main.widget.ui.activity.previewwidget

import android.widget.EditText
import android.widget.TextView
import com.dorsalia.module.main.view.pop.TextInputDialog

internal class PopShowListener(
    val activity: DiyWidgetPreviewActivityV3,
    private val dialog: TextInputDialog,
    val defaultText: String,
    val textView: TextView,
    val first: Int,
    val second: Int
) : TextInputDialog.FontEditListener {
    public override fun onShow() {
        dialog.showKeyboard()
        val editText: EditText = dialog.getInputEditText()
        editText.setText(this.defaultText)
        // The watcher is added after setText, so filling in the default text does not itself
        // trigger an update.
        editText.addTextChangedListener(TrimTextWatcher(this, editText))
    }
}
