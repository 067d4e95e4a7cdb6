/*
 * Forwards each edit in the dialog's input to the activity's onTextChanged, paired with the
 * TextView that the dialog session targets; only onTextChanged does any work.
 */
package com.dorsalia.module.main.activity.countdownWallpaper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class TextChangeWatcher implements TextWatcher {
    final FontEditShowListener fontEditShowListener;
    final EditText editText;

    TextChangeWatcher(FontEditShowListener fontEditShowListener, EditText editText) {
        this.fontEditShowListener = fontEditShowListener;
        this.editText = editText;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole current text from the EditText rather than the changed range, trimmed,
        // so "  Hi " arrives as "Hi" and whitespace-only input arrives as an empty string.
        String result = editText.getText().toString().trim();
        fontEditShowListener.activity.onTextChanged(fontEditShowListener.textView, result);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
