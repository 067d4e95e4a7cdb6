/*
 * Fills the input dialog's edit box once the dialog is shown: it opens the soft keyboard, sets the
 * hint and the TextView's earlier text, and attaches a watcher that copies typed text back to the
 * TextView.
 */
package com.dorsalia.module.main.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.dorsalia.module.main.view.pop.InputDialog;

/**
 * 简介：输入框显示监听
 */
class FontEditShowListener implements InputDialog.OnFontEditListener {
  final BaseCountDownTemplateEditActivity activity;

  final InputDialog dialog;

  final String hint;

  final String currentText;

  final TextView textView;

  FontEditShowListener(
      BaseCountDownTemplateEditActivity activity,
      InputDialog dialog,
      String hint,
      String currentText,
      TextView textView) {
    this.activity = activity;
    this.dialog = dialog;
    this.hint = hint;
    this.currentText = currentText;
    this.textView = textView;
  }

  @Override
  public void onShow() {
    // Runs only after the dialog is shown, when its edit box exists.
    this.dialog.showSoftInput();
    EditText editText = this.dialog.getEditText();
    editText.setHint(this.hint);
    editText.setText(this.currentText);
    // Each onShow call attaches one more watcher to the same edit box.
    editText.addTextChangedListener(new InputTextWatcher(this, editText));
  }
}
