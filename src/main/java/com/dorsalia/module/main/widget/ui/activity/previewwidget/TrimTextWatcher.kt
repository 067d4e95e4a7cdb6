/*
 * Keeps the listener's text view and the preview view model in sync with the dialog input as the
 * user types.
 */
package com.dorsalia.module.main.widget.ui.activity.previewwidget

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class TrimTextWatcher internal constructor(
    private val listener: PopShowListener,
    private val textView: EditText
) : TextWatcher {
    public override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Reads the watched edit text, not the listener's view, and trims each char at or below
        // space, so input of only spaces counts as empty.
        val str: String = textView.getText().toString().trim { it <= ' ' }
        // An empty input falls back to the default text.
        if (str.length == 0) {
            listener.textView.setText(listener.defaultText)
        } else {
            listener.textView.setText(str)
        }
        val viewModel: DiyWidgetPreviewViewModel = DiyWidgetPreviewActivityV3.getViewModelOf(listener.activity)
        // Reads back from the text view, so empty input sends the default text rather than an
        // empty string; first and second are passed through unchanged.
        val str1: String = listener.textView.getText().toString()
        viewModel.updateText(str1, listener.first, listener.second)
    }

    public override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    public override fun afterTextChanged(s: Editable) {
    }
}
