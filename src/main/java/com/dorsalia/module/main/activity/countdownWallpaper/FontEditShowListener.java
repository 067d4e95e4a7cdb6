/*
 * Carries one text field's edit session from showTextInputDialog into the dialog: when the dialog
 * reports it is shown, onShow opens the keyboard, sets the hint and current text, then attaches a
 * TextChangeWatcher that forwards later edits.
 */
package com.dorsalia.module.main.activity.countdownWallpaper;

import android.widget.EditText;
import android.widget.TextView;

import com.dorsalia.module.main.view.pop.TextInputDialog;

class FontEditShowListener implements TextInputDialog.FontEditListener {
    /**
     * Read directly by TextChangeWatcher to reach the activity hook and the TextView being edited.
     */
    final BaseCountDownTemplateEditActivity activity;
    final TextInputDialog textInputDialog;
    final String hint;
    final String currentText;
    final TextView textView;

    FontEditShowListener(BaseCountDownTemplateEditActivity activity, TextInputDialog textInputDialog, String hint, String currentText, TextView textView) {
        this.activity = activity;
        this.textInputDialog = textInputDialog;
        this.hint = hint;
        this.currentText = currentText;
        this.textView = textView;
    }

    @Override
    public void onShow() {
        textInputDialog.showKeyboard();
        EditText editText = textInputDialog.getInputEditText();
        editText.setHint(hint);
        // The text is set before the watcher is attached, so prefilling does not call onTextChanged
        // with text the view already shows.
        editText.setText(currentText);
        editText.addTextChangedListener(new TextChangeWatcher(this, editText));
    }
}
