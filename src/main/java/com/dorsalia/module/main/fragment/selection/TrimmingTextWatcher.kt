/*
 * On each text change, strips leading and trailing characters at or below ' ' from the input. It
 * shows the result, or the owner's initialText when nothing remains, in the owner's textView and
 * passes that text to the activity.
 */
package com.dorsalia.module.main.fragment.selection

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

internal class TrimmingTextWatcher(private val owner: EditDialogShowListener, private val input: EditText) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // 过滤空格字符
        val value = input.text.toString()
        val len = value.length
        var st = 0
        var last = len - 1
        var isFirst = false
        // Scans forward until a char above ' ', then backward from the end; "  ab " gives st=2,
        // last=3, so "ab".
        while (st <= last) {
            val char: Char = value[if (!isFirst) st else last]
            if (char <= ' ') {
                if (!isFirst) st++ else last--
            } else {
                if (!isFirst) isFirst = true else break
            }
        }
        val newValue = value.subSequence(st, last + 1).toString()
        // All-blank input pushes st past last, leaving an empty result.
        if (newValue.isEmpty()) {
            owner.textView.text = owner.initialText
        } else {
            owner.textView.text = newValue
        }
        // The text is read back from textView, so the activity receives the shown value, not the
        // raw input.
        SelectionThemeAndScreenLockPreviewActivity.onInputTextChanged(owner.activity, owner.textView.text.toString(), owner.startValue, owner.endValue)
    }

    override fun afterTextChanged(editable: Editable) {}
}
